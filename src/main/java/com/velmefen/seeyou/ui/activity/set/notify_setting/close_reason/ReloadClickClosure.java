/*
 * Closure that the click advice calls to run ReloadClickListener's click body with the listener,
 * view and join point captured in state.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting.close_reason;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReloadClickClosure extends AroundClosure {
    public ReloadClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Uses the captured state rather than the args passed to run, and returns null for the
        // void onClick.
        ReloadClickListener.onClick_aroundBody0((ReloadClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
