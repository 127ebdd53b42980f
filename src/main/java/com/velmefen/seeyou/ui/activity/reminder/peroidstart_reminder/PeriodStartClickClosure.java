/*
 * An AspectJ around-closure whose run passes the activity, View and JoinPoint held in state slots
 * 0 to 2 to PeriodStartReminderActivity.handleDelayClick, then returns null.
 */
package com.velmefen.seeyou.ui.activity.reminder.peroidstart_reminder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeriodStartClickClosure extends AroundClosure {
	public PeriodStartClickClosure(Object[] p) {
		super(p);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		PeriodStartReminderActivity.handleDelayClick((PeriodStartReminderActivity) state[0], (View) state[1],
				(JoinPoint) state[2]);
		return null;
	}
}
