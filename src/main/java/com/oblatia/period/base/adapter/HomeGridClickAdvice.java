/*
 * Around-advice closure that, when the advice proceeds, opens the image preview through
 * ImageClickListener.previewImage with the listener, view and join point held in its state array.
 */
package com.oblatia.period.base.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeGridClickAdvice extends AroundClosure {

    public HomeGridClickAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ImageClickListener.previewImage((ImageClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
