/*
 * AspectJ around-closure that passes the chart delegate, clicked view and join point held in state
 * slots 0 to 2 to HomeChartDelegate.handleClick. run ignores its argument array.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeChartClickClosure extends AroundClosure {
	public HomeChartClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		HomeChartDelegate.handleClick((HomeChartDelegate) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
