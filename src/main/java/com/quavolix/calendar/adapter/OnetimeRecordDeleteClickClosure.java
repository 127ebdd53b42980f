package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Body run by the around-advice. It ignores args and calls onClick_aroundBody0 with the captured
 * state {listener, view, join point}.
 */
public class OnetimeRecordDeleteClickClosure extends AroundClosure {
    public OnetimeRecordDeleteClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LactationAllRecordAdapter$OnetimeRecordAdapter$1.onClick_aroundBody0((LactationAllRecordAdapter$OnetimeRecordAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
