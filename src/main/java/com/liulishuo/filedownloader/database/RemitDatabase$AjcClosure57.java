/*
 * An around-advice closure that calls RemitDatabase.isNoNeedUpdateToRealDB_aroundBody56 with its
 * captured arguments and returns the result as a boxed Boolean.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure57 extends AroundClosure {
    public RemitDatabase$AjcClosure57(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // It reads the arguments from this.state, set at construction, and ignores the args given
        // to run.
        return Conversions.booleanObject(RemitDatabase.isNoNeedUpdateToRealDB_aroundBody56((RemitDatabase) state[0], (RemitDatabase) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]));
    }
}
