package com.velmefen.seeyou.ui.activity.friend;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Its state holds the listener, the view and the join point. run ignores its argument, forwards
 * them to FansReloadClickListener.onClickAdvice, and returns null.
 */
public class FansActivityClosure extends AroundClosure {
    public FansActivityClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] objects = this.state;
        FansReloadClickListener fansReloadClickListener = (FansReloadClickListener) objects[0];
        View view = (View) objects[1];
        JoinPoint joinPoint = (JoinPoint) objects[2];
        FansReloadClickListener.onClickAdvice(fansReloadClickListener, view, joinPoint);
        return null;
    }
}
