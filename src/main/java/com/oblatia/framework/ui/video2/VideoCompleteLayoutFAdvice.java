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
        // handleClick returns nothing.
        VideoCompleteLayout.PlayNextListenerWrapper.handleClick((VideoCompleteLayout.PlayNextListenerWrapper) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
