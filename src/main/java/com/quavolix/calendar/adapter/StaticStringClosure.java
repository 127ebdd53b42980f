/*
 * Around-closure that reads a String and a join point from state and returns what
 * WeightRecordAdapter2.newStaticDecimalFormat produces for them.
 */
package com.quavolix.calendar.adapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StaticStringClosure extends AroundClosure {
    @Override
    public Object run(Object args[]) {
        return WeightRecordAdapter2.newStaticDecimalFormat((String) state[0], (JoinPoint) state[1]);
    }

    public StaticStringClosure(Object args[]) {
        super(args);
    }
}
