/*
 * An around-advice closure that calls RemitDatabase.removeConnections_aroundBody2 with the
 * arguments stored in its state array.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure3 extends AroundClosure {
    public RemitDatabase$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 2 is unboxed to int by Conversions and slot 3 is the JoinPoint.
        RemitDatabase.removeConnections_aroundBody2((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        // The body is void, so null satisfies run's Object return.
        return null;
    }
}
