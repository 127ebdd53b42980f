/*
 * AspectJ around closure for format2: run hands the pattern and join point from its state array to
 * init$_aroundBody2, which returns the new DecimalFormat.
 */
package com.quavolix.calendar.model;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CalendarRecordModel$AjcClosure3 extends AroundClosure {
    public CalendarRecordModel$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CalendarRecordModel.init$_aroundBody2((String) state[0], (JoinPoint) state[1]);
    }
}
