/*
 * Handles the action on the empty-state view of SymptomsAnalysisOneActivity. The click goes
 * through the AspectJFix around advice like the other listeners. performClick logs an event, sends
 * two dispatcher operations around the pending result callback and closes the activity.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ResultCancelClickListener implements View.OnClickListener {
	final SymptomsAnalysisOneActivity symptomsAnalysisOneActivity;

	ResultCancelClickListener(SymptomsAnalysisOneActivity symptomsAnalysisOneActivity) {
		this.symptomsAnalysisOneActivity = symptomsAnalysisOneActivity;
	}

	@Override
	public void onClick(View v) {
		try {
			AspectJFix.getInstance().aroundOnClick(new ResultCancelClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void performClick(com.quavolix.calendar.activity.ResultCancelClickListener listener, View v, JoinPoint joinPoint) {
		StatisticsManager.onEvent(listener.symptomsAnalysisOneActivity.getApplicationContext(), "fxy-msjl");
		ExtendOperationDispatcher.getInstance().dispatch(-202, "");
		// pendingResult is static and shared with SymptomsAnalysisOneActivity. It is null after a
		// launch through getNotifyIntent, so the callback is only reported when the screen was
		// opened with enter.
		if (null != SymptomsAnalysisOneActivity.pendingResult) {
			SymptomsAnalysisOneActivity.pendingResult.onResult(0);
		}
		ExtendOperationDispatcher.getInstance().dispatch(-102, "");
		// finish comes last because the activity's onDestroy clears pendingResult, so the callback
		// has to run before it.
		listener.symptomsAnalysisOneActivity.finish();
	}

	/**
	 * Built once at class load; each click wraps it in its own join point.
	 */
	private static JoinPoint.StaticPart joinPoint;
	static  {
		initJoinPoint();
	}

	private static void initJoinPoint() {
		Factory factory = new Factory("SymptomsAnalysisOneActivity.java", ResultCancelClickListener.class);
		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.SymptomsAnalysisOneActivity$3", "android.view.View", "v", "", "void"), 128);
	}

	// Rethrows whatever the around advice throws, checked or not, unchanged
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
