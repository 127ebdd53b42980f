/*
 * Holds the activity, the clicked view and the join point, and run ignores its arguments, passes
 * that held state to YesuanReminderActivity.handleLinearTimeClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.reminder.yesuan_reminder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickJoinPointClosure extends AroundClosure {
    public ClickJoinPointClosure(Object[] state) {

        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        YesuanReminderActivity.handleLinearTimeClick((YesuanReminderActivity) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
