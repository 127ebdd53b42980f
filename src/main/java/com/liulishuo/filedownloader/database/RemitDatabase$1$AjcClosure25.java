/*
 * Around closure holding the callback, database and join point; run calls access$000_aroundBody24,
 * giving the parkThread that the failure path passes to LockSupport.unpark.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemitDatabase$1$AjcClosure25 extends AroundClosure {
    public RemitDatabase$1$AjcClosure25(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return RemitDatabase$1.access$000_aroundBody24((RemitDatabase$1) state[0], (RemitDatabase) state[1],
                (JoinPoint) state[2]);
    }
}
