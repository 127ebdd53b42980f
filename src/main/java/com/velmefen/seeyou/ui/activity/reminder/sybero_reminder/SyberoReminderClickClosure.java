/*
 * Holds the activity, the clicked view and the join point as closure state, and run passes them to
 * SyberoReminderActivity.onDelayClicked, ignoring its args and returning null.
 */
package com.velmefen.seeyou.ui.activity.reminder.sybero_reminder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SyberoReminderClickClosure extends AroundClosure {
    public SyberoReminderClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        SyberoReminderActivity.onDelayClicked((SyberoReminderActivity) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
