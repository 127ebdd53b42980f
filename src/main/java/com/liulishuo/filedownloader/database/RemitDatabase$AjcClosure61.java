/*
 * An around-advice closure that calls RemitDatabase.updateError_aroundBody60 with the arguments
 * held in this.state.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure61 extends AroundClosure {
    public RemitDatabase$AjcClosure61(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 2 is unboxed to int, slot 3 is cast to Throwable, and slot 4 is unboxed to long.
        // The JoinPoint is in slot 5.
        RemitDatabase.updateError_aroundBody60((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], Conversions.intValue(state[2]), (Throwable) state[3], Conversions.longValue(state[4]), (JoinPoint) state[5]);
        // The body is void, so null is returned.
        return null;
    }
}
