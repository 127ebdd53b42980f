/*
 * Calls PanelHelper.onClick with the helper and clicked View read from the closure state.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around 闭包：执行 PanelHelper 的原始点击逻辑
 */
public class SixthHandlerClickAspect extends AroundClosure {

	public SixthHandlerClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		// Slot 0 is the PanelHelper and slot 1 the clicked View.
		Object[] state = this.state;
		((PanelHelper) state[0]).onClick((View) state[1]);
		return null;
	}
}
