package com.quavolix.android.react.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Hands a click to ReactActivity$4.triggerRightClickAlt (right text). State holds listener, view and join point in that order,
 * and run returns null.
 */
public class RightClickAltClosure extends AroundClosure {
    public RightClickAltClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReactActivity$4.triggerRightClickAlt((ReactActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
