package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls UnregisterActivity.handleClick with state[0..2] as activity, view and join point. It
 * always returns null.
 */
public class UnregisterActivityClickClosure extends AroundClosure {
	public UnregisterActivityClickClosure(Object[] args) {
		super(args);
	}
	
	@Override
	public Object run(Object[] args) {
        UnregisterActivity.handleClick((UnregisterActivity) this.state[0],(View) this.state[1],(org.aspectj.lang.JoinPoint) this.state[2]);
        return null;
	}
}
