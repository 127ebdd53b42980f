package com.velmefen.seeyou.ui.activity.period.manager;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomePeriodAroundClosure extends AroundClosure {

	public HomePeriodAroundClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// state must hold the OkHttpClient, the Request and the JoinPoint in that order. The args
		// passed to run are ignored; the woven call is client.newCall(request).
		Object[] state = this.state;
		return ((OkHttpClient) state[0]).newCall((Request) state[1]);
	}
}
