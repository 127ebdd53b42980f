/*
 * Around closure that holds the skip listener, the clicked view and the join point in its state
 * array, in that order. On run it passes them to that listener's click body and returns null.
 */
package com.quavolix.crsdk.intl.openscreen;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IntlOpenScreenViewHelper$4$AjcClosure1 extends AroundClosure {
    public IntlOpenScreenViewHelper$4$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IntlOpenScreenViewHelper$4.onClickAroundBody0((IntlOpenScreenViewHelper$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
