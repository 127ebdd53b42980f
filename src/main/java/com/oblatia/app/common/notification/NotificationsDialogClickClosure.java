/*
 * Holds the dialog, the clicked view and the join point in AroundClosure state. When the around
 * advice proceeds, run passes them to NotificationsDialog.handleClick.
 */
package com.oblatia.app.common.notification;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NotificationsDialogClickClosure extends AroundClosure {
    public NotificationsDialogClickClosure(Object[] objs) {
        super(objs);
    }

    @Override
    public Object run(Object[] state) {
        // Reads this.state, not the argument; the indices match the array built in
        // NotificationsDialog.onClick.
        Object[] objArray1 = this.state;
        NotificationsDialog.handleClick((NotificationsDialog) objArray1[0], (View) objArray1[1], (JoinPoint) objArray1[2]);
        return null;
    }
}
