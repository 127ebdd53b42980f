package com.velmefen.seeyou.ui.dialog;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 环绕通知的闭包
 */
public class ZoneCallClosure extends AroundClosure {
    public ZoneCallClosure(Object[] args) {
        super(args);
    }

    /**
     * The state order must be aspect, context, name, join point, matching where the closure is
     * created. The call is forwarded to MotherEditDialog.fetchSystemService.
     */
    @Override
    public Object run(Object[] args) {
        Object v;
        Object[] state = this.state;
        MotherEditDialog aspect = (MotherEditDialog) state[0];
        Context context = (Context) state[1];
        String name = (String) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        v = MotherEditDialog.fetchSystemService(aspect, context, name, joinPoint);
        return v;
    }
}
