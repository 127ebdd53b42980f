/*
 * Hands the click around-advice back to MianMoReminderActivity.handleClick, unpacking the
 * activity, view and join point from state in that order, and returns null.
 */
package com.velmefen.seeyou.ui.activity.reminder.mianmo_reminder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
	public OnClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MianMoReminderActivity.handleClick((MianMoReminderActivity) state[0],
				(View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
