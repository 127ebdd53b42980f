/*
 * An around-advice closure that calls RemitDatabase.clear_aroundBody36 with the target, the
 * database and the JoinPoint it stored when it was built.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemitDatabase$AjcClosure37 extends AroundClosure {
    public RemitDatabase$AjcClosure37(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array has three slots here, with the JoinPoint in slot 2.
        RemitDatabase.clear_aroundBody36((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], (JoinPoint) state[2]);
        // The body is void, so null is returned.
        return null;
    }
}
