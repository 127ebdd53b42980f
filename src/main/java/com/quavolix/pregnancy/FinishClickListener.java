/*
 * Handles the Finish button in select mode: each click builds a JoinPoint and goes through AspectJ
 * around advice, and when the advice proceeds, handleFinishClick asks the controller for the
 * checked ids and calls onSelectFinish only if at least one is checked.
 */
package com.quavolix.pregnancy;

import android.view.View;

import app.callback.PanelListener;

import java.util.List;

class FinishClickListener implements View.OnClickListener {
final PreviewImageController controller;

/**
 * Held separately from controller.callback, so release, which nulls that field, does not stop this
 * listener from calling onSelectFinish.
 */
final PanelListener panelListener;

	FinishClickListener(PreviewImageController controller, PanelListener panelListener) {
		this.controller = controller;
		this.panelListener = panelListener;
	}

	static final void handleFinishClick(FinishClickListener p0, android.view.View v, org.aspectj.lang.JoinPoint jp) {
		List<Integer> list = p0.controller.getSelectedIds();
		// Only ids checked in checkedStates count here; config.outOfImageSize, which the button
		// label adds, does not.
		if (list.size() <= 0) {
			return;
		}
		p0.panelListener.onSelectFinish();
		return;
	}
	private static void initJoinPoints() {
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory(  "PregnancyPreviewImageController.java",  FinishClickListener.class );

		joinPoint =   factory.makeSJP("method-execution",  factory.makeMethodSig( "1", "onClick", "com.quavolix.pregnancy.PregnancyPreviewImageController$2", "android.view.View", "v", "", "void" ), 138);
	}
	static {
		initJoinPoints();
	}
	private static org.aspectj.lang.JoinPoint.StaticPart joinPoint;
	@Override
	public void onClick(View v) {
try
 {
	org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP( joinPoint,  this, this, v);

	com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix.getInstance().aroundOnClick((new FinishClickClosure(new Object[]{ this, v, jp })).linkClosureAndJoinPoint(69648));
}
catch(Throwable t)
 {
throw rethrow(t);
}
	}

	private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T
{
	throw (T)t;
}



}
