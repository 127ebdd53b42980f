/*
 * Closure for the dialog container click. Its run ignores its arguments and calls
 * MealDialogContainerClickListener.handleContainerClick with the listener, view and join point
 * stored at construction, in that order.
 */
package com.quavolix.calendar.reduce.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContainerClickClosure2 extends AroundClosure {
    public ContainerClickClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MealDialogContainerClickListener.handleContainerClick((MealDialogContainerClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
