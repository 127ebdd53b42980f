/*
 * Routes the click to LoveView's static handleSexualClick, passing the view, clicked View and
 * JoinPoint stored in state.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around 闭包：执行 LoveView 的原始点击逻辑
 */
public class LoveViewClickAspect extends AroundClosure {

	public LoveViewClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Slots 0 to 2 must match these three casts in order.
		LoveView.handleSexualClick((LoveView) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
