package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MooddiaryQClickAdvice extends AroundClosure {
    public MooddiaryQClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Expects listener, View and JoinPoint at indices 0, 1 and 2; the return value is always
        // null.
        ((BackClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
