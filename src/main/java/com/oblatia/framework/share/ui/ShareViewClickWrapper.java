/*
 * Closure that runs ShareItemClickListener.onClickAdvice, returning null because that call yields
 * nothing.
 */
package com.oblatia.framework.share.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 把代理的原方法重新执行一次的代码
 */
public class ShareViewClickWrapper extends AroundClosure {

	public ShareViewClickWrapper(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) throws Throwable {
		// The state order is listener, view, join point; run declares Throwable, so failures pass
		// straight out.
		Object[] state = (Object[])this.state;
		ShareItemClickListener.onClickAdvice((ShareItemClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
		return(null);
	}

}
