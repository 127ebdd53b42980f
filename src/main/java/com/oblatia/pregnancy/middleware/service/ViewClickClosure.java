/*
 * Lets ClickAspect's around advice run the floating view's click handling. The state array is
 * built in FloatClickListener.onClick as listener, view, join point, and run passes these by index
 * to jumpToActivity.
 */
package com.oblatia.pregnancy.middleware.service;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure running the click handling of FloatClickListener.
 */
public class ViewClickClosure extends AroundClosure {

    public ViewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = getState();
        FloatClickListener listener = (FloatClickListener)state[0];
        View view = (View)state[1];
        JoinPoint joinPoint = (JoinPoint)state[2];
        FloatClickListener.jumpToActivity(listener, view, joinPoint);
        return null;
    }
}
