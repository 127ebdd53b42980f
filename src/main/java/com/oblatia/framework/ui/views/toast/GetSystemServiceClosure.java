/*
 * AspectJ around-closure whose state holds a QuavolixToast, a Context, a service name and a
 * JoinPoint, in that order; run ignores its arguments and returns what
 * QuavolixToast.fetchSystemService gives for them.
 */
package com.oblatia.framework.ui.views.toast;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSystemServiceClosure extends AroundClosure {
    public GetSystemServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        QuavolixToast toast = (QuavolixToast) state[0];
        Context context = (Context) state[1];
        String name = (String) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        return QuavolixToast.fetchSystemService(toast, context, name, joinPoint);
    }
}
