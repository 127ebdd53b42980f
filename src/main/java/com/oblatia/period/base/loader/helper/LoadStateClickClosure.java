/*
 * Holds a loading-view click for the around advice, with its state array holding the listener, the
 * view and the join point in that order. When the advice proceeds, run passes them to
 * LoadStateRetryListener.retryOnClick.
 */
package com.oblatia.period.base.loader.helper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoadStateClickClosure extends AroundClosure {
    public LoadStateClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        LoadStateRetryListener.retryOnClick((LoadStateRetryListener) this.state[0],(View) this.state[1],(JoinPoint) this.state[2]);
        return null;
    }
}
