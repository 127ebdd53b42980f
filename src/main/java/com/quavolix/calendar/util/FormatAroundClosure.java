/*
 * An AspectJ around closure whose run ignores its arguments and passes the String and JoinPoint
 * held at positions 0 and 1 of the captured state to DateFormatUtil.format.
 */
package com.quavolix.calendar.util;

import org.aspectj.lang.JoinPoint;

public class FormatAroundClosure extends org.aspectj.runtime.internal.AroundClosure {

    public FormatAroundClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object aobj[]) {
        Object result = null;
        Object[] aobj1 = (Object[]) state;
        result = DateFormatUtil.format((String) aobj1[0], (JoinPoint) aobj1[1]);
        return result;
    }

}
