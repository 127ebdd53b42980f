/*
 * An around-advice closure that calls RemitDatabase.isNoNeedUpdateToRealDB_aroundBody26 with its
 * captured arguments and returns the result as a boxed Boolean.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure27 extends AroundClosure {
    public RemitDatabase$AjcClosure27(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The layout is RemitDatabase, RemitDatabase, boxed int, JoinPoint. Any other layout fails
        // at the casts.
        return Conversions.booleanObject(RemitDatabase.isNoNeedUpdateToRealDB_aroundBody26((RemitDatabase) state[0], (RemitDatabase) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]));
    }
}
