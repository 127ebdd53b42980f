/*
 * Handles the title bar's back button through the same AspectJFix click wrapping as the other
 * listeners. handleBackClick takes the listener, view and join point that onClick packs into the
 * closure. When no keyboard is shown, it exits the diary at once.
 */
package com.quavolix.calendar.activity;

import android.os.Handler;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.sdk.core.DeviceUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 退掉日记返回前端
 * 
 */
class MooddiaryBackClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart JOIN_POINT;
	
	final MooddiaryActivity activity;

	static {
		// Prepares JOIN_POINT once when the class loads, before any click uses it.
		initJoinPoints();
	}
	
	MooddiaryBackClickListener(MooddiaryActivity activity) {
		this.activity = activity;
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("MooddiaryActivity.java", MooddiaryBackClickListener.class);
		JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.MooddiaryActivity$5", "android.view.View", "view", "", "void"), 380);
	}

	static final void handleBackClick(MooddiaryBackClickListener activity, View view, JoinPoint joinPoint) {
		// With the keyboard up, the keyboard is hidden first and exitDiary runs 100 ms later
		// through BackRunnable, so saving and finishing start after that delay.
		if(activity.activity.keyboardShown){
			DeviceUtils2.hideSoftInput(activity.activity);
			Handler handler = new Handler();
			handler.postDelayed(new BackRunnable(activity), 100);
		}else{
			activity.activity.exitDiary();
		}
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(JOIN_POINT, this, this, view);
			AspectJFix.getInstance().aroundOnClick(new MooddiaryQClickAdvice(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// 不声明受检异常地重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
