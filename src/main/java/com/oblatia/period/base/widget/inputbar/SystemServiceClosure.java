/*
 * An AspectJ around-closure for the getSystemService call in CommonInputDialog.initWindows. run
 * ignores its argument and unpacks the four-element state given at construction (dialog, context,
 * service name, join point), then calls CommonInputDialog.fetchSystemService and returns the
 * service.
 */
package com.oblatia.period.base.widget.inputbar;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure extends AroundClosure {
    public SystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The array order must match the array built in initWindows, or the casts fail.
        Object[] closureState = this.state;
        CommonInputDialog inputDialog = (CommonInputDialog) closureState[0];
        Context context = (Context) closureState[1];
        String serviceName = (String) closureState[2];
        JoinPoint joinPoint = (JoinPoint) closureState[3];
        return CommonInputDialog.fetchSystemService(inputDialog, context, serviceName, joinPoint);
    }
}
