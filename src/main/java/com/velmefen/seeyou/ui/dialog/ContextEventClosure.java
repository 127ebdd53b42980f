/*
 * Carries the arguments of an intercepted system-service lookup through around advice. It unpacks
 * them in a fixed order and hands them to ShowKeyboardRunnable.fetchSystemService, returning
 * whatever that call returns.
 */
package com.velmefen.seeyou.ui.dialog;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 环绕通知的闭包
 */
public class ContextEventClosure extends AroundClosure {
    public ContextEventClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object v;
        Object[] state = this.state;
        // The casts must match the order in which the creator filled the state array; a different
        // order fails with ClassCastException.
        ShowKeyboardRunnable runnable = (ShowKeyboardRunnable) state[0];
        Context context = (Context) state[1];
        String name = (String) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        v = ShowKeyboardRunnable.fetchSystemService(runnable, context, name, joinPoint);
        return v;
    }
}
