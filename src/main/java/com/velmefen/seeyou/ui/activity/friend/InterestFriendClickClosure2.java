/*
 * An AspectJ around-closure whose run takes the listener, clicked View and JoinPoint from its
 * state array, in that order, and passes them to LoginClickListener.handleLoginClick, returning
 * null.
 */
package com.velmefen.seeyou.ui.activity.friend;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InterestFriendClickClosure2 extends AroundClosure {
    public InterestFriendClickClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoginClickListener.handleLoginClick((LoginClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
