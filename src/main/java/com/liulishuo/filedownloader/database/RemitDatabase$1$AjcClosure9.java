/*
 * Around closure holding the callback, database, a boxed id and the join point; run unboxes the id
 * with Conversions.intValue, calls access$200_aroundBody8, and returns null because that call is
 * void.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$1$AjcClosure9 extends AroundClosure {
    public RemitDatabase$1$AjcClosure9(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        RemitDatabase$1.access$200_aroundBody8((RemitDatabase$1) state[0], (RemitDatabase) state[1],
                Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
