package com.oblatia.framework.ui.video2;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoDragLayoutAdvice extends AroundClosure {

    public VideoDragLayoutAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state is [layout, context, service name, join point]; the advised call's own result,
        // context.getSystemService(name), is returned unchanged.
        return ((Context) state[1]).getSystemService((String) state[2]);
    }
}
