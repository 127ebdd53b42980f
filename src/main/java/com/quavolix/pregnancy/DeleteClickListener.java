/*
 * Handles the preview's Delete icon by sending each click through AspectJ around advice; when it
 * proceeds, the controller's callback receives onDelete.
 */
package com.quavolix.pregnancy;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
final PreviewImageController controller;



	DeleteClickListener(PreviewImageController controller) {
		this.controller = controller;
	}

	/**
	 * A null callback, as left by PreviewImageController.release, turns the click into a no-op.
	 */
	static final void handleDeleteClick(DeleteClickListener v, android.view.View p1, org.aspectj.lang.JoinPoint jp) {
		if (v.controller.callback == null) return;
		v.controller.callback.onDelete();
		return;
	}
	private static void initJoinPoints() {
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory(  "PregnancyPreviewImageController.java",  DeleteClickListener.class );

		joinPoint =   factory.makeSJP("method-execution",  factory.makeMethodSig( "1", "onClick", "com.quavolix.pregnancy.PregnancyPreviewImageController$3", "android.view.View", "v", "", "void" ), 160);
	}
	static {
		initJoinPoints();
	}
	/**
	 * Has no initializer, so the value assigned by the static block above, which runs first in
	 * textual order, is kept; adding an initializer would overwrite it.
	 */
	private static org.aspectj.lang.JoinPoint.StaticPart joinPoint;
	@Override
	public void onClick(View p1) {
try
 {
	org.aspectj.lang.JoinPoint jp = org.aspectj.runtime.reflect.Factory.makeJP( joinPoint,  this, this, p1);

	// The per-click JoinPoint and closure carry this listener and the view so handleDeleteClick
	// can be reached from the advice.
	com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix.getInstance().aroundOnClick((new DeleteClickClosure(new Object[]{ this, p1, jp })).linkClosureAndJoinPoint(69648));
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
