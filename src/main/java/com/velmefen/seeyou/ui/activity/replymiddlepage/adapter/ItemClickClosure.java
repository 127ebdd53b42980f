/*
 * Carries the clicked listener, view and join point in its state array. When run, it unpacks them
 * in that fixed order to call ReplyItemClickListener.performClick, and returns null.
 */
package com.velmefen.seeyou.ui.activity.replymiddlepage.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {

    public ItemClickClosure(Object[] mState) {
        super(mState);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReplyItemClickListener clickListener = (ReplyItemClickListener) state[0];
        View v = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        ReplyItemClickListener.performClick(clickListener, v, joinPoint);
        return null;
    }
}
