/*
 * Around closure for WeightTargetDialog clicks: run unpacks the dialog, the clicked view and the
 * join point from its state array, in that order, and calls WeightTargetDialog.handleClick,
 * returning null.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WeightTargetDialogClickClosure extends AroundClosure {
    public WeightTargetDialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WeightTargetDialog.handleClick((WeightTargetDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
