/*
 * Calls ExplainUrlXClickListener.onClick using the listener and View saved in the closure state,
 * not run's args.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around 闭包：执行 PanelClickHelper.ExplainUrlXClickListener 的原始点击逻辑
 */
public class FifthHandlerClickAspect extends AroundClosure {

	public FifthHandlerClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		// Slot 0 must hold the listener and slot 1 the clicked View; run then returns null.
		Object[] state = this.state;
		((ExplainUrlXClickListener) state[0]).onClick((View) state[1]);
		return null;
	}
}
