package com.velmefen.seeyou.ui.activity.main.guide;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs UnionLoginClickListener.onClickAdvice once the click advice proceeds. State must be {UnionLoginClickListener, view, joinPoint}.
 */
public class UnionLoginClickClosure extends AroundClosure {
    public UnionLoginClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UnionLoginClickListener.onClickAdvice((UnionLoginClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
