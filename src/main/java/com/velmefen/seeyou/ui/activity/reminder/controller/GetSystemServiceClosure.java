/*
 * Carries the controller, context, service name and join point from the running-service check, and
 * when run passes them to getSystemServiceFor to fetch the system service.
 */
package com.velmefen.seeyou.ui.activity.reminder.controller;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSystemServiceClosure extends AroundClosure {
	public GetSystemServiceClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		return ReminderServiceController.getSystemServiceFor((ReminderServiceController) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
	}
}
