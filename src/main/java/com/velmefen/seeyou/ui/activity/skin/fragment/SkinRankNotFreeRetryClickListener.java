/*
 * Makes a click on the loading view retry the paid-skin load. onClick wraps the call in a
 * SkinRankNotFreeClickClosure and hands it to AspectJFix.aroundOnClick; running the closure calls
 * handleClick.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SkinRankNotFreeRetryClickListener implements
		View.OnClickListener {


	final SkinRankNotFreeFragment fragment;

	SkinRankNotFreeRetryClickListener(
			SkinRankNotFreeFragment fragment
	) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint currentJoinPoint = Factory.makeJP(joinPoint, this, this, v);
			AspectJFix aspectJFix = AspectJFix.getInstance();
			Object[] objects = {this,v, currentJoinPoint};
			// Any throwable raised through the advice is rethrown by sneakyThrow as it is.
			aspectJFix.aroundOnClick(new SkinRankNotFreeClickClosure(objects).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	// rethrows any throwable from the around advice without wrapping it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}


	private static JoinPoint.StaticPart joinPoint;
	static {
		initJoinPoint();
	}
	private static void initJoinPoint() {
		Factory factory = new Factory("SkinRankNotFreeFragment.java", SkinRankNotFreeRetryClickListener.class);
		// Advice that reads the join point's signature sees these strings, so they have to match
		// onClick's single View parameter.
		joinPoint = factory.makeSJP("method-execution",	factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.skin.fragment.SkinRankNotFreeFragment$3", "android.view.View", "v", "", "void"), 109);
	}

	final static void handleClick(SkinRankNotFreeRetryClickListener skinRankNotFreeRetryClickListener, View v, JoinPoint joinPoint) {
		// Passing true makes loadData show the loading and failure statuses on the loading view,
		// as on the first load.
		skinRankNotFreeRetryClickListener.fragment.loadData(true);
	}


}
