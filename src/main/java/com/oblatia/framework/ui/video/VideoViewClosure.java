/*
 * Around-closure whose run unpacks its state array as listener, view and join point, in that fixed
 * order, and hands them to ContinuePlayListener.performClick, always returning null.
 */
package com.oblatia.framework.ui.video;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoViewClosure extends AroundClosure {

    public VideoViewClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] params) {
        ContinuePlayListener listener = (ContinuePlayListener)state[0];
        View v = (View)state[1]; 
        JoinPoint joinPoint = (JoinPoint)state[2]; 
        ContinuePlayListener.performClick(listener, v ,joinPoint);
        return null;
    }
}
