/*
 * Closure that runs TiaozhengClickListener's click body, onClickAdvice, when
 * AspectJFix.aroundOnClick proceeds with it.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class TiaozhengClickAction extends AroundClosure {
    public TiaozhengClickAction(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is set by TiaozhengClickListener.onClick: listener, clicked View,
        // JoinPoint; run's own args are ignored.
        TiaozhengClickListener.onClickAdvice((TiaozhengClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
