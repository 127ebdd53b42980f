/*
 * Stores an AddFriendActivity, a clicked view and a join point as its closure state; run ignores
 * its own argument, passes the three stored values to AddFriendActivity.onClickAdvice and returns
 * null.
 */
package com.velmefen.seeyou.ui.activity.friend;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddFriendActivityClosure extends AroundClosure {
    public AddFriendActivityClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        // The slots must be in the order they were built: activity, then view, then join point. A
        // wrong order makes the casts below throw ClassCastException.
        Object[] objects = this.state;
        AddFriendActivity addFriendActivity = (AddFriendActivity) objects[0];
        View view = (View) objects[1];
        JoinPoint joinPoint = (JoinPoint) objects[2];
        AddFriendActivity.onClickAdvice(addFriendActivity, view, joinPoint);
        return null;
    }
}
