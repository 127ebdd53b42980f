/*
 * Replays a back click through the static TipsSyberoBackClickListener.onClickAdvice, passing it
 * the listener, view and join point from state in that order.
 */
package com.oblatia.home.tips;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** AspectJ around-closure that proceeds with the original click body. */
public class TodayTipsSyberoFragmentBackClickClosure extends AroundClosure {
    public TodayTipsSyberoFragmentBackClickClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TipsSyberoBackClickListener.onClickAdvice((TipsSyberoBackClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        // The call has no result, so null goes back to the advice.
        return null;
    }
}
