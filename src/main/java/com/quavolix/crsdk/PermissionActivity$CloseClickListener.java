/*
 * Close-button listener for the permission screen, routed through the AspectJFix aspect. onClick
 * builds a join point from a static part prepared once at class load, packs this listener, the
 * view and the join point into a closure, and hands it to aroundOnClick. The activity finishes
 * only if the aspect proceeds and the closure calls onClickBody.
 */
package com.quavolix.crsdk;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PermissionActivity$CloseClickListener implements View.OnClickListener {
private static JoinPoint.StaticPart ajc$tjp_0;
final PermissionActivity activity;

static {
	ajc$preClinit();
}

PermissionActivity$CloseClickListener(PermissionActivity activity){
	this.activity = activity;
}

private static void ajc$preClinit() {
    Factory factory = new Factory("PermissionActivity.java", PermissionActivity$CloseClickListener.class);
    // Built once in the static initializer; every click reuses it to make its join point.
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1","onClick","com.quavolix.crsdk.PermissionActivity$1","android.view.View","v","","void"),68);
}

static final void onClickBody(PermissionActivity$CloseClickListener ajc$this, View view, JoinPoint ajc$joinPoint) {
	// The real click action, reached only through the closure's run.
	ajc$this.activity.finish();
}

@Override
public void onClick(View v){
	try {
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
		AspectJFix aspect = AspectJFix.getInstance();
		Object[] state = {this, v, joinPoint};
		aspect.aroundOnClick(new PermissionActivity$CloseClickListener$OnClickClosure(state).linkClosureAndJoinPoint(69648));
	} catch (Throwable throwable) {
		// Any throwable from the aspect or the body leaves unwrapped, even a checked one, although
		// onClick declares none.
		throw rethrow(throwable);
	}
}

// rethrows any throwable without declaring it
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
	throw (T) thrown;
}
}
