/*
 * AspectJ around-closure that passes the weight-reduce delegate, clicked view and join point held
 * in state slots 0 to 2 to its click body. run ignores its argument array and returns null.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeWeightsReduceClickClosure extends AroundClosure {
	public HomeWeightsReduceClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		HomeWeightsReduceDelegate.onClick_aroundBody0((HomeWeightsReduceDelegate) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
