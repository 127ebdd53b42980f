/*
 * Wraps a call to RetrieveFeedbackListener.onClick so advice can proceed into it. When advice
 * proceeds, run ignores its args, replays onClick with the stored view and always returns null.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure around RetrieveFeedbackListener.onClick. State is {listener, view, joinPoint}.
 */
public class ItemClickClosure extends AroundClosure{
    public ItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        ((RetrieveFeedbackListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
