/*
 * Around closure holding the callback, database and join point; run calls access$100_aroundBody20,
 * giving the handlingId counter that the failure path resets to 0.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemitDatabase$1$AjcClosure21 extends AroundClosure {
    public RemitDatabase$1$AjcClosure21(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return RemitDatabase$1.access$100_aroundBody20((RemitDatabase$1) state[0], (RemitDatabase) state[1],
                (JoinPoint) state[2]);
    }
}
