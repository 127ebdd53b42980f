package com.velmefen.seeyou.ui.activity.skin;

import android.view.View;

/**
 * Runs the SkinActivity retry click body. State must be {listener, view, joinPoint}.
 */
public class SkinActivityClickClosure  extends org.aspectj.runtime.internal.AroundClosure {

    public SkinActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        SkinActivity.RetryClickListener.handleClick((SkinActivity.RetryClickListener) state[0],(View) state[1],(org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
