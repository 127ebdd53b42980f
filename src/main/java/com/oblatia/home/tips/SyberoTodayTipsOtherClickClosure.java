/*
 * Wraps a ShareClickListener click for AspectJ around advice: run ignores its argument and passes
 * the stored listener, view and join point (state slots 0, 1, 2) to onClickBody, returning null.
 */
package com.oblatia.home.tips;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SyberoTodayTipsOtherClickClosure extends AroundClosure {

    public SyberoTodayTipsOtherClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        final Object[] state = this.state;
        ShareClickListener.onClickBody((ShareClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
