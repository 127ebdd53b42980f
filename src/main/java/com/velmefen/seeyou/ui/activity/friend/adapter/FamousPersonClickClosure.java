/*
 * An AspectJ around-closure whose run unpacks the listener, clicked View and JoinPoint stored in
 * its state array, in that order, and calls FamousPersonFollowClickListener.onFollowClick with
 * them, returning null.
 */
package com.velmefen.seeyou.ui.activity.friend.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FamousPersonClickClosure extends AroundClosure {
    public FamousPersonClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FamousPersonFollowClickListener.onFollowClick((FamousPersonFollowClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
