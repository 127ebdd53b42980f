/*
 * run casts state slot 0 to NotifyCommunitySeetingActivity and slot 1 to a View, calls the
 * activity's onClick with that view, and returns null.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Closure that runs the original click body of NotifyCommunitySeetingActivity.
public class NotifyCommunitySettingClickAction extends AroundClosure {

    public NotifyCommunitySettingClickAction(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is ignored. Only the state captured at construction is read.
        Object[] state = this.state;
        ((NotifyCommunitySeetingActivity) state[0]).onClick((View) state[1]);
        return null;
    }
}
