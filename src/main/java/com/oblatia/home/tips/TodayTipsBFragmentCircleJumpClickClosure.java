/*
 * Replays a circle jump click: run casts state[0] to CircleJumpClickListener and state[1] to View,
 * then calls onClick with that view.
 */
package com.oblatia.home.tips;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** AspectJ around-closure that proceeds with the original click body. */
public class TodayTipsBFragmentCircleJumpClickClosure extends AroundClosure {
    public TodayTipsBFragmentCircleJumpClickClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((CircleJumpClickListener)state[0]).onClick((View)state[1]);
        // onClick returns nothing, so the advice receives null.
        return null;
    }
}
