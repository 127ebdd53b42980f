/*
 * Adapts an AspectJ around-closure so that proceeding it calls
 * FollowClickListener.handleFollowClick with the listener, view and join point held, in that
 * order, in its state array.
 */
package com.velmefen.seeyou.ui.activity.friend.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FollowClickListener.handleFollowClick((FollowClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
