/*
 * An around-advice closure that calls RemitDatabase.updateConnectionCount_aroundBody24 with the
 * arguments saved in its state array.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure25 extends AroundClosure {
    public RemitDatabase$AjcClosure25(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 2 and 3 are both unboxed to int, in that order. Swapping them would silently pass
        // the values to the wrong parameters.
        RemitDatabase.updateConnectionCount_aroundBody24((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], Conversions.intValue(state[2]), Conversions.intValue(state[3]), (JoinPoint) state[4]);
        // The body is void, so null is returned.
        return null;
    }
}
