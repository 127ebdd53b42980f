/*
 * AspectJ around-closure that completes an intercepted Context.getSystemService call by passing
 * its stored arguments to FloatNotificationManager.proceedGetSystemService.
 */
package com.oblatia.framework.ui.floatphone;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatNotificationClosure extends AroundClosure
{
    public FloatNotificationClosure(Object[] args) { super(args); }
    @Override
    public Object run(Object[] args) {
        // State layout is fixed by ensureNotificationManager: manager, context, service name, join
        // point; the args parameter is ignored.
        Object[] state= this.state;
        FloatNotificationManager manager = (FloatNotificationManager) state[0];
        Context context = (Context) state[1];
        String name =  (String) state[2];
        JoinPoint thisJoinPoint = (JoinPoint) state[3];
        return FloatNotificationManager.proceedGetSystemService(manager, context,name,thisJoinPoint);
    }
}
