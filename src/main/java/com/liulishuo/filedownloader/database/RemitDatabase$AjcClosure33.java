/*
 * An around-advice closure that calls RemitDatabase.update_aroundBody32 with the arguments held in
 * this.state.
 */
package com.liulishuo.filedownloader.database;

import com.liulishuo.filedownloader.model.FileDownloadModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemitDatabase$AjcClosure33 extends AroundClosure {
    public RemitDatabase$AjcClosure33(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 1 must be a SqliteDatabaseImpl and slot 2 a FileDownloadModel, or a
        // ClassCastException is thrown.
        RemitDatabase.update_aroundBody32((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], (FileDownloadModel) state[2], (JoinPoint) state[3]);
        // The body is void, so null is returned.
        return null;
    }
}
