/*
 * Around-closure whose run casts state[0] to LoveAnalysisClickListener and state[1] to View, calls
 * its onClick, ignores objs and returns null.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 恋爱期点击方法切面代理
 */
public class UrlClickClosure extends AroundClosure {
    @Override
    public Object run(Object[] objs) {
        Object[] state = this.state; //原始被代理方法的参数
        ((LoveAnalysisClickListener) state[0]).onClick((View) state[1]);
        return null;
    }

    public UrlClickClosure(Object args[]) {
        super(args);
    }
}
