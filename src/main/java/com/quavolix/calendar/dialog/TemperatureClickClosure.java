/*
 * An AspectJ around-closure whose run ignores its argument and passes the dialog, view and join
 * point held in its state to SymptomDialog.onClick_aroundBody0.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TemperatureClickClosure extends AroundClosure {
	public TemperatureClickClosure(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		SymptomDialog.onClick_aroundBody0((SymptomDialog) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}

}
