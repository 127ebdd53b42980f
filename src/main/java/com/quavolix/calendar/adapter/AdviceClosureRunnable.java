/*
 * AspectJ around-closure whose run ignores its argument and passes the stored listener, view and
 * join point from its state to ActionViewClickListener.onClickAdvice, returning null.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdviceClosureRunnable extends AroundClosure {

    public AdviceClosureRunnable(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
                    ActionViewClickListener.onClickAdvice((ActionViewClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
