/*
 * Closure that WuKongWindowManager.detach builds to look up the window service. run takes the
 * manager, a Context, the service name and the join point from state slots 0 to 3, and returns the
 * result of WuKongWindowManager.querySystemService.
 */
package com.quavolix.wukong.ui;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WindowManagerServiceClosure extends AroundClosure {
    public WindowManagerServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WuKongWindowManager wuKongWindowManager = (WuKongWindowManager) state[0];
        Context context = (Context) state[1];
        String name = (String) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        return WuKongWindowManager.querySystemService(wuKongWindowManager, context, name, joinPoint);
    }
}
