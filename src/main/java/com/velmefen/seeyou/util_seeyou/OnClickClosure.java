/*
 * Closure given to AspectJFix.aroundOnClick. Running it performs the back-button click with the
 * listener, view and join point held at state indices 0, 1 and 2.
 */
package com.velmefen.seeyou.util_seeyou;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] state) {
        BackButtonClickListener.performBackClick((BackButtonClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
