/*
 * Closure that the click advice calls to run NotifyCloseReasonDialog's click body with the dialog,
 * view and join point captured at construction.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting.close_reason;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfirmClickClosure extends AroundClosure {
    public ConfirmClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Ignores the args passed to run and uses the captured state. It returns null because
        // onClick is void.
        Object[] state = this.state;
        NotifyCloseReasonDialog.onClick_aroundBody0((NotifyCloseReasonDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
