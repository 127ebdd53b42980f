/*
 * A countdown TextView that is its own Runnable and reposts itself every second. setTimes, or
 * setTimeRange through splitMillis, loads days, hours, minutes and seconds. If the countdown is
 * not already running, it marks it running and calls run at once. Each run takes one second off
 * with tick and shows the rest as an optional prefix chosen by timerType, a day count and
 * HH:mm:ss. When seconds go below zero it shows the finished text and clears running. The callback
 * posted after that run returns at the running check.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeTextView extends TextView implements Runnable {
	private final String className = getClass().getName();
	private long days;
	private long hours;
	private long minutes;
	private long seconds;
	/** <p>字段名称：是否已经开始工作</p> */
	private boolean running = false;
	private long[] times;

	private int timerType;

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
		array.recycle();
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);

		array.recycle();
	}

	Paint paint;

	/**
	 * Borrows down the units. For example, 1 day 0:00:00 becomes 0 days 23:59:59. When every
	 * higher unit is zero, seconds go to -1, which run treats as finished.
	 */
	private void tick() {
		seconds--;
		if (seconds < 0) {
			if (days > 0 || hours > 0 || minutes > 0) {
				minutes--;
				seconds = 59;
				if (minutes < 0 && (days > 0 || hours > 0)) {
					minutes = 59;
					hours--;
					if (hours < 0 && days > 0) {
						hours = 23;
						days--;
					}
				}
			}
		}
	}

	/**
	 *根据毫秒来计算时间
	 */
	private void splitMillis(long dur) {
		// Example: 90061000 ms gives 1 day, 25 - 24 = 1 hour, 1501 - 1440 - 60 = 1 minute and
		// 90061 - 86400 - 3600 - 60 = 1 second.
		long day = dur / (86400000);
		long hour = dur / (3600000) - day * 24;
		long min = dur / (60000) - day * 24 * 60 - hour * 60;
		long s = dur / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
		setTimes(new long[] { day, hour, min, s });
	}

	/**
	 * Reads the formatter's calendar and returns day of month, hour of day, minute and second; the
	 * year and month it reads are not returned.
	 */
	private long[] extractCalendarParts(SimpleDateFormat format) {
		Calendar cal = format.getCalendar();
		int years = cal.get(Calendar.YEAR);
		int months = cal.get(Calendar.MONTH);
		int days = cal.get(Calendar.DAY_OF_MONTH);
		int hours = cal.get(Calendar.HOUR_OF_DAY);
		int minutes = cal.get(Calendar.MINUTE);
		int seconds = cal.get(Calendar.SECOND);
		return new long[] { days, hours, minutes, seconds };
	}

	/**
	 * Null, blank, the word "null" and "[]" all count as empty.
	 */
	private boolean isEmptyText(String text) {
		if (text == null)
			return true;

		try {
			return text.trim().equals("") || text.trim().equals("null") || text.equals("[]");
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void setTimeRange(String startTime, String endTime) {
		if (isEmptyText(startTime) || isEmptyText(endTime)) {
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
		long time1;
		try {
			time1 = format.parse(startTime).getTime();
			long time2 = format.parse(endTime).getTime();
			// The duration is start minus end, so it is positive only when startTime is later than
			// endTime. Otherwise nothing changes, and parse errors are only logged.
			long duration = time1 - time2;
			if (duration <= 0) {
				return;
			}
			splitMillis(duration);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public long[] getTimes() {
		return times;

	}

	@Override
	public void run() {
		if (!isRunning())
			return;
		tick();
		StringBuffer time = new StringBuffer();
		// A negative value after tick means the countdown passed zero.
		if (seconds < 0) {
			seconds = 0;
			setRun(false);
			setText(DynamicLangController.getPluginString(R.string.UIKit_TimeTextView_string_1));
		} else {
			switch (timerType) {
				case 1:
					time.append(DynamicLangController.getPluginString(R.string.UIKit_TimeTextView_string_2));
					break;
				case 2:
					time.append(DynamicLangController.getPluginString(R.string.UIKit_TimeTextView_string_3));
					break;
				default:
					break;
			}
			// Days appear only when positive; hours, minutes and seconds are always zero-padded to
			// two digits.
			if (days > 0)
				time.append(days).append(DynamicLangController.getPluginString(R.string.UIKit_TimeTextView_string_4));
			if (hours < 10)
				time.append("0").append(hours).append(":");
			else
				time.append(hours).append(":");
			if (minutes < 10)
				time.append("0").append(minutes).append(":");
			else
				time.append(minutes).append(":");
			if (seconds < 10)
				time.append("0").append(seconds);
			else
				time.append(seconds);
			setText(time.toString());
		}
		// Posted even after stopping; the next run then exits at the running check.
		postDelayed(this, 1000);
	}

	public void setRun(boolean isrunning) {
		this.running = isrunning;
	}

	public void setTimerType(int timerType) {
		this.timerType = timerType;
	}

	public void setTimes(long[] times) {
		if (times == null) {
			return;
		}
		// Arrays shorter than four, and arrays whose four values are all negative, are ignored.
		if (times.length < 4) {
			return;
		}
		
		if (times[0] < 0 && times[1] < 0 && times[2] < 0 && times[3] < 0) {
			return;
		}
		// The array is kept by reference and returned as-is by getTimes.
		this.times = times;
		this.days = times[0];
		this.hours = times[1];
		this.minutes = times[2];
		this.seconds = times[3];
		// Calling run directly ticks at once, so {0, 0, 0, 10} first shows 00:00:09. If the
		// countdown is already running, the new values take effect on the next tick.
		if(!isRunning()){
			setRun(true);
			run();
		}
	}
}
