package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Replays a ProfileClickListener click from captured state: listener, clicked view, join point. The args passed
 * to run are ignored.
 */
public class ProfileClickClosure extends AroundClosure {
    public ProfileClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ProfileClickListener.onClickBody((ProfileClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
