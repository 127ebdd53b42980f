/*
 * Replays a topic-opening click: run casts state[0] to TodayTipsAFragment and state[1] to View,
 * then calls the fragment's onClick.
 */
package com.oblatia.home.tips;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** AspectJ around-closure that proceeds with the original click body. */
public class TodayTipsAFragmentOpenTopicClosure extends AroundClosure {
    public TodayTipsAFragmentOpenTopicClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((TodayTipsAFragment)state[0]).onClick((View)state[1]);
        // onClick returns nothing, so the advice receives null.
        return null;
    }
}
