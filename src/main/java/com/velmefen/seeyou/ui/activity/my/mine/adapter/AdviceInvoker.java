/*
 * Wraps a state array so an AspectJ around closure can call BaseMineSection.BannerAspect.advise
 * with the aspect, view and join point at indexes 0 to 2.
 */
package com.velmefen.seeyou.ui.activity.my.mine.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdviceInvoker extends AroundClosure {
    public AdviceInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The advice result is discarded and null is always returned.
        BaseMineSection.BannerAspect.advise((BaseMineSection.BannerAspect)state[0], (View)state[1], (JoinPoint)state[2]); return null;
    }
}
