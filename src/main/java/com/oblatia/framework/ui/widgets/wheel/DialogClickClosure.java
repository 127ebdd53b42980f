/*
 * Carries the dialog, the clicked view and the join point built in OneWheelDialog.onClick, and
 * when run forwards them to OneWheelDialog.handleClick; the args passed to run are unused.
 */
package com.oblatia.framework.ui.widgets.wheel;

import android.view.View;

import org.aspectj.lang.JoinPoint;

public class DialogClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public DialogClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        OneWheelDialog.handleClick((OneWheelDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
