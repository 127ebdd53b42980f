/*
 * An around closure whose run ignores its arguments, unpacks state in the order advice, view, join
 * point, calls ClickAdvice.onClickBody and returns null.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickAdviceClosure extends AroundClosure {

    public ClickAdviceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] pvaluses) {
        Object[] ajc_state = this.state;
        ClickAdvice.onClickBody((ClickAdvice) ajc_state[0], (View) ajc_state[1], (JoinPoint) ajc_state[2]);
        return null;
    }
}
