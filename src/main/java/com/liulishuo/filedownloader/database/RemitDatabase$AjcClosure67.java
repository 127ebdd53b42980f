/*
 * An around-advice closure that calls RemitDatabase.updateCompleted_aroundBody66 with the
 * arguments stored in this.state.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure67 extends AroundClosure {
    public RemitDatabase$AjcClosure67(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // This closure has the same slot layout as the one for updateCompleted_aroundBody64 but
        // calls the body numbered 66: int in slot 2, long in slot 3.
        RemitDatabase.updateCompleted_aroundBody66((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], Conversions.intValue(state[2]), Conversions.longValue(state[3]), (JoinPoint) state[4]);
        // The body is void, so null is returned.
        return null;
    }
}
