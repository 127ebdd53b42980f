/*
 * Wraps a BackClickListener click for AspectJ around advice: run ignores its argument and passes
 * the stored listener, view and join point (state slots 0, 1, 2) to onClickBody, returning null.
 */
package com.oblatia.home.tips;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SyberoTodayTipsClickClosure extends AroundClosure {

    public SyberoTodayTipsClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        final Object[] state = this.state;
        BackClickListener.onClickBody((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
