/*
 * Wraps a row time-area click as an AspectJ around-closure whose run unpacks the stored listener,
 * view and join point and calls ItemClickListener.onClickBody.
 */
package com.velmefen.seeyou.ui.activity.reminder.medicine_reminder;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {
	public ItemClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ItemClickListener.onClickBody((ItemClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
		return null;
	}
}
