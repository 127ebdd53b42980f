/*
 * Answers a click on the Sunday-first setting screen by calling onBackPressed on that activity.
 * The click is not handled directly: onClick puts this listener, the view and a fresh join point
 * into a closure and passes it to AspectJFix.aroundOnClick, while handleClick holds the action.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CalendarSundayFirstBackClickListener implements View.OnClickListener {
	static {
		initAspect();
	}

	final CalendarSundayFirstActivity activity;
	private static JoinPoint.StaticPart joinPoint;

	CalendarSundayFirstBackClickListener(CalendarSundayFirstActivity activity) {
		this.activity = activity;
	}

	/**
	 * Called once, from the static block as the class loads, so joinPoint is set before any
	 * onClick builds a join point from it.
	 */
	private static void initAspect() {
		Factory instance = new Factory(
				"CalendarSundayFirstActivity.java",
				CalendarSundayFirstBackClickListener.class);
		joinPoint = instance.makeSJP("method-execution", instance.makeMethodSig("1", "onClick",
				"com.velmefen.seeyou.ui.activity.set.currency.CalendarSundayFirstActivity$3",
				"android.view.View", "view", "", "void"), 114);
	}

	static final void handleClick(CalendarSundayFirstBackClickListener backClickListener, View view,
			JoinPoint joinPoint) {
		backClickListener.activity.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint thisJoinPoint = Factory.makeJP(joinPoint, this, this, view);
			AspectJFix instance = AspectJFix.getInstance();
			Object[] objects = { this, view, thisJoinPoint };
			instance.aroundOnClick((new CalendarSundayFirstBackClosure(objects)).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Passes the caught throwable on unchanged, checked ones too, because rethrow throws
			// it under an unchecked cast.
			throw rethrow(throwable);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
