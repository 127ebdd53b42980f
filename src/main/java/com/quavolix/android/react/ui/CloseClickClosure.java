package com.quavolix.android.react.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Hands a click to ReactActivity$1.finishOnClick (close button). State holds listener, view and join point in that order,
 * and run returns null.
 */
public class CloseClickClosure extends AroundClosure {
    public CloseClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReactActivity$1.finishOnClick((ReactActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
