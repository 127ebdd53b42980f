/*
 * An AspectJ around-closure whose run takes the listener, clicked View and JoinPoint from its
 * state array, in that order, and forwards them to FollowClickListener.handleFollowClick,
 * returning null.
 */
package com.velmefen.seeyou.ui.activity.friend.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FollowClickListener.handleFollowClick((FollowClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
