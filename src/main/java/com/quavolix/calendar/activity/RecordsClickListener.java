/*
 * Handles the title bar's right button, which leaves for the record list. onClick wraps the click
 * for AspectJFix. handleRecordsClick takes the same listener, view and join point, closes the
 * emoji and event panels, sends a statistic, and then starts saveAndOpenRecords.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 我的记录列表按钮
 * 
 */
class RecordsClickListener implements View.OnClickListener {
	private static JoinPoint.StaticPart JOIN_POINT;
	final MooddiaryActivity activity;

	static {
		// Fills JOIN_POINT at class load, before any click builds on it.
		initJoinPoints();
	}
	
	RecordsClickListener(MooddiaryActivity activity) {
		this.activity = activity;
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("MooddiaryActivity.java", RecordsClickListener.class);
		JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.MooddiaryActivity$6", "android.view.View", "v", "", "void"), 397);
	}

	static final void handleRecordsClick(RecordsClickListener activity, View v, JoinPoint joinPoint) {
		activity.activity.emojiLayout.closePanel();//隐藏键盘,如果键盘显示然后切换到记录界面，聚焦效果会在当前view上
		// The event panel is closed as well as the emoji panel; saveAndOpenRecords ignores calls
		// made while its save is still pending.
		activity.activity.toggleEmojiPanel(false);
		StatisticsManager.onEvent(activity.activity.getApplicationContext(), "rj-qbjl");
		activity.activity.saveAndOpenRecords();
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(JOIN_POINT, this, this, v);
			AspectJFix.getInstance().aroundOnClick(new RecordsClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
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
