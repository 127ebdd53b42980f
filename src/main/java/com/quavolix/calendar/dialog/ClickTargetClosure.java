/*
 * Around closure for NumKeyBoardDialogHelper clicks: run unpacks the helper, the clicked view and
 * the join point from its state array, in that order, and calls handleClick, returning null.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickTargetClosure extends AroundClosure {
    public ClickTargetClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NumKeyBoardDialogHelper.handleClick((NumKeyBoardDialogHelper) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
