/*
 * When advice proceeds, run ignores its args, replays RetrieveActivity.onClick with the stored
 * view and returns null. The join point kept in state is not passed on.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure around RetrieveActivity.onClick. State is {activity, view, joinPoint}.
 */
public class RetrieveClickClosure extends AroundClosure{
    public RetrieveClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        ((RetrieveActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}
