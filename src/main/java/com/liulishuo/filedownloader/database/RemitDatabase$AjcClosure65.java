/*
 * An around-advice closure that calls RemitDatabase.updateCompleted_aroundBody64 with the
 * arguments captured in its state array.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure65 extends AroundClosure {
    public RemitDatabase$AjcClosure65(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 2 is unboxed to int and slot 3 to long before the call, and the JoinPoint is in
        // slot 4.
        RemitDatabase.updateCompleted_aroundBody64((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], Conversions.intValue(state[2]), Conversions.longValue(state[3]), (JoinPoint) state[4]);
        // The body is void, so null is returned.
        return null;
    }
}
