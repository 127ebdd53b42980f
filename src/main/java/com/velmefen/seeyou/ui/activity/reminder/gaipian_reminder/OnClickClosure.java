/*
 * Around-advice closure carrying the activity, the clicked view and the join point in its state
 * array, in that order. run hands them to BaseReminderDetailActivity.handleClick and ignores its
 * own args.
 */
package com.velmefen.seeyou.ui.activity.reminder.gaipian_reminder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseReminderDetailActivity.handleClick((BaseReminderDetailActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
