/*
 * An around-advice closure whose state holds a listener, a view and a join point at indexes 0, 1
 * and 2.
 */
package com.quavolix.calendar.reduce.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs AddViewClickListener.handleItemClick from the around advice.
 */
public class CategoryListClickClosure extends AroundClosure {
    public CategoryListClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        // The casts rely on the caller building state in exactly this order; any other order fails
        // with ClassCastException.
        Object[] objects = state;
        AddViewClickListener.handleItemClick((AddViewClickListener) objects[0], (View) objects[1], (JoinPoint) objects[2]);
        return null;
    }
}
