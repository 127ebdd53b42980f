/*
 * Cancel button handler for a DateDialog. Each click is wrapped with a JoinPoint in a closure and
 * passed to the AspectJFix aspect's around advice. The click clears the dialog's confirmed flag
 * and dismisses it, so the dismiss listener reports an unconfirmed result.
 */
package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {
	final DateDialog dateDialog;

	CancelClickListener(DateDialog dateDialog) {
		this.dateDialog = dateDialog;
	}

	static final void handleClick(CancelClickListener cancelClickListener,
			View v, JoinPoint joinPoint) {
		// The flag must be cleared before dismiss, because the dismiss listener reads it to choose
		// the result it reports.
		DateDialog.setConfirmed(cancelClickListener.dateDialog, false);
		cancelClickListener.dateDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Only wraps the click for AspectJFix. handleClick holds the real body.
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
			// the click is routed through the click aspect
			AspectJFix.aspectOf().aroundOnClick(
					new CancelClickClosure(new Object[] { this, v, joinPoint })
							.linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// sneakyThrow rethrows any Throwable, checked ones included, without declaring it.
			throw sneakyThrow(throwable);
		}
	}

	static {
		// Builds the static join point once, when the class loads; makeJP reuses it on every
		// click.
		Factory jpf = new Factory("DateDialog.java", CancelClickListener.class);
		ajc$tjp_0 = jpf
				.makeSJP(
						"method-execution",
						jpf.makeMethodSig("1", "onClick",
								"com.oblatia.framework.ui.widgets.dialog.bottomdialog.DateDialog$1",
								"android.view.View", "v", "", "void"), 53);
	}

	private static JoinPoint.StaticPart ajc$tjp_0;

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
