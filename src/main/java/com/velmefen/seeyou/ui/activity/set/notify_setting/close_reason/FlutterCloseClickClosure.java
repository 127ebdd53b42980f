/*
 * Closure that the click advice calls to run FlutterNotifyCloseReasonDialog's click body with the
 * dialog, view and join point captured in state.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting.close_reason;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FlutterCloseClickClosure extends AroundClosure {
    public FlutterCloseClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order matches the args array that the dialog's onClick builds. The return
        // value is null because onClick is void.
        FlutterNotifyCloseReasonDialog.onClick_aroundBody0((FlutterNotifyCloseReasonDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
