/*
 * An AspectJ around closure whose run unpacks the stored listener, clicked view and join point,
 * hands them to ContinueClickListener.handleClick, and returns null.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoMobileNetworkLayoutAAdvice extends AroundClosure {

    public VideoMobileNetworkLayoutAAdvice(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ContinueClickListener.handleClick((ContinueClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
