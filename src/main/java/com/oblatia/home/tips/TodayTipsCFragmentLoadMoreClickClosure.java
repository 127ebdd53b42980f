/*
 * Replays a load-more click: run casts state[0] to TodayTipsCFragment.LoadMoreClickListener and
 * state[1] to View, then calls onClick with that view.
 */
package com.oblatia.home.tips;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** AspectJ around-closure that proceeds with the original click body. */
public class TodayTipsCFragmentLoadMoreClickClosure extends AroundClosure {
    public TodayTipsCFragmentLoadMoreClickClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((TodayTipsCFragment.LoadMoreClickListener)state[0]).onClick((View)state[1]);
        // onClick returns nothing, so the advice receives null.
        return null;
    }
}
