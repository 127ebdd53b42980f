/*
 * Closure for meal option clicks. Its run ignores its arguments, passes the stored dialog, view
 * and join point to SelectEatMealTimeDialog.onMealOptionClick, and returns null.
 */
package com.quavolix.calendar.reduce.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MealClickClosure extends AroundClosure {
    public MealClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SelectEatMealTimeDialog.onMealOptionClick((SelectEatMealTimeDialog)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
