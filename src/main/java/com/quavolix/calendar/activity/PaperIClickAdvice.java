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
        Object[] state = this.state;
        // Slot 0 is the PaperActivity itself; the View and the JoinPoint follow it.
        PaperActivity.handleClick((PaperActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
