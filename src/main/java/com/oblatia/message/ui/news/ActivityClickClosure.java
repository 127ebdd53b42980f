/*
 * Wraps a listener, a view and a join point in the closure state and, when run, passes them in
 * that order to RetryClickListener.reloadIfEmpty and returns null.
 */
package com.oblatia.message.ui.news;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivityClickClosure extends AroundClosure {
    public ActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RetryClickListener.reloadIfEmpty((RetryClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
