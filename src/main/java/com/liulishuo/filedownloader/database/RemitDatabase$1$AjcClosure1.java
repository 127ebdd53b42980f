/*
 * Around closure holding the callback, database and join point; run calls
 * RemitDatabase$1.access$000_aroundBody0, giving the parkThread value that the what-0 branch
 * null-checks.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemitDatabase$1$AjcClosure1 extends AroundClosure {
    public RemitDatabase$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return RemitDatabase$1.access$000_aroundBody0((RemitDatabase$1) state[0], (RemitDatabase) state[1],
                (JoinPoint) state[2]);
    }
}
