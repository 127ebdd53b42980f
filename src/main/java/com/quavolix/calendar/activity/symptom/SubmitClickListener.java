/*
 * Saves the symptom selection when the confirm control is clicked. onClick routes the click
 * through AspectJFix.aroundOnClick with a closure over the listener, view and join point.
 * ajc$package_1 does the work: it commits any pending tag and hands the activity's current
 * SymptomModel to the static callback. It then hides the keyboard and closes the activity.
 */
package com.quavolix.calendar.activity.symptom;

import android.view.View;

import com.quavolix.calendar.model.SymptomModel;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.sdk.core.DisplayUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class SubmitClickListener implements View.OnClickListener {
	final SymptomActivity activity;
	SubmitClickListener(SymptomActivity activity) {
	super(); 
	this.activity = activity;
	}
	@Override
	public void onClick(View v) {
	try {
	JoinPoint jP = Factory.makeJP(ajc$tjp_1, this, this, v);
	AspectJFix aspectj = AspectJFix.getInstance();
	Object[] args = {this, v, jP};
	aspectj.aroundOnClick(new AjcClosure1(args).linkClosureAndJoinPoint(69648));
	} catch (Throwable throwable) {
	throw rethrow(throwable);
	}
	}
	
	static final void ajc$package_1(SubmitClickListener clickListener, View view, JoinPoint joinPoint) {
	// 正在输入的标签未通过校验时不保存
	if (clickListener.activity.tagGroup.appendMode && !clickListener.activity.tagGroup.submitInputTag()) {
	// If the pending tag is rejected, nothing is saved and the screen stays open, so the user can
	// correct the input.
	return;
	}
	// With no callback registered nothing is saved, but the keyboard is still hidden and the
	// activity still finishes.
	if (SymptomBaseActivity.listener != null) {
	SymptomModel symptom = clickListener.activity.getSymptom();
	// 记录症状
	if (symptom.hasRecord()) {
	EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "zz-zdyzz", -334, null);
	}
	// getSymptom has already pulled the tag group's current tags into the model, so the callback
	// sees tags typed but not yet saved elsewhere.
	SymptomBaseActivity.listener.onSave(symptom);
	}
	DisplayUtils.hideSoftInput(clickListener.activity);
	clickListener.activity.finish();
	}
	
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	throw (T) thrown;
	}
	
	/* static fields */
	private static JoinPoint.StaticPart ajc$tjp_1;
	
	static {
	ajc$preClinit();
	}
	
	/* ajc$preClinit */
	private static void ajc$preClinit() {
	Factory factory = new Factory("SymptomActivity.java", SubmitClickListener.class);
	ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.symptom.SymptomActivity$2", "android.view.View", "v", "", "void"), 165);
	}
}
