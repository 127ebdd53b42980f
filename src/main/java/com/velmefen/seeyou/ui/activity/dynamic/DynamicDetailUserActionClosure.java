package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Replays the owner click from captured state: listener, clicked view, join point. The args passed
 * to run are ignored.
 */
public class DynamicDetailUserActionClosure extends AroundClosure {
    public DynamicDetailUserActionClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        DynamicDetailActivity.UserActionClickListener.handleOwnerClick((DynamicDetailActivity.UserActionClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
