/*
 * Handles the begin-login button on the guide. initLoginButtons builds it with the flag it used
 * for the visible texts and with the last union account. With the flag set, the click requests
 * union login through the activity; otherwise it records the begin event, opens IDentifyActivity
 * and finishes the guide. Clicks pass through AspectJFix.aroundOnClick before reaching
 * onClickAdvice.
 */
package com.velmefen.seeyou.ui.activity.main.guide;

import android.view.View;

import com.velmefen.seeyou.account.unionlogin.UnionLoginBean;
import com.velmefen.seeyou.ui.activity.main.identify.IDentifyActivity;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.util.ActivityNavigator;
import app.AppContextHolder;
import com.oblatia.framework.statistics.StatisticsAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UnionLoginClickListener implements View.OnClickListener {

	final TestBGuideActivity activity;
	/**
	 * True exactly when initLoginButtons found a last union account, so bean is non-null whenever
	 * this is set.
	 */
	final boolean loggedIn;
	final UnionLoginBean bean;

	UnionLoginClickListener(TestBGuideActivity activity, boolean loggedIn, UnionLoginBean bean) {
		this.activity = activity;
		this.loggedIn = loggedIn;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
			AspectJFix dispatcher = AspectJFix.getInstance();
			Object[] args = {this, v, jp};
			// Dispatched through AspectJFix.aroundOnClick with the JoinPoint; anything thrown is rethrown
			// unchanged.
			dispatcher.aroundOnClick(new UnionLoginClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	static final void onClickAdvice(UnionLoginClickListener listener, View v, JoinPoint joinPoint) {
		if (listener.loggedIn) {
			StatisticsAgent.onEvent(AppContextHolder.getContext(), "b_yczhdl_dj");
			// The guide is not finished here; onUnionLoginEvent finishes it on a true flag or
			// opens the login page on a false one.
			listener.activity.loginWithUnionAccount(listener.bean);
			return;
		}

		StatisticsAgent.onEvent(AppContextHolder.getContext(), "b_ksty");
		// Without a last account the flow skips login and goes straight to IDentifyActivity.
		ActivityNavigator.startActivity(listener.activity.context, IDentifyActivity.class);
		listener.activity.finish();
		return;
	}

	// rethrows whatever the click aspect throws without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static JoinPoint.StaticPart joinPoint = null;
	static {
		initJoinPoint();
	}
	private static void initJoinPoint() {
		Factory factory = new Factory("TestBGuideActivity.java", UnionLoginClickListener.class);
		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.guide.TestBGuideActivity$2", "android.view.View", "v", "", "void"), 277);
	}
}
