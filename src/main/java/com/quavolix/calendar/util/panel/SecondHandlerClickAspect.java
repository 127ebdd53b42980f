/*
 * Replays ExplainUrlUAltClickListener.onClick using the listener and clicked View stored in the
 * closure state.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around 闭包：执行 PanelClickHelper.ExplainUrlUAltClickListener 的原始点击逻辑
 */
public class SecondHandlerClickAspect extends AroundClosure {

	public SecondHandlerClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		// Only slots 0 and 1 are read; run's args are ignored and null is returned.
		Object[] state = this.state;
		((ExplainUrlUAltClickListener) state[0]).onClick((View) state[1]);
		return null;
	}
}
