/*
 * Handles the title bar back button of SymptomsAnalysisOneActivity by passing the click to the
 * AspectJFix around advice, as a closure with the listener, the view and a join point.
 * performClick holds the work, which is only a call to the activity's onBackPressed.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
	final SymptomsAnalysisOneActivity symptomsAnalysisOneActivity;

	BackClickListener(SymptomsAnalysisOneActivity symptomsAnalysisOneActivity) {
		this.symptomsAnalysisOneActivity = symptomsAnalysisOneActivity;
	}

	@Override
	public void onClick(View v) {
		try {
			AspectJFix.getInstance().aroundOnClick(new BackClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void performClick(com.quavolix.calendar.activity.BackClickListener listener, View v, JoinPoint joinPoint) {
		listener.symptomsAnalysisOneActivity.onBackPressed();
	}

	/**
	 * The static part is created once at class load and shared by every click; each click builds
	 * its own join point on top of it.
	 */
	private static JoinPoint.StaticPart joinPoint;
	static  {
		initJoinPoint();
	}

	private static void initJoinPoint() {
		Factory factory = new Factory("SymptomsAnalysisOneActivity.java", BackClickListener.class);
		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.SymptomsAnalysisOneActivity$1", "android.view.View", "v", "", "void"), 98);
	}

	// Rethrows whatever the around advice throws, checked or not, unchanged
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
