/*
 * Runs the cancel handling when invoked: run reads the listener, the clicked view and the join
 * point from the state array given at construction, passes them to
 * CancelClickListener.handleCancel, and returns null.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickClosure extends AroundClosure {
    public CancelClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CancelClickListener.handleCancel((CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
