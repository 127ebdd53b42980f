/*
 * Checkbox click listener for MsgCommunityAdapter rows that passes each click through AspectJFix's
 * around-click advice. onClick builds a JoinPoint from the static part set up in the class
 * initializer, wraps the listener, view and join point in a ToggleClickClosure, and hands it to
 * aroundOnClick. When the advice proceeds, the closure calls handleClick, which toggles the bound
 * model through the adapter.
 */
package com.oblatia.message.ui.community;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.model.MessageAdapterModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ToggleClickListener implements View.OnClickListener {
	final MsgCommunityAdapter adapter;
	final MessageAdapterModel model;

	ToggleClickListener(MsgCommunityAdapter adapter, MessageAdapterModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
			AspectJFix aspectJFix = AspectJFix.getInstance();
			ToggleClickClosure aspectJFix2 = new ToggleClickClosure(new Object[]{this, v, joinPoint});
			aspectJFix.aroundOnClick(aspectJFix2.linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	static {
		initJoinPoint();
	}

	static final void handleClick(ToggleClickListener this_, View v, JoinPoint joinPoint) {
		this_.adapter.toggleSelect(this_.model);
	}

	private static JoinPoint.StaticPart staticPart;

	/**
	 * 初始化切点静态信息
	 */
	private static void initJoinPoint() {
		Factory factory = new Factory("MsgCommunityAdapter.java", ToggleClickListener.class);
		staticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.MsgCommunityAdapter$5", "android.view.View", "view", "", "void"), 446);
	}

	// 原样抛出切面处理中产生的异常
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast through the type parameter rethrows any throwable unchanged, checked ones
		// included; the declared RuntimeException return value is never produced.
		throw (T) thrown;
	}
}
