package com.oblatia.framework.ui.video2;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoCompleteLayoutFAdvice extends AroundClosure {

    public VideoCompleteLayoutFAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state is [wrapper, clicked view, join point] in that order; null is returned because
        // onClick returns nothing.
        ((PlayNextListenerWrapper) state[0]).onClick((View) state[1]);
        return null;
    }
}
