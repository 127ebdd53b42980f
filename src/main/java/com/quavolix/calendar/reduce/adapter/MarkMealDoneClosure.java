/*
 * Carries the listener, view and join point through the around advice; run casts them back in that
 * order and calls MarkMealDoneClickListener.markMealDone, returning null.
 */
package com.quavolix.calendar.reduce.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarkMealDoneClosure extends AroundClosure {
    public MarkMealDoneClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] objects = state;
        MarkMealDoneClickListener.markMealDone((MarkMealDoneClickListener) objects[0], (View) objects[1], (JoinPoint) objects[2]);
        return null;
    }
}
