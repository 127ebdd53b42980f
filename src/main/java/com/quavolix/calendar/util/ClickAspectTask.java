/*
 * AspectJ around-closure whose run ignores its arguments and calls onClick on the listener at
 * state index 0 with the view at index 1, returning null.
 */
package com.quavolix.calendar.util;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickAspectTask extends AroundClosure {

    public ClickAspectTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((RightTitleClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
