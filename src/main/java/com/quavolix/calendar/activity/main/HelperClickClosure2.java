package com.quavolix.calendar.activity.main;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Carries one UrlClickListener click through AspectJ around-advice. The state array holds the
 * listener, the View and the JoinPoint, in that order. run passes them to
 * UrlClickListener.onHelpClicked and returns null.
 */
public class HelperClickClosure2 extends AroundClosure {

    public HelperClickClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UrlClickListener aThis = (UrlClickListener) state[0];
        View v = (android.view.View) state[1];
        JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];
        UrlClickListener.onHelpClicked(aThis, v, joinPoint);
        return null;
    }
}
