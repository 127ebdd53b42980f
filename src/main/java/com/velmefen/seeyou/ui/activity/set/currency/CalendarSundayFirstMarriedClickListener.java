/*
 * Answers a click on one option of the Sunday-first setting screen by setting the activity's
 * sundayFirst flag to false and then calling updateCheckState. As with the back listener, onClick
 * does not act itself: it puts this listener, the view and a fresh join point into a closure for
 * AspectJFix.aroundOnClick, and handleClick holds the action.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CalendarSundayFirstMarriedClickListener implements View.OnClickListener {
	static {
		initAspect();
	}

	final CalendarSundayFirstActivity activity;
	private static JoinPoint.StaticPart joinPoint;

	CalendarSundayFirstMarriedClickListener(CalendarSundayFirstActivity activity) {
		this.activity = activity;
	}

	/**
	 * Called once from the static block, so the static joinPoint exists before the first onClick
	 * needs it.
	 */
	private static void initAspect() {
		Factory instance = new Factory(
				"CalendarSundayFirstActivity.java",
				CalendarSundayFirstMarriedClickListener.class);
		joinPoint = instance.makeSJP("method-execution", instance.makeMethodSig("1", "onClick",
				"com.velmefen.seeyou.ui.activity.set.currency.CalendarSundayFirstActivity$2",
				"android.view.View", "view", "", "void"), 107);
	}

	static final void handleClick(CalendarSundayFirstMarriedClickListener marriedClickListener, View view,
			JoinPoint joinPoint) {
		// The flag is set before updateCheckState runs, so the update reads false.
		marriedClickListener.activity.sundayFirst = false;
		marriedClickListener.activity.updateCheckState();
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint thisJoinPoint = Factory.makeJP(joinPoint, this, this, view);
			AspectJFix instance = AspectJFix.getInstance();
			Object[] objects = { this, view, thisJoinPoint };
			instance.aroundOnClick((new CalendarSundayFirstMarriedClosure(objects)).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Rethrows the caught throwable as it is, checked ones included, through rethrow's
			// unchecked cast.
			throw rethrow(throwable);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
