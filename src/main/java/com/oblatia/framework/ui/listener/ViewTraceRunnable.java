/*
 * AspectJ around-closure whose run method passes its captured state to
 * OnDuplicateClickFilterListener.checkDuplicateClick and returns null.
 */
package com.oblatia.framework.ui.listener;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewTraceRunnable extends AroundClosure {
    public ViewTraceRunnable(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state slots must hold the listener, the View and the JoinPoint in that order, or
        // these casts throw ClassCastException.
        OnDuplicateClickFilterListener.checkDuplicateClick((OnDuplicateClickFilterListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
