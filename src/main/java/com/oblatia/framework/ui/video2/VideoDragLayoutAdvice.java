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
        // state is [layout, context, service name, join point]; the result of systemServiceAround
        // is returned unchanged.
        return VideoDragLayout.systemServiceAround((VideoDragLayout) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
