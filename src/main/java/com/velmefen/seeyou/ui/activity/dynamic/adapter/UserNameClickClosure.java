package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Replays a UserNameClickListener click from captured state: listener, clicked view, join point. The args passed
 * to run are ignored.
 */
public class UserNameClickClosure extends AroundClosure {
    public UserNameClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        UserNameClickListener.onClickBody((UserNameClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
