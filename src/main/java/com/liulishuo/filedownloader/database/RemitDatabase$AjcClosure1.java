/*
 * Around closure whose run passes the stored RemitDatabase, SqliteDatabaseImpl and
 * FileDownloadModel to RemitDatabase.update_aroundBody0, then returns null as the value handed
 * back through the around handler.
 */
package com.liulishuo.filedownloader.database;

import com.liulishuo.filedownloader.model.FileDownloadModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemitDatabase$AjcClosure1 extends AroundClosure {
    public RemitDatabase$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RemitDatabase.update_aroundBody0((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], (FileDownloadModel) state[2], (JoinPoint) state[3]);
        return null;
    }
}
