/*
 * Defers a tab click so an around advice can run it: run unpacks a
 * SlidingTabLayout.TabClickListener, the clicked view and the join point from the state array in
 * that order, calls TabClickListener.selectTab and returns null.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TabClickClosure extends AroundClosure {
    public TabClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public  java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        SlidingTabLayout.TabClickListener tabClickListener = (SlidingTabLayout.TabClickListener) state[0];
        View v = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        SlidingTabLayout.TabClickListener.selectTab( tabClickListener,  v,  joinPoint) ;
        return null;
    }
}
