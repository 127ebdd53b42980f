package com.velmefen.seeyou.ui.activity.set.notify_setting;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure for a click in the notification feedback dialog: the state holds the feedBackDialog, the view and the
 * join point, and running it calls FeedBackDialog.handleClick.
 */
public class FeedBackDialogClickAction extends AroundClosure {
    public FeedBackDialogClickAction(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FeedBackDialog.handleClick((FeedBackDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
