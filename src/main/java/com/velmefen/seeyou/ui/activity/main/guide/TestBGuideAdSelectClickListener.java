/*
 * Handles a tap on an ad page's select label. addAdPages creates one instance per ad page, holding
 * that page's model, its label and the list shared by all pages. onClick builds a join point and
 * hands the click to AspectJFix.aroundOnClick. onClickAdvice flips the model's bSelected, swaps
 * the label's left drawable to match and saves the whole shared list.
 */
package com.velmefen.seeyou.ui.activity.main.guide;

import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.util.ViewUtilController;
import app.AppContextHolder;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TestBGuideAdSelectClickListener implements View.OnClickListener {
	final TestBGuideActivity activity;
	final GuideADModel model;
	final TextView view;
	/**
	 * Shared with every other ad listener of the same guide, so each save writes all selections.
	 */
	final List list;

	TestBGuideAdSelectClickListener(TestBGuideActivity activity, GuideADModel model, TextView view, List list) {
		this.activity = activity;
		this.model = model;
		this.view = view;
		this.list = list;
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
			AspectJFix dispatcher = AspectJFix.getInstance();
			Object[] args = {this, view, jp};
			dispatcher.aroundOnClick(new AdSelectClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	static final void onClickAdvice(TestBGuideAdSelectClickListener listener, View view, JoinPoint joinPoint) {
		// Example: a model marked selected in addAdPages becomes unselected on the first tap and
		// shows apk_chose_ad_no, then becomes selected again on the second tap.
		listener.model.bSelected = !listener.model.bSelected;
		if (listener.model.bSelected) {
			ViewUtilController.setCompoundDrawablesWithBounds(listener.view, listener.activity.getResources().getDrawable(R.drawable.apk_chose_ad_yes), null, null, null);
		} else {
			ViewUtilController.setCompoundDrawablesWithBounds(listener.view, listener.activity.getResources().getDrawable(R.drawable.apk_chose_ad_no), null, null, null);
		}
		GuideManager.getInstance().saveGuideAds(listener.list, AppContextHolder.getContext());
	}

	// rethrows whatever the click aspect throws without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The erased cast rethrows the original Throwable unchanged.
		throw (T) thrown;
	}

	private static JoinPoint.StaticPart joinPoint = null;
	static {
		initJoinPoint();
	}
	private static void initJoinPoint() {
		Factory factory = new Factory("TestBGuideActivity.java", TestBGuideAdSelectClickListener.class);
		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.guide.TestBGuideActivity$3", "android.view.View", "view", "", "void"), 408);
	}
}
