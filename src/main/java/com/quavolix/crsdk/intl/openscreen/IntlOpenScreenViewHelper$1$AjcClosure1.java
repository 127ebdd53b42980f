/*
 * Around closure that holds the click listener, the clicked view and the join point in its state
 * array, in that order. On run it passes them to the listener's click body and returns null.
 */
package com.quavolix.crsdk.intl.openscreen;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IntlOpenScreenViewHelper$1$AjcClosure1 extends AroundClosure {
    public IntlOpenScreenViewHelper$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IntlOpenScreenViewHelper$1.onClickAroundBody0((IntlOpenScreenViewHelper$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
