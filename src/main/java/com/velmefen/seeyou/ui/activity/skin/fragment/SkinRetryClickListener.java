/*
 * Handles taps on MySkinFragment's loading view by reloading the skin list with the loading status
 * shown. onClick makes a JoinPoint from the static part prepared in the class initializer. It
 * passes the listener, the view and that join point in a closure to aroundOnClick, and handleClick
 * holds the reload.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class SkinRetryClickListener implements View.OnClickListener {
	
    final MySkinFragment fragment;

	private static StaticPart joinPoint;

	static final void handleClick(SkinRetryClickListener skinRetryClickListener, View view,
			JoinPoint joinPoint) {
		// With showLoading true, the loading status appears only while skinList is empty.
		// Otherwise the view is hidden.
		skinRetryClickListener.fragment.loadSkins(true);
	}

    SkinRetryClickListener (MySkinFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {
		try {
			   // Uses the class's static part, built in the static block before any click.
			   JoinPoint joinPoint = Factory.makeJP(SkinRetryClickListener.joinPoint, this, this, v);
			   AspectJFix.getInstance().aroundOnClick(new MySkinFragmentClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Checked throwables from the around call propagate without wrapping.
			throw sneakyThrow(throwable);
		}
	}

	private static void initJoinPoint() {
		Factory factory = new Factory("MySkinFragment.java", SkinRetryClickListener.class);
		// Describes onClick(View v), the single method these join points refer to.
		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.skin.fragment.MySkinFragment$2", "android.view.View", "v", "", "void"), 78);
	}

	static {
		initJoinPoint();
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
