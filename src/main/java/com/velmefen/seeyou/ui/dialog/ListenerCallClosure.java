/*
 * Around-advice closure that unpacks listener, view and join point from its state, in that order,
 * and runs ReminderNoClickListener.handleClick, returning null.
 */
package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 环绕通知的闭包，转交点击处理
 */
public class ListenerCallClosure extends AroundClosure {
    public ListenerCallClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReminderNoClickListener.handleClick((ReminderNoClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
