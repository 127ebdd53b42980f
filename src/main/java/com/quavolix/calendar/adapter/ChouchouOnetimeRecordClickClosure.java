package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Body run by the around-advice. It ignores args and calls handleClick with the captured state
 * {listener, view, join point}.
 */
public class ChouchouOnetimeRecordClickClosure extends AroundClosure {
    public ChouchouOnetimeRecordClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChouchouOnetimeRecordClickListener.handleClick((ChouchouOnetimeRecordClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
