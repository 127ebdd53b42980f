/*
 * An AspectJ around-advice closure that calls RemitDatabase.isNoNeedUpdateToRealDB_aroundBody14
 * with the arguments it stored when it was built, and returns the result as a boxed Boolean.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure15 extends AroundClosure {
    public RemitDatabase$AjcClosure15(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The arguments come from this.state, not from args. Slot 2 must be a boxed int and slot 3
        // the JoinPoint, or the casts fail.
        return Conversions.booleanObject(RemitDatabase.isNoNeedUpdateToRealDB_aroundBody14((RemitDatabase) state[0], (RemitDatabase) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]));
    }
}
