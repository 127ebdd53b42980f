/*
 * An around-advice closure that calls RemitDatabase.updateOldEtagOverdue_aroundBody40 with the
 * eight arguments captured in this.state.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure41 extends AroundClosure {
    public RemitDatabase$AjcClosure41(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The slot types are int, String, long, long and int before the JoinPoint in slot 7.
        // Conversions unboxes each primitive slot, and reordering any of them breaks the call.
        RemitDatabase.updateOldEtagOverdue_aroundBody40((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], Conversions.intValue(state[2]), (String) state[3], Conversions.longValue(state[4]), Conversions.longValue(state[5]), Conversions.intValue(state[6]), (JoinPoint) state[7]);
        // The body is void, so null is returned.
        return null;
    }
}
