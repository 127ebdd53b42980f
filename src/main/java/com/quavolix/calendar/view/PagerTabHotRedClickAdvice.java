/*
 * Holds a pending tab click for AspectJ around advice and replays it by calling onClick on the
 * stored listener with the stored view.
 */
package com.quavolix.calendar.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ环绕闭包，转调PagerSlidingTabStripHotRed标签点击监听（View.OnClickListener）的点击
 */
public class PagerTabHotRedClickAdvice extends AroundClosure {

    public PagerTabHotRedClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((View.OnClickListener) state[0]).onClick((View) state[1]);
        // A click yields no value, so null is returned to the advice.
        return null;
    }
}
