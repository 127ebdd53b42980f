/*
 * Handles taps on the back area by sending each click through an AspectJ around-advice before the
 * real action runs. The static part for the join point is built once when the class loads. onClick
 * makes a join point from it and packs this listener, the view and that join point into a
 * BackClickClosure. It then hands the linked closure to AspectJFix.aroundOnClick. When the closure
 * runs, onBackClick logs a statistics event and calls the helper's callback with null if one is
 * set.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.header;

import android.view.View;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
	final TitleBarHelper helper;

	BackClickListener(TitleBarHelper helper) {
		this.helper = helper;
	}

	private static JoinPoint.StaticPart pointcut;

	static {
		initPointcut();
	}

	private static void initPointcut() {
		Factory factory = new Factory("TitleBarHelper.java",
				BackClickListener.class);
		pointcut = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.velmefen.seeyou.ui.activity.sybero.multi.header.TitleBarHelper$2",
						"android.view.View", "v", "", "void"), 134);
	}

	static final void onBackClick(BackClickListener listener, View v, JoinPoint joinPoint) {
		StatisticsManager.onEvent(AppContextHolder.getContext(), "dhlfh");
		// The callback is optional; when it is null, the click only logs the event.
		if (listener.helper.callback != null) {
			listener.helper.callback.OnCallBack(null);
		}
	}

	@Override
	public void onClick(View v) {

		try {
			JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
			AspectJFix aspect = AspectJFix.getInstance();
			Object[] args = new Object[]{this, v, joinPoint};
			BackClickClosure closure = new BackClickClosure(args);
			aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Checked throwables from the advice leave unwrapped, since onClick cannot declare
			// them.
			throw sneakyThrow(throwable);
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
