package com.quavolix.android.react.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Hands a click to ReactActivity$6.triggerRightClickThird (right text). State holds listener, view and join point in that order,
 * and run returns null.
 */
public class RightClickThirdClosure extends AroundClosure {
    public RightClickThirdClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReactActivity$6.triggerRightClickThird((ReactActivity$6) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
