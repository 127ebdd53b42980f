/*
 * Calls HabitView's own onClick, with the view instance and clicked View read from the closure
 * state.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around 闭包：执行 HabitView 的原始点击逻辑
 */
public class HabitViewClickAspect extends AroundClosure {

	public HabitViewClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		// Slot 0 is the HabitView and slot 1 the clicked View.
		Object[] state = this.state;
		((HabitView) state[0]).onClick((View) state[1]);
		return null;
	}
}
