/*
 * Around-closure whose run sends the tracker, clicked view and join point in its state array to
 * ViewClickTracker.handleClick, returning null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewClickClosure extends AroundClosure {
    public ViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ViewClickTracker.handleClick((ViewClickTracker)state[0],(View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
