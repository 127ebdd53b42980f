package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls UnregisterActivity.onClick with state[0] as activity and state[1] as view. It
 * always returns null.
 */
public class UnregisterActivityClickClosure extends AroundClosure {
	public UnregisterActivityClickClosure(Object[] args) {
		super(args);
	}
	
	@Override
	public Object run(Object[] args) {
        ((UnregisterActivity) this.state[0]).onClick((View) this.state[1]);
        return null;
	}
}
