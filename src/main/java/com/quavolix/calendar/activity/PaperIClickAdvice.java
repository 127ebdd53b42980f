/*
 * Calls onClick on a stored PaperActivity with a stored View and returns null.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PaperIClickAdvice extends AroundClosure {
    public PaperIClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 0 must be a PaperActivity and slot 1 a View.
        Object[] state = this.state;
        ((PaperActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}
