/*
 * An AspectJ around-closure whose run ignores its arguments, calls onClick on the
 * PeriodEndReminderActivity held in state slot 0 with the View in slot 1, and returns null.
 */
package com.velmefen.seeyou.ui.activity.reminder.peroidstart_reminder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PeriodEndClickClosure extends AroundClosure {
	public PeriodEndClickClosure(Object[] p) {
		super(p);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		((PeriodEndReminderActivity) state[0]).onClick((View) state[1]);
		return null;
	}
}
