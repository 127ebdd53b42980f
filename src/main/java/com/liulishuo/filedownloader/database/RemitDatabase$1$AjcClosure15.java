/*
 * Around closure holding the callback, database and join point; run calls access$000_aroundBody14,
 * giving the parkThread value that the normal exit null-checks.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemitDatabase$1$AjcClosure15 extends AroundClosure {
    public RemitDatabase$1$AjcClosure15(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return RemitDatabase$1.access$000_aroundBody14((RemitDatabase$1) state[0], (RemitDatabase) state[1],
                (JoinPoint) state[2]);
    }
}
