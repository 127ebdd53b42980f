/*
 * An around-advice closure that calls RemitDatabase.updateConnectionModel_aroundBody16 with the
 * arguments captured in its state array.
 */
package com.liulishuo.filedownloader.database;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RemitDatabase$AjcClosure17 extends AroundClosure {
    public RemitDatabase$AjcClosure17(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions unboxes slots 2 and 3 to int and slot 4 to long. If the boxes are in the
        // wrong order, this call throws.
        RemitDatabase.updateConnectionModel_aroundBody16((RemitDatabase) state[0], (SqliteDatabaseImpl) state[1], Conversions.intValue(state[2]), Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        // The body returns nothing, so null is returned because run must return an Object.
        return null;
    }
}
