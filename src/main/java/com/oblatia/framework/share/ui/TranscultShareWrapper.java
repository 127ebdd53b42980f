package com.oblatia.framework.share.ui;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 把代理的原方法重新执行一次的代码
 */
public class TranscultShareWrapper extends AroundClosure {

	public TranscultShareWrapper(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// The state array must hold, in order: activity, service, activity, join point. The args
		// passed to run are ignored.
		Object[] state = (Object[])this.state;
		// The advised call's own result, service.prepare(activity), is returned so the advice can
		// pass it back as the call's value.
		return(((SocialService)state[1]).prepare((Activity)state[2]));
	}

}
