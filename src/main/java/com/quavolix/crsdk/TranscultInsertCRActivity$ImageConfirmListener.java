/*
 * Click listener for the ad image in the full-screen ad dialog, routed through the AspectJFix
 * aspect. onClick wraps this listener, the view and a join point in a closure for aroundOnClick.
 * When the closure runs, onClickBody reports the click to the static insert-ad listener, logs a
 * "PopupAd" click statistic, then dismisses the dialog and finishes the activity.
 */
package com.quavolix.crsdk;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.GaStatisticsUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TranscultInsertCRActivity$ImageConfirmListener implements View.OnClickListener {
private static JoinPoint.StaticPart ajc$tjp_0;
final TranscultInsertCRActivity activity;
final CRModel admodel;

static {
	ajc$preClinit();
}

TranscultInsertCRActivity$ImageConfirmListener(TranscultInsertCRActivity activity, CRModel admodel){
	this.activity = activity;
	this.admodel = admodel;
}

private static void ajc$preClinit() {
    Factory factory = new Factory("TranscultInsertCRActivity.java", TranscultInsertCRActivity$ImageConfirmListener.class);
    // Built once at class load; every click builds its join point from it.
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1","onClick","com.quavolix.crsdk.TranscultInsertCRActivity$2","android.view.View","v","","void"),170);
}

static final void onClickBody(TranscultInsertCRActivity$ImageConfirmListener ajc$this, View v, JoinPoint ajc$joinPoint) {
	// Read from the static field each time, because onDestroy may have set it to null.
	OnInsertCRListener listener = TranscultInsertCRActivity.mOnInsertCRListener;
	if (listener != null) {
		listener.onClick(ajc$this.admodel);
	}
	// Logged even when no listener is registered.
	GaStatisticsUtil.clickAd(ajc$this.activity, "PopupAd");
	ajc$this.activity.mDialog.dismiss();
	// Dismiss comes first, so the dialog is closed before the activity goes.
	ajc$this.activity.finish();
}

@Override
public void onClick(View v){
	try {
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
		AspectJFix aspect = AspectJFix.getInstance();
		Object[] state = {this, v, joinPoint};
		aspect.aroundOnClick(new TranscultInsertCRActivity$ImageConfirmListener$OnClickClosure(state).linkClosureAndJoinPoint(69648));
	} catch (Throwable throwable) {
		// Rethrows anything from the aspect or body unchanged, checked exceptions included.
		throw rethrow(throwable);
	}
}

// rethrows any throwable without declaring it
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	throw (T) thrown;
}
}
