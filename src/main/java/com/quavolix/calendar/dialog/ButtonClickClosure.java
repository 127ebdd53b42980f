package com.quavolix.calendar.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs DateDialog.ConfirmClickListener.handleClick when the advice proceeds. The state is listener, view,
 * join point. The click handler returns nothing, so run returns null.
 */
public class ButtonClickClosure extends AroundClosure {
	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		DateDialog.ConfirmClickListener listener = (DateDialog.ConfirmClickListener)state[0];
		View v = (View)state[1];
		JoinPoint thisJoinPoint = (JoinPoint)state[2];
		DateDialog.ConfirmClickListener.handleClick(listener,v,thisJoinPoint);
	return null;}
	public ButtonClickClosure(Object[] args) {
		super(args);
	}
}
