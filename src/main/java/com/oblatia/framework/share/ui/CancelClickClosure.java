/*
 * Runs the cancel button's click body. It reads the state array built in
 * CancelClickListener.onClick, in listener, view, join point order, calls onClickAdvice with those
 * values and returns null.
 */
package com.oblatia.framework.share.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickClosure extends AroundClosure {
    public CancelClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        CancelClickListener.onClickAdvice((CancelClickListener) state[0],(android.view.View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
