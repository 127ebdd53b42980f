/*
 * Wraps a NewsDetailRecommendCRView click as an AspectJ around-closure. run ignores its own
 * argument and replays the state array captured at construction, whose slots must hold the
 * listener, the clicked view and the join point, in that order.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsDetailRecommendCRView$ClickListener$OnClickClosure extends AroundClosure {
    public NewsDetailRecommendCRView$ClickListener$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NewsDetailRecommendCRView$ClickListener.onClickBody((NewsDetailRecommendCRView$ClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
