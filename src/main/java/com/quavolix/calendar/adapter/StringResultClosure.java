/*
 * Around-closure that reads a WeightRecordAdapter2, a String and a join point from state and
 * returns the result of WeightRecordAdapter2.newDecimalFormat for them.
 */
package com.quavolix.calendar.adapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StringResultClosure extends AroundClosure {
    @Override
    public Object run(Object args[]) {
        return WeightRecordAdapter2.newDecimalFormat((WeightRecordAdapter2) state[0], (String) state[1], (JoinPoint) state[2]);
    }

    public StringResultClosure(Object args[]) {
        super(args);
    }
}
