/*
 * An around-advice closure that calls RemitDatabase.insertConnectionModel_aroundBody4 with the
 * arguments captured in its state array.
 */
package com.liulishuo.filedownloader.database;

import com.liulishuo.filedownloader.model.ConnectionModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemitDatabase$AjcClosure5 extends AroundClosure {
    public RemitDatabase$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 2 is cast to ConnectionModel and passed on without any conversion.
        RemitDatabase.insertConnectionModel_aroundBody4((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], (ConnectionModel) state[2], (JoinPoint) state[3]);
        // The body is void, so null is returned.
        return null;
    }
}
