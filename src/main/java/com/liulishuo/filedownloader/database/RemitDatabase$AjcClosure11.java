/*
 * Around closure whose run unboxes the stored int, passes it with the two stored RemitDatabase
 * references to isNoNeedUpdateToRealDB_aroundBody10, and boxes the boolean result with
 * Conversions.booleanObject.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure11 extends AroundClosure {
    public RemitDatabase$AjcClosure11(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.booleanObject(RemitDatabase.isNoNeedUpdateToRealDB_aroundBody10((RemitDatabase) state[0], (RemitDatabase) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]));
    }
}
