/*
 * An around-advice closure that calls RemitDatabase.updatePending_aroundBody48 with the arguments
 * held in this.state.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure49 extends AroundClosure {
    public RemitDatabase$AjcClosure49(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 2 is unboxed to int by Conversions and slot 3 carries the JoinPoint.
        RemitDatabase.updatePending_aroundBody48((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        // The body is void, so null satisfies run's Object return.
        return null;
    }
}
