/*
 * An around-advice closure that calls RemitDatabase.updateProgress_aroundBody20 with the arguments
 * held in this.state.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure21 extends AroundClosure {
    public RemitDatabase$AjcClosure21(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 2 is unboxed to int and slot 3 to long before the call. The JoinPoint sits last, in
        // slot 4.
        RemitDatabase.updateProgress_aroundBody20((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], Conversions.intValue(state[2]), Conversions.longValue(state[3]), (JoinPoint) state[4]);
        // The body is void, so the closure returns null.
        return null;
    }
}
