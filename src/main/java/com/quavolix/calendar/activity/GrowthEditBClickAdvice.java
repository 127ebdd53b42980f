/*
 * Keeps a GrowthEditActivity.HeadSizeClickListener, View and JoinPoint as state for its static
 * handleClick, which run calls.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthEditBClickAdvice extends AroundClosure {
    public GrowthEditBClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // This is the nested listener inside GrowthEditActivity, not the top-level
        // HeadSizeClickListener.
        GrowthEditActivity.HeadSizeClickListener.handleClick((GrowthEditActivity.HeadSizeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
