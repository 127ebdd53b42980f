package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Body run by the around-advice. It ignores args and calls onClick_aroundBody0 with the captured
 * state {listener, view, join point}.
 */
public class CurrDayRecordDeleteClickClosure extends AroundClosure {
    public CurrDayRecordDeleteClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LactationCurrDayRecordAdapter$1.onClick_aroundBody0((LactationCurrDayRecordAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
