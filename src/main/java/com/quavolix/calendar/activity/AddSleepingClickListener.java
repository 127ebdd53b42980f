/*
 * Handles a tap on the add-record row of the sleep list. The click is routed through the
 * AspectJFix around advice, using a closure that holds the listener, the view and a join point,
 * and performClick carries the actual work. performClick proposes a time span for the new record
 * from the last existing record and the record day, then opens AddSleepingActivity. The static
 * join point part is built once when the class loads and is reused for every click.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.model.SleepingRecordModel;
import com.quavolix.calendar.util.CalendarUtil;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.util.DateUtils;

import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddSleepingClickListener implements View.OnClickListener {
	final SleepingActivity sleepingActivity;

	AddSleepingClickListener(SleepingActivity sleepingActivity) {
		this.sleepingActivity = sleepingActivity;
	}

	@Override
	public void onClick(View v) {
		try {
			AspectJFix.getInstance().aroundOnClick(new AddSleepingClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static final void performClick(com.quavolix.calendar.activity.AddSleepingClickListener listener, View v, JoinPoint joinPoint) {
		Calendar calendar1;
		Calendar calendar2;

		StatisticsManager.onEvent(listener.sleepingActivity.activity.getApplicationContext(), "sm-xzsm");
		SleepingRecordModel lastModel;
		// With no records, null start and end go to AddSleepingActivity. Otherwise the last list
		// entry supplies the start, e.g. a record ending at 07:30 gives calendar1 = 07:30.
		if (listener.sleepingActivity.sleepingRecords != null && listener.sleepingActivity.sleepingRecords.size() > 0) {
			lastModel = listener.sleepingActivity.sleepingRecords.get(listener.sleepingActivity.sleepingRecords.size() - 1);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(lastModel.end);
			// ec starts as the current time, which is the end used when the record day is today.
			Calendar ec = Calendar.getInstance();
			// Cloned so that setting 23:59 below does not change the record-day calendar, which is
			// also passed to AddSleepingActivity.
			Calendar today = (Calendar) listener.sleepingActivity.calendarRecordModel.getmCalendar().clone();
			// A record day other than today ends at 23:59 of that day
			if (!DateUtils.isSameDate(today, ec)) {
				today.set(Calendar.HOUR_OF_DAY, 23);
				today.set(Calendar.MINUTE, 59);
				ec = today;
			}
			CalendarUtil.normalizeTime(ec);
			calendar1 = c;
			calendar2 = ec;
		} else {
			calendar1 = null;
			calendar2 = null;
		}
		AddSleepingActivity.enterActivity(listener.sleepingActivity.activity, listener.sleepingActivity.calendarRecordModel.getmCalendar(), calendar1, calendar2, -1);

	}

	private static JoinPoint.StaticPart joinPoint;
	static  {
		initJoinPoint();
	}

	private static void initJoinPoint() {
		Factory factory = new Factory("SleepingActivity.java", AddSleepingClickListener.class);
		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.SleepingActivity$1", "android.view.View", "v", "", "void"), 85);
	}

	// Rethrows whatever the around advice throws, checked or not, unchanged
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
