package com.oblatia.home.tips;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** AspectJ around-closure that proceeds with the original click body. */
public class TodayTipsBaseFragmentRetryClickClosure extends AroundClosure {
    public TodayTipsBaseFragmentRetryClickClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        // state is listener, view, join point in that order; the listener's onClick runs the reload and args
        // is ignored.
        Object[] state = this.state;
        ((RetryClickListener)state[0]).onClick((View)state[1]);
        return null;
    }
}
