/*
 * Around closure whose run passes the stored RemitDatabase, SqliteDatabaseImpl and ConnectionModel
 * to RemitDatabase.insertConnectionModel_aroundBody12, then returns null as the value handed back
 * through the around handler.
 */
package com.liulishuo.filedownloader.database;

import com.liulishuo.filedownloader.model.ConnectionModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemitDatabase$AjcClosure13 extends AroundClosure {
    public RemitDatabase$AjcClosure13(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RemitDatabase.insertConnectionModel_aroundBody12((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], (ConnectionModel) state[2], (JoinPoint) state[3]);
        return null;
    }
}
