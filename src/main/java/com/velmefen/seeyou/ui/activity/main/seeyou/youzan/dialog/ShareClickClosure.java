/*
 * Carries the listener, the clicked view and the join point for the around advice, and runs the
 * real click handling when the closure is run.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou.youzan.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around closure that runs the original click handling.
 */
public class ShareClickClosure extends AroundClosure {
    public ShareClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Ignores the passed args and reads the three values captured at construction, in the
        // order onClick packs them.
        ShareItemClickListener.handleClick((ShareItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
