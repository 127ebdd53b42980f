package com.velmefen.seeyou.ui.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContextStringClosure extends AroundClosure{

	public ContextStringClosure(Object[] state) {
		super(state);
	}

	/**
	 * State order is context, service name, join point; args are ignored.
	 */
	@Override
	public Object run(Object[] args) {
		 Object[] state = this.state;
		return SoftInputUtilsKt.getContextService((Context) state[0], (String) state[1], (JoinPoint) state[2]);
	}

}
