/*
 * Invokes a plain View.OnClickListener stored in slot 0 with the View in slot 1, so any listener
 * implementation fits.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around 闭包：执行面板提示点击监听（View.OnClickListener）的原始点击逻辑
 */
public class TenthHandlerClickAspect extends AroundClosure {

	public TenthHandlerClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		// args is ignored and null is always returned.
		Object[] state = this.state;
		((View.OnClickListener) state[0]).onClick((View) state[1]);
		return null;
	}
}
