/*
 * Carries the state array built by LeukorrheaBottomDialog.onClick. run unpacks the dialog, the
 * view and the join point in that order and calls handleClick, returning null because handleClick
 * returns nothing.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LeukorrheaDialogClickClosure extends AroundClosure {
    public LeukorrheaDialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LeukorrheaBottomDialog.handleClick((LeukorrheaBottomDialog)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
