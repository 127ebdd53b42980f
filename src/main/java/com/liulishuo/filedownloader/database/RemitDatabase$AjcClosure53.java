/*
 * An around-advice closure that calls RemitDatabase.updateRetry_aroundBody52 with the arguments
 * saved in this.state.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure53 extends AroundClosure {
    public RemitDatabase$AjcClosure53(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 2 is unboxed to int and slot 3 is cast to Throwable. The Throwable is passed as a
        // value, not thrown.
        RemitDatabase.updateRetry_aroundBody52((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], Conversions.intValue(state[2]), (Throwable) state[3], (JoinPoint) state[4]);
        // The body is void, so null is returned.
        return null;
    }
}
