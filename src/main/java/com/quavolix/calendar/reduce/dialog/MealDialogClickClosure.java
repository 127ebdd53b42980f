/*
 * Closure whose run unpacks its stored state, in order, into a WeightPlanDialog, a View and a
 * JoinPoint. It hands them to WeightPlanDialog.onClickBody and returns null.
 */
package com.quavolix.calendar.reduce.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MealDialogClickClosure extends AroundClosure {
    public MealDialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WeightPlanDialog.onClickBody((WeightPlanDialog)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
