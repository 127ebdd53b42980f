package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Replays a HeaderClickListener click from captured state: listener, clicked view, join point. The args passed
 * to run are ignored.
 */
public class HeaderClickClosure extends AroundClosure {
    public HeaderClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        HeaderClickListener.onClickBody((HeaderClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
