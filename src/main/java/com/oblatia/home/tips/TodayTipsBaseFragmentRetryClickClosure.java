package com.oblatia.home.tips;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** AspectJ around-closure that proceeds with the original click body. */
public class TodayTipsBaseFragmentRetryClickClosure extends AroundClosure {
    public TodayTipsBaseFragmentRetryClickClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        // state is listener, view, join point in that order; invokeReload runs the reload and args
        // is ignored.
        Object[] state = this.state;
        TodayTipsBaseFragment.RetryClickListener.invokeReload((TodayTipsBaseFragment.RetryClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
