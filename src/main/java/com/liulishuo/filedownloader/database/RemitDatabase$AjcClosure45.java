/*
 * An around-advice closure that calls RemitDatabase.updateConnected_aroundBody44 with the
 * arguments saved in its state array.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure45 extends AroundClosure {
    public RemitDatabase$AjcClosure45(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 2 is unboxed to int, slot 3 to long, and slots 4 and 5 are cast to String. The
        // JoinPoint is in slot 6.
        RemitDatabase.updateConnected_aroundBody44((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], Conversions.intValue(state[2]), Conversions.longValue(state[3]), (String) state[4], (String) state[5], (JoinPoint) state[6]);
        // The body is void, so null is returned.
        return null;
    }
}
