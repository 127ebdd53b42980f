package com.quavolix.android.react.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Hands a click to ReactView$1.onClickBody (close button). State holds listener, view and join point in that order,
 * and run returns null.
 */
public class CloseClickClosure extends AroundClosure {
    public CloseClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReactView$1.onClickBody((ReactView$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
