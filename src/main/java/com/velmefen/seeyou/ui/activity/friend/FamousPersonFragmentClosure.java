package com.velmefen.seeyou.ui.activity.friend;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Its state holds the fragment, the view and the join point. run ignores its argument, passes them
 * to the fragment's onClick, and returns null.
 */
public class FamousPersonFragmentClosure extends AroundClosure {
    public FamousPersonFragmentClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] objects = this.state;
        FamousPersonFriendFragment famousPersonFriendFragment = (FamousPersonFriendFragment) objects[0];
        View view = (View) objects[1];
        JoinPoint joinPoint = (JoinPoint) objects[2];
        famousPersonFriendFragment.onClick(view);
        return null;
    }
}
