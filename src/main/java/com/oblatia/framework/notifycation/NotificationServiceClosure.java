/*
 * AspectJ around-closure used by init. run ignores its argument, unpacks the controller, Context,
 * service name and JoinPoint from state slots 0 to 3, and returns the NotificationManager lookup
 * from NotificationController.getNotificationService.
 */
package com.oblatia.framework.notifycation;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotificationServiceClosure extends AroundClosure {
    public NotificationServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NotificationController ajc_this = (NotificationController) state[0];
        Context arg0 = (Context) state[1];
        String arg1 = (String) state[2];
        JoinPoint ajc_tjp = (JoinPoint) state[3];
        Object ret = NotificationController.getNotificationService(ajc_this, arg0, arg1, ajc_tjp);
        return ret;
    }
}
