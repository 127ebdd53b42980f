/*
 * AspectJ around-closure that runs the wrapped click by calling onClick on state[0], a
 * LoveRecordActivity, with state[1] as the View; returns null.
 */
package com.quavolix.calendar.activity.love;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 环绕通知的闭包，调用原始点击逻辑
 */
public class LoveRecordMClickAspect extends AroundClosure {

	public LoveRecordMClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		((LoveRecordActivity) state[0]).onClick((View) state[1]);
		return null;
	}
}
