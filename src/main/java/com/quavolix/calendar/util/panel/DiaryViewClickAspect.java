/*
 * Runs OnMoodClickListener's static click handler from the closure state instead of run's args,
 * always returning null afterwards.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around 闭包：执行 DiaryView 点击监听的原始逻辑
 */
public class DiaryViewClickAspect extends AroundClosure {

	public DiaryViewClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Listener, clicked View and JoinPoint come from slots 0 to 2; a different order breaks
		// the casts.
		OnMoodClickListener.handleClick((OnMoodClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
