/*
 * Forwards a woven getSystemService call on a ListViewWithDelete to its unwoven body, using the
 * list, context, service name and join point kept in the closure state.
 */
package com.quavolix.calendar.view;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ环绕闭包，转调ListViewWithDelete被织入前的原始方法体
 */
public class ListViewDeleteAdvice extends AroundClosure {

    public ListViewDeleteAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is list, Context, service name, JoinPoint. Whatever the body returns
        // goes straight back to the advice.
        return ListViewWithDelete.getSystemServiceAdvice((ListViewWithDelete) state[0], (Context) state[1],
                (String) state[2], (JoinPoint) state[3]);
    }
}
