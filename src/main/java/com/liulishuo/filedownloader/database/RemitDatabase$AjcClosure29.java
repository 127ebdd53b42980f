/*
 * An around-advice closure that calls RemitDatabase.insert_aroundBody28 with the arguments
 * captured in this.state.
 */
package com.liulishuo.filedownloader.database;

import com.liulishuo.filedownloader.model.FileDownloadModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemitDatabase$AjcClosure29 extends AroundClosure {
    public RemitDatabase$AjcClosure29(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 2 is cast to FileDownloadModel without any conversion, so it is passed along as the
        // same object reference.
        RemitDatabase.insert_aroundBody28((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], (FileDownloadModel) state[2], (JoinPoint) state[3]);
        // The body is void, so null is returned.
        return null;
    }
}
