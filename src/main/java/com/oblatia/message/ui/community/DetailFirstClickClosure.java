/*
 * Holds a listener, a view and a join point in its AroundClosure state; when advice proceeds, run
 * passes them in that order to ForumSettingClickListener.onClickBody and returns null.
 */
package com.oblatia.message.ui.community;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailFirstClickClosure extends AroundClosure {
	public DetailFirstClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ForumSettingClickListener.onClickBody((ForumSettingClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
