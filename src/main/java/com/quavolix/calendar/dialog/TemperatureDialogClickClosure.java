/*
 * Lets AspectJFix's around advice proceed into TemperatureWheelDialog.handleClick: run unpacks the
 * dialog, clicked view and join point that onClick stored.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TemperatureDialogClickClosure extends AroundClosure {
	public TemperatureDialogClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		TemperatureWheelDialog.handleClick((TemperatureWheelDialog) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
