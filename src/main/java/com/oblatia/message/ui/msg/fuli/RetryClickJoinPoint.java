/*
 * Closure whose run ignores its argument, reads the listener, view and join point from the
 * constructor array and calls RetryClickListener.reloadData.
 */
package com.oblatia.message.ui.msg.fuli;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RetryClickJoinPoint extends AroundClosure {
    public RetryClickJoinPoint(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        RetryClickListener.reloadData((RetryClickListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
