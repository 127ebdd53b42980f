/*
 * An around-advice closure that calls RemitDatabase.isNoNeedUpdateToRealDB_aroundBody46 with its
 * captured arguments and returns the result as a boxed Boolean.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure47 extends AroundClosure {
    public RemitDatabase$AjcClosure47(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The layout is RemitDatabase, RemitDatabase, boxed int, JoinPoint, and it is read from
        // this.state, not from args.
        return Conversions.booleanObject(RemitDatabase.isNoNeedUpdateToRealDB_aroundBody46((RemitDatabase) state[0], (RemitDatabase) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]));
    }
}
