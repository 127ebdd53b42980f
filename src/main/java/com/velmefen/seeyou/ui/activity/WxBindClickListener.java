/*
 * Handles the bind button of BindWeixinActivity by routing the click through AspectJFix's
 * aroundClick advice. That advice receives a WxBindClickClosure holding this listener, the view
 * and a join point. When the closure runs, onClickAdvice starts a login with ShareType.WX_FRIENDS
 * on the activity's controller. The join point's static part is built once, in the static
 * initializer.
 */
package com.velmefen.seeyou.ui.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.share.ShareType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WxBindClickListener implements View.OnClickListener {

	final BindWeixinActivity activity;

	WxBindClickListener(BindWeixinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, v);
			AspectJFix.aspectOf().aroundClick(new WxBindClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	static final void onClickAdvice(WxBindClickListener listener, View v, final org.aspectj.lang.JoinPoint jp) {
		// The outcome is not returned here. BindWeixinActivity learns it from the account events
		// it handles in onAccountEvent.
		listener.activity.loginController.startLoginWithFlag(ShareType.WX_FRIENDS, false);
	}

	private static void initJoinPoints() {
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("BindWeixinActivity.java", WxBindClickListener.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.BindWeixinActivity$1", "android.view.View", "v", "", "void"), 67);
	}

	// Rethrows any throwable unchecked
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	static {
		initJoinPoints();
	}

	private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0;

}
