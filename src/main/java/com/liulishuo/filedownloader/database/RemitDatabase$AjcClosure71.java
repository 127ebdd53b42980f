/*
 * An around-advice closure that calls RemitDatabase.ensureCacheToDB_aroundBody70 with the
 * arguments captured in this.state.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure71 extends AroundClosure {
    public RemitDatabase$AjcClosure71(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        // The slot layout matches the closure for ensureCacheToDB_aroundBody58, but this one calls
        // the body numbered 70.
        RemitDatabase.ensureCacheToDB_aroundBody70((RemitDatabase) state[0], (RemitDatabase) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
