/*
 * Stores a RetryClickListener, a clicked view and a join point as its closure state; run ignores
 * its own argument, hands the stored values to RetryClickListener.handleClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.friend;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InterestFriendClickClosure extends AroundClosure {
    public InterestFriendClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] objects = this.state;
        // Slot 0 must hold a RetryClickListener, whatever the local variable is called, or this
        // cast throws.
        RetryClickListener interestFriendClickListener = (RetryClickListener) objects[0];
        View view = (View) objects[1];
        JoinPoint joinPoint = (JoinPoint) objects[2];
        RetryClickListener.handleClick(interestFriendClickListener, view, joinPoint);
        return null;
    }
}
