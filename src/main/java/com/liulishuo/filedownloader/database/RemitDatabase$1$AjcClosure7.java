/*
 * Around closure holding the callback, database and join point; run calls access$100_aroundBody6,
 * giving the handlingId counter that handleMessage sets to the message id.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemitDatabase$1$AjcClosure7 extends AroundClosure {
    public RemitDatabase$1$AjcClosure7(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return RemitDatabase$1.access$100_aroundBody6((RemitDatabase$1) state[0], (RemitDatabase) state[1],
                (JoinPoint) state[2]);
    }
}
