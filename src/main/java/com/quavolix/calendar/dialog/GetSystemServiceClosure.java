/*
 * Unpacks the four-slot state (popup window, context, service name, join point) packed by
 * TemperaturePopupWindow.showPopup, and returns the result of
 * TemperaturePopupWindow.callGetSystemService for that context and name.
 */
package com.quavolix.calendar.dialog;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSystemServiceClosure extends AroundClosure {
	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		TemperaturePopupWindow popupWindow = (TemperaturePopupWindow)state[0];
		Context arg0 = (Context)state[1];
		String arg1 = (String)state[2];
		JoinPoint joinPoint = (JoinPoint)state[3];
		return TemperaturePopupWindow.callGetSystemService(popupWindow,arg0,arg1,joinPoint);
	}
	public GetSystemServiceClosure(Object[] args) {
		super(args);
	}
}
