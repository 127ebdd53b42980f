/*
 * Closure whose run calls SaveClickListener.saveNickname with the listener, view and join point
 * held at state indexes 0, 1 and 2.
 */
package com.velmefen.seeyou.ui.activity.user;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NicknameSaveClickClosure extends AroundClosure {
	public NicknameSaveClickClosure(Object args[]) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		SaveClickListener.saveNickname((SaveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
