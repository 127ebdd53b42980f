/*
 * Closure whose run casts state[0] to a click listener and calls its onClick with state[1]; args
 * is ignored.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContactWayFClickClosure extends AroundClosure {
	public ContactWayFClickClosure(Object args[]) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		((View.OnClickListener) state[0]).onClick((View) state[1]);
		return null;
	}
}
