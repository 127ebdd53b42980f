package com.quavolix.android.react.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Hands a click to ReactActivity$7.showDevHint (title in debug mode). State holds listener, view and join point in that order,
 * and run returns null.
 */
public class DevHintClickClosure extends AroundClosure {
    public DevHintClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReactActivity$7.showDevHint((ReactActivity$7) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
