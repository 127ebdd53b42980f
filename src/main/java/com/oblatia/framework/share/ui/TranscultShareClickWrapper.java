package com.oblatia.framework.share.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 把代理的原方法重新执行一次的代码
 */
public class TranscultShareClickWrapper extends AroundClosure {

	public TranscultShareClickWrapper(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// The state array must hold, in order: listener, view, join point. The args passed to run
		// are ignored.
		Object[] state = (Object[])this.state;
		((ShareClickListener)state[0]).onClick((View)state[1]);
		// The click body returns nothing; this closure always yields null.
		return(null);
	}

}
