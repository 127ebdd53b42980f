/*
 * Runs CarefulViewClickListener's click handling from the state array captured at construction,
 * ignoring the args handed to run.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around 闭包：执行 CarefulView 点击监听的原始逻辑
 */
public class CarefulViewClickAspect extends AroundClosure {

	public CarefulViewClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// State slots must be listener, clicked View and JoinPoint in that order, or a cast throws
		// ClassCastException.
		CarefulViewClickListener.onClickAdvice((CarefulViewClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
