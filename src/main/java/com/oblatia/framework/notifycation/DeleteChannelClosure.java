package com.oblatia.framework.notifycation;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure for the getSystemService call in deleteChannel. The state slots are
 * helper, context, service name and join point, in that order.
 */
public class DeleteChannelClosure extends AroundClosure {
    public DeleteChannelClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return NotificationHelper.systemServiceForDelete((NotificationHelper) state[0], (Context) state[1],
                (String) state[2], (JoinPoint) state[3]);
    }
}
