/*
 * Holds the state of the page-click listener so the around-click advice can run that listener's
 * real body when it proceeds.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AutoScrollViewPagerAdapter$2$AjcClosure1 extends AroundClosure {
    public AutoScrollViewPagerAdapter$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        // The slots must match the array order built in onClick: listener, view, join point.
        AutoScrollViewPagerAdapter$2.onClickBody((AutoScrollViewPagerAdapter$2)state[0], (View)state[1], (JoinPoint) state[2]);
        return null;
    }
}
