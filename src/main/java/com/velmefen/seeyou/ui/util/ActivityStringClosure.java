/*
 * An AspectJ around-closure that passes its captured activity, string and join point to
 * SoftInputUtilsKt.getActivityService and returns that call's result.
 */
package com.velmefen.seeyou.ui.util;

import android.app.Activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActivityStringClosure extends AroundClosure{

	public ActivityStringClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		 Object[] state = this.state;
		return SoftInputUtilsKt.getActivityService((Activity) state[0], (String) state[1], (JoinPoint) state[2]);
	}

}
