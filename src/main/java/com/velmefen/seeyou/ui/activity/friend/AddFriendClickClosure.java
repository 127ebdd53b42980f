package com.velmefen.seeyou.ui.activity.friend;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Its state holds the listener, the view and the join point. run ignores its argument, passes the
 * stored values to the listener's onClick, and returns null.
 */
public class AddFriendClickClosure extends AroundClosure {
    public AddFriendClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] objects = this.state;
        View.OnClickListener addFriendClickListener = (View.OnClickListener) objects[0];
        View view = (View) objects[1];
        JoinPoint joinPoint = (JoinPoint) objects[2];
        addFriendClickListener.onClick(view);
        return null;
    }
}
