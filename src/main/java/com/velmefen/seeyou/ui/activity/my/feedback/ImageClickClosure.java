package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for FeedBackActivity.onClickBody. It unpacks activity, view and join point from state
 * indices 0 to 2.
 */
public class ImageClickClosure extends AroundClosure {
    public ImageClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] ajc$this) {
        Object[] state = this.state;
        FeedBackActivity.handleClick((FeedBackActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
