/*
 * Around closure holding the callback, database and join point; run calls access$300_aroundBody10,
 * giving the freeToDBIdList that handleMessage appends the processed id to.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemitDatabase$1$AjcClosure11 extends AroundClosure {
    public RemitDatabase$1$AjcClosure11(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return RemitDatabase$1.access$300_aroundBody10((RemitDatabase$1) state[0], (RemitDatabase) state[1],
                (JoinPoint) state[2]);
    }
}
