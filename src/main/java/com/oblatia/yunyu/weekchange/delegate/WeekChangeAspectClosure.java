/*
 * Its run method unpacks the listener, view and join point stored at state indexes 0 to 2 and
 * passes them to FootButtonClickListener.beginClick, then returns null.
 */
package com.oblatia.yunyu.weekchange.delegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 环绕通知的闭包，转调被织入的点击方法体
 */
public class WeekChangeAspectClosure extends AroundClosure {
    public WeekChangeAspectClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FootButtonClickListener.beginClick((FootButtonClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
