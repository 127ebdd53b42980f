/*
 * Runs a BirthdayAddTipDialog click. run reads the dialog, the view and the join point from state
 * and calls BirthdayAddTipDialog.handleClick.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class NotifyStatistics extends AroundClosure {
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object _this = state[0];
        View v = (View)state[1];
        JoinPoint joinPoint = (JoinPoint)state[2];
        BirthdayAddTipDialog.handleClick((BirthdayAddTipDialog)_this, v, joinPoint);
        return null;
    }

    public NotifyStatistics(Object[] state) {
        super(state);
    }
}
