/*
 * Public-field holder for one alarm: pending intent, trigger time, title, calendar, type,
 * interval, request code and week.
 */
package reminder;

import android.app.PendingIntent;

import java.util.Calendar;

public class ReminderAlarm {
	public PendingIntent pendingIntent;
	public long timeMillis;
	public String title;
	public Calendar calendar;
	public int type;
	public int interval;
	public int requestCode;
	public int week;
}
