/*
 * An around-advice closure that calls RemitDatabase.isNoNeedUpdateToRealDB_aroundBody68 with its
 * captured arguments and returns the result as a boxed Boolean.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure69 extends AroundClosure {
    public RemitDatabase$AjcClosure69(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 2 must be a boxed int for Conversions.intValue. The args parameter is unused.
        return Conversions.booleanObject(RemitDatabase.isNoNeedUpdateToRealDB_aroundBody68((RemitDatabase) state[0], (RemitDatabase) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]));
    }
}
