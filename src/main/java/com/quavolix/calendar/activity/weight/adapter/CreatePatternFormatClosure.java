/*
 * AspectJ around closure used by formatDuration; run ignores its arguments and passes the stored
 * adapter, pattern and join point (state indexes 0, 1, 2) to
 * WeightRecordRecyclerAdapter.createPatternFormat.
 */
package com.quavolix.calendar.activity.weight.adapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreatePatternFormatClosure extends AroundClosure {

    public CreatePatternFormatClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return WeightRecordRecyclerAdapter.createPatternFormat((WeightRecordRecyclerAdapter) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
