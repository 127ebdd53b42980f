package com.quavolix.calendar.activity.leukorrhea;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
	public OnClickClosure(Object[] args) {
		super(args);}
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// This unpacks state in the order BackClickListener.onClick packs it. A click has no
		// result, so it returns null.
		BackClickListener.onBackClicked((BackClickListener)state[0],(android.view.View)state[1],(JoinPoint)state[2]);return null;
	}
}
