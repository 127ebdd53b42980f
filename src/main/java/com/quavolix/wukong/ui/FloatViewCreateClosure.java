/*
 * Closure for a system-service lookup by WuKongFloatView. run unpacks the float view, a Context,
 * the service name and the join point from state slots 0 to 3, and returns whatever
 * WuKongFloatView.fetchSystemService gives back.
 */
package com.quavolix.wukong.ui;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatViewCreateClosure extends AroundClosure {
    public FloatViewCreateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WuKongFloatView wuKongFloatView = (WuKongFloatView) state[0];
        Context context = (Context) state[1];
        String name = (String) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        return WuKongFloatView.fetchSystemService(wuKongFloatView, context, name, joinPoint);
    }
}
