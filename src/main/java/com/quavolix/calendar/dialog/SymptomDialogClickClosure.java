/*
 * Carries the state array built by SymptomPregnancyDialog.onClick. run unpacks the dialog, the
 * view and the join point in that order and calls handleClick, returning null because handleClick
 * returns nothing.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SymptomDialogClickClosure extends AroundClosure {
    public SymptomDialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SymptomPregnancyDialog.handleClick((SymptomPregnancyDialog)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
