/*
 * Around closure holding the callback, database, a Thread and the join point; run calls
 * access$002_aroundBody18, storing that Thread, null here, into parkThread on the normal exit.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemitDatabase$1$AjcClosure19 extends AroundClosure {
    public RemitDatabase$1$AjcClosure19(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return RemitDatabase$1.access$002_aroundBody18((RemitDatabase$1) state[0], (RemitDatabase) state[1],
                (Thread) state[2], (JoinPoint) state[3]);
    }
}
