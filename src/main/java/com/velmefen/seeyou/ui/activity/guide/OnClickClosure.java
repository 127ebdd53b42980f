/*
 * Around-advice closure whose run ignores its argument and calls GuideLoginActivity.onViewClick
 * with the activity, view and join point held in its state array.
 */
package com.velmefen.seeyou.ui.activity.guide;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
	public OnClickClosure(Object[] args) {
		super(args);
	}
	
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		GuideLoginActivity.onViewClick((GuideLoginActivity) state[0],(View) state[1],(JoinPoint) state[2]);
		return null;
	}
}
