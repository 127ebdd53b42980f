/*
 * AspectJ around closure whose run builds format1's DecimalFormat by passing the model, pattern
 * and join point held in its state array to init$_aroundBody0.
 */
package com.quavolix.calendar.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CalendarRecordModel$AjcClosure1 extends AroundClosure {
    public CalendarRecordModel$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CalendarRecordModel.init$_aroundBody0((CalendarRecordModel) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
