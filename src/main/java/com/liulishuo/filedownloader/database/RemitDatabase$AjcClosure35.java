/*
 * An around-advice closure that calls RemitDatabase.remove_aroundBody34 with its captured
 * arguments and returns the result as a boxed Boolean.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure35 extends AroundClosure {
    public RemitDatabase$AjcClosure35(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 2 is unboxed to int. Conversions.booleanObject wraps the body's boolean so run can
        // return an Object.
        return Conversions.booleanObject(RemitDatabase.remove_aroundBody34((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]));
    }
}
