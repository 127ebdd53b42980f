package com.velmefen.seeyou.ui.activity.friend;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Its state holds the listener, the view and the join point. run ignores its argument, forwards
 * them to the listener's onClick, and returns null.
 */
public class AddFriendItemClosure extends AroundClosure {
    public AddFriendItemClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] objects = this.state;
        View.OnClickListener addFriendActivityClickListener = (View.OnClickListener) objects[0];
        View view = (View) objects[1];
        JoinPoint joinPoint = (JoinPoint) objects[2];
        addFriendActivityClickListener.onClick(view);
        return null;
    }
}
