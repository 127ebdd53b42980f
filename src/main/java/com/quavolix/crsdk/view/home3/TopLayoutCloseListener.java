/*
 * Handles the top layout's close click through an AspectJ around closure. onClick builds a join
 * point, wraps the listener, view and join point in a TopLayoutCloseClosure and passes it to
 * AspectJFix.aroundOnClick. The real work happens in onClickBody when the closure runs.
 */
package com.quavolix.crsdk.view.home3;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TopLayoutCloseListener implements View.OnClickListener {
	final CRHome3BaseTopLayout topLayout;
	final View.OnClickListener listener;
	final CRModel crModel;
	/**
	 * Built once in the static initializer and shared by every instance.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint;

	static {
		preClinitJoinPoints();
	}
	TopLayoutCloseListener(CRHome3BaseTopLayout topLayout, View.OnClickListener listener, CRModel crModel) {
		this.topLayout = topLayout;
		this.listener = listener;
		this.crModel = crModel;
	}
	static private void preClinitJoinPoints() {
		Factory factory = new Factory("CRHome3BaseTopLayout.java",TopLayoutCloseListener.class);
		onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.home3.CRHome3BaseTopLayout$1", "android.view.View", "v", "", "void"), 103);
	}
	/**
	 * Without a listener nothing happens, and the ad is destroyed only after the listener has run.
	 */
	static final void onClickBody(TopLayoutCloseListener o, View v, JoinPoint jp) {
		if (o.listener != null) {
			o.listener.onClick(v);
			if (o.crModel.isGmsSDKModel()) {
				o.crModel.sdk_info.getGmsNativeAd().destroy();
			}
		}
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint makeJP = Factory.makeJP(onClickJoinPoint, this, this, v);
			AspectJFix aspectJFix = AspectJFix.getInstance();
			Object[] state = {this, v, makeJP};
			// The body runs only if aroundOnClick invokes the closure's run().
			aspectJFix.aroundOnClick(new TopLayoutCloseClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// 将受检异常原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
