/*
 * A closure whose run unpacks its stored state as a FeedBackDialog, a View and a JoinPoint, passes
 * them to FeedBackDialog.handleClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToggleClickClosure extends AroundClosure {
    public ToggleClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FeedBackDialog.handleClick((FeedBackDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
