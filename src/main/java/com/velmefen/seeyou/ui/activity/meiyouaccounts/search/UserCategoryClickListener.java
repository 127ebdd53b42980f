/*
 * Reloads the recommended-user category screen's data when its view is clicked, sending the click
 * through AspectJFix's around-click advice. The static init stores one join-point static part.
 * Each onClick builds a join point from that part, packs it with the listener and view into a
 * UserCategoryClickClosure, and hands the closure to aroundOnClick. onClickBody holds the click's
 * work, which is calling loadData(true) on the activity.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UserCategoryClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart clickJoinPoint;
	final MyhRecommendUserCategoryActivity activity;

	static {
		// onClick reads clickJoinPoint, so this must run before any click arrives.
		ajc$preClinit();
	}

	UserCategoryClickListener(MyhRecommendUserCategoryActivity activity) {
		this.activity = activity;
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("MyhRecommendUserCategoryActivity.java", UserCategoryClickListener.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
				"com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhRecommendUserCategoryActivity$2",
				"android.view.View", "v", "", "void"), 210);
	}

	static final void onClickBody(UserCategoryClickListener listener, View v, JoinPoint joinPoint) {
		listener.activity.loadData(true);
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
			AspectJFix aspectJFix = AspectJFix.getInstance();
			// Order is listener, view, join point, because a closure reads its state by index.
			Object[] objects = new Object[]{this, v, joinPoint};
			aspectJFix.aroundOnClick(new UserCategoryClickClosure(objects).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Passes whatever the advice threw, checked or not, out of onClick without wrapping
			// it.
			throw rethrow(throwable);
		}
	}

	// 不经检查地原样抛出异常
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
