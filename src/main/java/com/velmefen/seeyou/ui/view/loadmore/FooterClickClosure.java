/*
 * An AspectJ around-closure that unpacks the listener, the view and the join point from the state
 * array, in that order, and runs FooterClickListener.onClickBody, returning null since the body
 * returns nothing.
 */
package com.velmefen.seeyou.ui.view.loadmore;

import android.view.View;

import org.aspectj.lang.JoinPoint;

public class FooterClickClosure extends org.aspectj.runtime.internal.AroundClosure {

    public FooterClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FooterClickListener clickListener = (FooterClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        FooterClickListener.onClickBody(clickListener, view, joinPoint);
        return null;
    }
}
