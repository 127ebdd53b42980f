package com.velmefen.seeyou.ui.activity.period.manager;

import okhttp3.d0_2;
import okhttp3.e0_2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomePeriodAroundClosure extends AroundClosure {

	public HomePeriodAroundClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// state must hold d0_2, e0_2 and JoinPoint in that order. The args passed to run are
		// ignored.
		Object[] state = this.state;
		return HomeRemindFragmentAspect.aroundBody((d0_2) state[0], (e0_2) state[1], (JoinPoint) state[2]);
	}
}
