package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Replays a HomeDynamicMoreClickListener click from captured state: listener, clicked view, join point. The args passed
 * to run are ignored.
 */
public class MoreClickClosure extends AroundClosure {
    public MoreClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        HomeDynamicMoreClickListener.onClickBody((HomeDynamicMoreClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
