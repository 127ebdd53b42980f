/*
 * An AspectJ around-closure that, when run, casts its captured state to a listener, a view and a
 * join point and passes them to YesReminderClickListener.handleClick, then returns null.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DialogItemSelectClosure extends AroundClosure{

	public DialogItemSelectClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		YesReminderClickListener.handleClick((YesReminderClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}

}
