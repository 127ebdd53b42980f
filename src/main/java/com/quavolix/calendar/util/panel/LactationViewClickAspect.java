/*
 * Calls LactationView's own onClick, with the view instance and clicked View read from the closure
 * state.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around 闭包：执行 LactationView 的原始点击逻辑
 */
public class LactationViewClickAspect extends AroundClosure {

	public LactationViewClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		// run ignores args and always returns null.
		Object[] state = this.state;
		((LactationView) state[0]).onClick((View) state[1]);
		return null;
	}
}
