/*
 * AspectJ around closure whose run method ignores its argument array and builds the result from
 * stored state: the adapter at index 0, the pattern at 1 and the join point at 2, passed to
 * WeightRecordRecyclerAdapter.createDecimalFormat.
 */
package com.quavolix.calendar.activity.weight.adapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateDecimalFormatClosure extends AroundClosure {

    public CreateDecimalFormatClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return WeightRecordRecyclerAdapter.createDecimalFormat((WeightRecordRecyclerAdapter) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
