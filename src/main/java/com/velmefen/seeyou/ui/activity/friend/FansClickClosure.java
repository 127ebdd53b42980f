/*
 * Stores a FansAddFriendClickListener, a view and a join point as its closure state; run ignores
 * its own argument, hands the three stored values to FansAddFriendClickListener.onClickAdvice and
 * returns null.
 */
package com.velmefen.seeyou.ui.activity.friend;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FansClickClosure extends AroundClosure {
    public FansClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        // Slot order must match the array passed to the constructor (listener, view, join point),
        // or the casts fail.
        Object[] objects = this.state;
        FansAddFriendClickListener fansAddFriendClickListener = (FansAddFriendClickListener) objects[0];
        View view = (View) objects[1];
        JoinPoint joinPoint = (JoinPoint) objects[2];
        FansAddFriendClickListener.onClickAdvice(fansAddFriendClickListener, view, joinPoint);
        return null;
    }
}
