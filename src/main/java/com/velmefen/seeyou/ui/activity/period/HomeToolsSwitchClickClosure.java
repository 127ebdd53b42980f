/*
 * Closure passed to AspectJFix by ReloadClickListener.onClick. run ignores its arguments, reads
 * listener, view and join point from state indices 0 to 2, and calls reloadOnClick.
 */
package com.velmefen.seeyou.ui.activity.period;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeToolsSwitchClickClosure extends AroundClosure {
    public HomeToolsSwitchClickClosure(Object[] methodBody) {
        super(methodBody);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReloadClickListener.reloadOnClick((ReloadClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
