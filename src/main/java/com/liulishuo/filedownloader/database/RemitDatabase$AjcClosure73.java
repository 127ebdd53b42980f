/*
 * An around-advice closure that calls RemitDatabase.updatePause_aroundBody72 with the arguments
 * held in its state array.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure73 extends AroundClosure {
    public RemitDatabase$AjcClosure73(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 2 is unboxed to int and slot 3 to long by Conversions. The JoinPoint is in slot 4.
        RemitDatabase.updatePause_aroundBody72((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], Conversions.intValue(state[2]), Conversions.longValue(state[3]), (JoinPoint) state[4]);
        // The body is void, so null satisfies run's Object return.
        return null;
    }
}
