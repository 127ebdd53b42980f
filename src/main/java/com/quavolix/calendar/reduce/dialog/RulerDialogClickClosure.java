/*
 * Closure handed to the click aspect: its run method unpacks the dialog, view and join point from
 * its state array, in that order, and calls the dialog's static click handler.
 */
package com.quavolix.calendar.reduce.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RulerDialogClickClosure extends AroundClosure {
    public RulerDialogClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        QuavolixRulerDialog.handleClick((QuavolixRulerDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
