/*
 * AspectJ around-closure that, when the click advice proceeds, unpacks its saved listener, view
 * and join point and calls DismissClickListener.dismissIfShowing, returning null.
 */
package com.oblatia.cardshare;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DismissClickClosure extends AroundClosure {
    public DismissClickClosure(Object[] b) {
        super(b);
    }

    public Object run(Object[] args) {
        DismissClickListener.dismissIfShowing((DismissClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
