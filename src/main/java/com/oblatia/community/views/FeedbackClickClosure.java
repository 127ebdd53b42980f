package com.oblatia.community.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Replays a FeedbackClickListener click from captured state: listener, clicked view, join point. The args passed
 * to run are ignored.
 */
public class FeedbackClickClosure extends AroundClosure {
    public FeedbackClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        FeedbackClickListener.handleClick((FeedbackClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
