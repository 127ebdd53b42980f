package com.oblatia.framework.ui.video2;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoDragRelativeLayoutAdvice extends AroundClosure {

    public VideoDragRelativeLayoutAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state has no layout instance: [context, service name, join point]; the advised call,
        // context.getSystemService(name), is made as it stands.
        return ((Context) state[0]).getSystemService((String) state[1]);
    }
}
