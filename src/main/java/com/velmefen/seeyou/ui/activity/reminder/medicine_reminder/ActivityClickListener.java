/*
 * Handles clicks on the duration row by sending each one through AspectJFix.aroundOnClick rather
 * than acting directly. The closure built here holds this listener, the view and a join point, and
 * when the aspect proceeds, onClickBody opens the activity's duration dialog.
 */
package com.velmefen.seeyou.ui.activity.reminder.medicine_reminder;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActivityClickListener implements View.OnClickListener {
	/**
	 * Built once in the static initializer and shared by all instances; each click pairs it with
	 * this listener and the view in a new join point.
	 */
	private static JoinPoint.StaticPart clickStaticPart;
	final MedicineReminderActivity activity;

	static {
		initStaticPart();
	}

	ActivityClickListener(MedicineReminderActivity activity) {
		this.activity = activity;
	}

	private static void initStaticPart() {
		Factory factory = new Factory("MedicineReminderActivity.java", ActivityClickListener.class);
		clickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.velmefen.seeyou.ui.activity.reminder.medicine_reminder.MedicineReminderActivity$1",
						"android.view.View", "v", "", "void"), 56);
	}

	static final void onClickBody(ActivityClickListener listener, View v, JoinPoint joinPoint) {
		listener.activity.showDurationDialog();
	}

	//点击事件交给切面处理后再执行 onClickBody
	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
			AspectJFix.getInstance().aroundOnClick(new ActivityClickClosure(new Object[]{this, v,
					joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	//不声明受检异常直接抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
