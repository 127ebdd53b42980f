package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Replays a ReplyClickListener click from captured state: listener, clicked view, join point. The args passed
 * to run are ignored.
 */
public class ReplyClickClosure extends AroundClosure {
    public ReplyClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ReplyClickListener.onClickBody((ReplyClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
