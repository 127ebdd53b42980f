package com.oblatia.message.ui.msg.dynamicfollow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure: run ignores arg0 and passes the view in state[1] to the onClick of the listener in state[0],
 * returning null.
 */
public class ClickClosureC extends AroundClosure{

    public ClickClosureC(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] arg0) {
        Object[] state = this.state;
        ((AddFriendClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
