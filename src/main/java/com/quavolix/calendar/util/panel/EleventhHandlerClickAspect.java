/*
 * Calls ExplainPeriodClickListener.onClick through the closure, taking both listener and View from
 * the state captured at construction.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around 闭包：执行 PanelClickHelper.ExplainPeriodClickListener 的原始点击逻辑
 */
public class EleventhHandlerClickAspect extends AroundClosure {

	public EleventhHandlerClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		// args is never read; casting slot 0 or 1 fails if the state is built in another order.
		Object[] state = this.state;
		((ExplainPeriodClickListener) state[0]).onClick((View) state[1]);
		return null;
	}
}
