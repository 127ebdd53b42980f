/*
 * Handles taps on the message area by sending each click through an AspectJ around-advice before
 * the real action runs. The static part for the join point is built once when the class loads.
 * onClick builds a join point, packs this listener, the view and the join point into a
 * MessageClickClosure, and hands the linked closure to AspectJFix.aroundOnClick. When the closure
 * runs, onMessageClick gets an IMessageinFunction implementation through ProtocolInterpreter and
 * asks it to show the message screen.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.header;

import android.view.View;

import com.velmefen.seeyou.messagein.IMessageinFunction;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.summer.ProtocolInterpreter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MessageClickListener implements View.OnClickListener {
	final TitleBarHelper helper;

	MessageClickListener(TitleBarHelper helper) {
		this.helper = helper;
	}

	private static JoinPoint.StaticPart pointcut;

	static {
		initPointcut();
	}

	private static void initPointcut() {
		Factory factory = new Factory("TitleBarHelper.java",
				MessageClickListener.class);
		pointcut = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.velmefen.seeyou.ui.activity.sybero.multi.header.TitleBarHelper$4",
						"android.view.View", "v", "", "void"), 152);
	}

	static final void onMessageClick(MessageClickListener listener, View v,
									 JoinPoint joinPoint) {

		// Reads the helper's activity to get the application context, so the helper must have been
		// built with a non-null activity.
		ProtocolInterpreter.getDefault()
				.create(IMessageinFunction.class)
				.showMessageActivity(
						listener.helper.activity.getApplicationContext(), null);
	}

	@Override
	public void onClick(View v) {

		try {
			JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
			AspectJFix aspect = AspectJFix.getInstance();
			Object[] args = new Object[]{this, v, joinPoint};
			MessageClickClosure closure = new MessageClickClosure(args);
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
