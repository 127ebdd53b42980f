/*
 * Routes the click to MoodView.toggleMoodTag with the view, clicked View and JoinPoint taken from
 * state slots 0 to 2.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around 闭包：执行 MoodView 的原始点击逻辑
 */
public class MoodViewClickAspect extends AroundClosure {

	public MoodViewClickAspect(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MoodView.toggleMoodTag((MoodView) state[0], (View) state[1], (JoinPoint) state[2]);
		// Returns null regardless of the click outcome.
		return null;
	}
}
