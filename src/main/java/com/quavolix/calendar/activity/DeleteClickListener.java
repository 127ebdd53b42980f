/*
 * Handles the delete button. onClick wraps each click in an AspectJ join point and passes a
 * closure holding this listener, the view and that point to AspectJFix.aroundOnClick.
 * handleDeleteClick takes those same three values, sends a statistic event and asks the activity
 * to confirm clearing the current record. Any Throwable from the wrapper is rethrown unchanged.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 删除按钮点击
 * 
 */
class DeleteClickListener implements View.OnClickListener {
	/**
	 * Filled once by the static block when the class loads, before any click builds a join point
	 * from it.
	 */
	private static JoinPoint.StaticPart JOIN_POINT;
	final MooddiaryActivity activity;

	static {
		initJoinPoints();
	}
	
	DeleteClickListener(MooddiaryActivity activity) {
		this.activity = activity;
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("MooddiaryActivity.java", DeleteClickListener.class);
		JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.MooddiaryActivity$11", "android.view.View", "v", "", "void"), 546);
	}

	static final void handleDeleteClick(DeleteClickListener activity, View v, JoinPoint joinPoint) {
		StatisticsManager.onEvent(activity.activity.getApplicationContext(), "xqrj-sc");
		activity.activity.confirmDeleteRecord();
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(JOIN_POINT, this, this, v);
			AspectJFix.getInstance().aroundOnClick(new DeleteClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// 不声明受检异常地重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so checked throwables pass through unwrapped.
		throw (T) thrown;
	}
}
