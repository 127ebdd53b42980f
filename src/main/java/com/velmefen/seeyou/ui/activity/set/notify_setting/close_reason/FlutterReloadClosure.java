/*
 * Closure that the click advice calls to run FlutterReloadClickListener's click body with the
 * listener, view and join point captured in state.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting.close_reason;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FlutterReloadClosure extends AroundClosure {
    public FlutterReloadClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reads the captured state rather than the args passed to run, and returns null because
        // onClick is void.
        FlutterReloadClickListener.onClick_aroundBody0((FlutterReloadClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
