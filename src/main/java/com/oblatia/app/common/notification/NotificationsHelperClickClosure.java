/*
 * Holds the listener, the clicked view and the join point as AroundClosure state. When the around
 * advice proceeds, run forwards them to NotificationsHelperClickListener.handleClick.
 */
package com.oblatia.app.common.notification;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotificationsHelperClickClosure extends AroundClosure {
    public NotificationsHelperClickClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] state) {
        // Indices follow the array built in NotificationsHelperClickListener.onClick.
        Object[] objArray1 = this.state;
        NotificationsHelperClickListener.handleClick((NotificationsHelperClickListener) objArray1[0], (View) objArray1[1], (JoinPoint) objArray1[2]);
        return null;
    }
}
