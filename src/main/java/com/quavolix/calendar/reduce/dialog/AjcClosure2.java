package com.quavolix.calendar.reduce.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * state must hold the dialog, the clicked view and the join point, in the order
 * WeightPlanDialog.onClick builds it.
 */
public class AjcClosure2 extends AroundClosure {
    public AjcClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WeightPlanDialog.onClickBody((WeightPlanDialog)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
