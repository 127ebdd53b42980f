package com.oblatia.app.common.util;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click body of {@link ExpandToggleListener} when the around advice proceeds.
 */
public class ExpandToggleClickClosure extends AroundClosure {
    public ExpandToggleClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // State holds the listener, the view and the join point, in that order; args is ignored.
        Object[] state = this.state;
        ExpandToggleListener.onClickBody((ExpandToggleListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
