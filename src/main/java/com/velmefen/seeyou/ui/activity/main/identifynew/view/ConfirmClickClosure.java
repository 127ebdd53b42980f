/*
 * Runs the confirm handling when invoked: run reads the listener, the clicked view and the join
 * point from the state array given at construction, passes them to
 * ConfirmClickListener.handleConfirm, and returns null.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfirmClickClosure extends AroundClosure {
    public ConfirmClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConfirmClickListener.handleConfirm((ConfirmClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
