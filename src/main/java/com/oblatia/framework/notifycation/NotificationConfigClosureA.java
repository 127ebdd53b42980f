/*
 * AspectJ around-closure whose run ignores its argument. It unpacks a NotificationHelper, Context,
 * service name and JoinPoint from state slots 0 to 3 and returns whatever
 * NotificationHelper.systemServiceForDelete gives for them.
 */
package com.oblatia.framework.notifycation;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotificationConfigClosureA extends AroundClosure {
    public NotificationConfigClosureA(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NotificationHelper ajc_this = (NotificationHelper) state[0];
        Context arg0 = (Context) state[1];
        String arg1 = (String) state[2];
        JoinPoint ajc_tjp = (JoinPoint) state[3];
        Object ret = NotificationHelper.systemServiceForDelete(ajc_this, arg0, arg1, ajc_tjp);
        return ret;
    }
}
