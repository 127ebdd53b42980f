package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.crsdk.util.EventsUtils;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Right text in the title bar. It sends two statistics events, then opens the symptom record
 * screen.
 */
class RecordClickListener implements View.OnClickListener {
	final SymptomsAnalysisOneActivity symptomsAnalysisOneActivity;

	RecordClickListener(SymptomsAnalysisOneActivity symptomsAnalysisOneActivity) {
		this.symptomsAnalysisOneActivity = symptomsAnalysisOneActivity;
	}

	@Override
	public void onClick(View v) {
		try {
			// The closure carries this listener, the view and a join point. Any Throwable thrown
			// by AspectJFix.aroundOnClick is passed on unchanged.
			AspectJFix.getInstance().aroundOnClick(new RecordClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void performClick(com.quavolix.calendar.activity.RecordClickListener listener, View v, JoinPoint joinPoint) {
		// Both events are sent before the record screen is started.
		StatisticsManager.onEvent(listener.symptomsAnalysisOneActivity, "bsf-syjl");
		EventsUtils.getInstance().countEvent(listener.symptomsAnalysisOneActivity, "jkfx-syjl", -323, DynamicLangController.getPluginString(R.string.calendar_SymptomsAnalysisOneActivity_string_3));
		// SYMTOMSTATUS_MOTHER is spelled as declared in SymptomsAnalysisRecordActivity.
		SymptomsAnalysisRecordActivity.enter(listener.symptomsAnalysisOneActivity, SymptomsAnalysisRecordActivity.SYMTOMSTATUS_MOTHER);
	}

	private static JoinPoint.StaticPart joinPoint;
	static  {
		// Built at class load, before any onClick reads joinPoint.
		initJoinPoint();
	}

	private static void initJoinPoint() {
		Factory factory = new Factory("SymptomsAnalysisOneActivity.java", RecordClickListener.class);
		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.SymptomsAnalysisOneActivity$2", "android.view.View", "v", "", "void"), 107);
	}

	// Rethrows whatever the around advice throws, checked or not, unchanged
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
