/*
 * Closure whose run calls ClickListener.handleClick with the listener, clicked view and join point
 * stored in its state array, in that order, and returns null.
 */
package com.oblatia.framework.ui.base;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AlertDialogClickClosure extends AroundClosure {
    public AlertDialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ClickListener.handleClick((ClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
