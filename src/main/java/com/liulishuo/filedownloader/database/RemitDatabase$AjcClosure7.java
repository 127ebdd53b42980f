/*
 * An around-advice closure that calls RemitDatabase.isNoNeedUpdateToRealDB_aroundBody6 with its
 * stored arguments and returns the result as a boxed Boolean.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure7 extends AroundClosure {
    public RemitDatabase$AjcClosure7(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 0 and 1 are RemitDatabase, slot 2 is unboxed to int, and slot 3 holds the
        // JoinPoint.
        return Conversions.booleanObject(RemitDatabase.isNoNeedUpdateToRealDB_aroundBody6((RemitDatabase) state[0], (RemitDatabase) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]));
    }
}
