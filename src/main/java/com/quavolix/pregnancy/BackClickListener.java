/*
 * Handles the preview's Back button by sending each click through AspectJ around advice, whose
 * proceeding leads to the controller's callback.
 */
package com.quavolix.pregnancy;

import android.view.View;

class BackClickListener implements View.OnClickListener {
final PreviewImageController controller;



	BackClickListener(PreviewImageController controller) {
		this.controller = controller;
	}

	/**
	 * Does nothing when the controller's callback is null, for example after
	 * PreviewImageController.release, so late clicks are ignored.
	 */
	static final void handleBackClick(BackClickListener v, android.view.View p1, org.aspectj.lang.JoinPoint jp) {
		if (v.controller.callback == null) return;
		v.controller.callback.onBackAction();
		return;
	}
	private static void initJoinPoints() {
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory(  "PregnancyPreviewImageController.java",  BackClickListener.class );

		joinPoint =   factory.makeSJP("method-execution",  factory.makeMethodSig( "1", "onClick", "com.quavolix.pregnancy.PregnancyPreviewImageController$1", "android.view.View", "v", "", "void" ), 92);
	}
	static {
		initJoinPoints();
	}
	private static org.aspectj.lang.JoinPoint.StaticPart joinPoint;
	@Override
	public void onClick(View p1) {
try
 {
	org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP( joinPoint,  this, this, p1);

	// Builds a JoinPoint for each click and hands the closure to AspectJFix.aroundOnClick;
	// handleBackClick runs when that advice proceeds.
	com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix.getInstance().aroundOnClick((new BackClickClosure(new Object[]{ this, p1, jp })).linkClosureAndJoinPoint(69648));
}
catch(Throwable t)
 {
throw rethrow(t);
}
	}

	/**
	 * Throws t unchanged; T is inferred as unchecked at the call, so checked exceptions leave
	 * onClick without wrapping.
	 */
	private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T
{
	throw (T)t;
}



}
