package com.quavolix.android.react.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Hands a click to ReactView$2.onClickBody (reload button). State holds listener, view and join point in that order,
 * and run returns null.
 */
public class ReloadClickClosure extends AroundClosure {
    public ReloadClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReactView$2.onClickBody((ReactView$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
