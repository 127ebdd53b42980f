package com.quavolix.calendar.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ环绕闭包，转调PagerSlidingTabStripHotRed.TabClickListener被织入前的原始方法体
 */
public class PagerTabHotRedClickAdvice extends AroundClosure {

    public PagerTabHotRedClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state order is tab listener, clicked view, join point. args is ignored, and null
        // stands for the void result.
        Object[] state = this.state;
        PagerSlidingTabStripHotRed.TabClickListener.onClickAroundBody((PagerSlidingTabStripHotRed.TabClickListener) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
