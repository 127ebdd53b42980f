package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SymptomsDetailFClickAdvice extends AroundClosure {
    public SymptomsDetailFClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 must be the SymptomsDetailActivity instance; a null there passes the cast and
        // reaches onClick as null.
        ((SymptomsDetailActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}
