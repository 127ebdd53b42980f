/*
 * run ignores its argument and calls DismissClickListener.onClickAdvice with the stored listener,
 * view and join point, in that order, returning null.
 */
package com.oblatia.framework.share.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewClickClosure extends AroundClosure {
    public ViewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DismissClickListener.onClickAdvice((DismissClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
