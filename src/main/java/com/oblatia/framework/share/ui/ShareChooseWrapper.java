/*
 * Closure whose run calls ShareItemClickListener.prepareService and returns its result, so the
 * around handler can pass that value back.
 */
package com.oblatia.framework.share.ui;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 把代理的原方法重新执行一次的代码
 */
public class ShareChooseWrapper extends AroundClosure {

	public ShareChooseWrapper(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// The state array is read in the order listener, SocialService, Activity, JoinPoint, and
		// args is unused.
		Object[] state = (Object[])this.state;
		return(ShareItemClickListener.prepareService((ShareItemClickListener)state[0], (SocialService)state[1], (Activity)state[2], (JoinPoint)state[3]));
	}

}
