/*
 * Lets around advice run a deferred getSystemService call: run ignores its argument, unpacks the
 * stored state as activity, context, service name and join point, and returns the result of
 * invokeGetSystemService.
 */
package com.velmefen.seeyou.ui.activity.set.permission;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面包装 getSystemService 的调用
 */
public class GetSystemServiceClosure extends AroundClosure {

    public GetSystemServiceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        return CheckPermissionActivity.invokeGetSystemService((CheckPermissionActivity) state2[0], (Context) state2[1], (String) state2[2], (JoinPoint) state2[3]);
    }
}
