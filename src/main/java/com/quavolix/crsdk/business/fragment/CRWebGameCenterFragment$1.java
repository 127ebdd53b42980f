/*
 * Back-button click listener that closes the hosting activity through an AspectJ around-advice. A
 * static join-point description is built once per class load. Each click wraps the listener, view
 * and a fresh join point in a closure and hands it to AspectJFix, which may run onClickBody
 * through the closure.
 */
package com.quavolix.crsdk.business.fragment;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

 class CRWebGameCenterFragment$1 implements View.OnClickListener{

	final com.quavolix.crsdk.business.fragment.CRWebGameCenterFragment fragment;

	private static org.aspectj.lang.JoinPoint.StaticPart joinPointStaticPart;
	static {
		initJoinPoints();
	}
	/**
	 * Runs once from the static block, so every click reuses the same static part instead of
	 * rebuilding the method signature.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("CRWebGameCenterFragment.java", CRWebGameCenterFragment$1.class);
		joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.business.fragment.CRWebGameCenterFragment$1", "android.view.View", "v", "", "void"), 74);
	}

	CRWebGameCenterFragment$1(com.quavolix.crsdk.business.fragment.CRWebGameCenterFragment fragment) {
		super();
		this.fragment = fragment;

	}

	/**
	 * Finishes the fragment's activity; this needs the fragment to still be attached, since
	 * getActivity() is null once it is detached.
	 */
	static final  void onClickBody(CRWebGameCenterFragment$1 listener, android.view.View view, org.aspectj.lang.JoinPoint joinPoint) {
		listener.fragment.getActivity().finish();

	}
	
	
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(android.view.View view) {
		try {
			// Routes the click through the around-advice, which then runs onClickBody.
			JoinPoint joinPointmp = Factory.makeJP(joinPointStaticPart, this, this, view);
			CRWebGameCenterFragment$1$AjcClosure1 closure = new CRWebGameCenterFragment$1$AjcClosure1(new Object[]{this, view, joinPointmp});
			// The advice decides whether the closure runs, so onClickBody executes only if
			// aroundOnClick proceeds.
			AspectJFix.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * The erased cast lets a checked Throwable from the advice escape unchanged without being
	 * wrapped; it never actually returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
