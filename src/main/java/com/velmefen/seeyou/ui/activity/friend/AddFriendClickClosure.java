package com.velmefen.seeyou.ui.activity.friend;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Its state holds the listener, the view and the join point. run ignores its argument, passes the
 * stored values to onClickAdvice, and returns null.
 */
public class AddFriendClickClosure extends AroundClosure {
    public AddFriendClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] objects = this.state;
        AddFriendClickListener addFriendClickListener = (AddFriendClickListener) objects[0];
        View view = (View) objects[1];
        JoinPoint joinPoint = (JoinPoint) objects[2];
        AddFriendClickListener.onClickAdvice(addFriendClickListener, view, joinPoint);
        return null;
    }
}
