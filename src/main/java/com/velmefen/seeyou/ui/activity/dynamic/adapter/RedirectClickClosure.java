package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Replays a RedirectClickListener click from captured state: listener, clicked view, join point. The args passed
 * to run are ignored.
 */
public class RedirectClickClosure extends AroundClosure {
    public RedirectClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        RedirectClickListener.onClickBody((RedirectClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
