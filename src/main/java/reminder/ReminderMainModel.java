/*
 * Display model for one reminder type. loadById resets the fields and fills the title and time
 * text from a ReminderModel for that type, and updateFrom sets the open flag and a countdown
 * string relative to now.
 */
package reminder;

import android.content.Context;
import android.text.format.DateUtils;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

public class ReminderMainModel {
	public long reminderId;
	public String url = "";
	public String title = "";
	public String timeDelay = "";
	public String time = "";
	public String timeDescription = "";
	public int count;
	public boolean open;
	public int type;
	public boolean repeat;

	/**
	 * Picks the coarsest unit. A negative value gives string_2. Over 24 hours gives whole days, so
	 * 50 h gives 2 plus string_3. From 1 to 24 hours gives hours, so exactly 24 h stays 24 plus
	 * string_4. Under an hour gives minutes, and under a minute gives string_6. Integer division
	 * truncates, so 90 minutes shows 1 hour.
	 */
	public String formatTimeDelay(long timeMills) {
		String result = "";
		if (timeMills < 0) {
			result = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderMainModel_string_2);
		} else {
			long timeHour = timeMills / DateUtils.HOUR_IN_MILLIS;
			if (timeHour > 24) {
				result = StringUtils.concat(timeHour / 24,DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderMainModel_string_3));
			} else if (timeHour > 0) {
				result = StringUtils.concat(timeHour, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderMainModel_string_4));
			} else {
				long timeMinute = timeMills / DateUtils.MINUTE_IN_MILLIS;
				if (timeMinute > 0) {
					result = StringUtils.concat(timeMinute, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderMainModel_string_5));
				} else {
					result = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderMainModel_string_6);
				}
			}
		}
		return result;
	}

	public void loadById(Context mContext, int type) {
		reset();
		this.type = type;

		// A fresh ReminderModel set up by applyType supplies the defaults for this type; the
		// Context argument is not used.
		ReminderModel reminderModel = new ReminderModel();
		reminderModel.applyType(type);

		title = reminderModel.title;

		time = reminderModel.description;
		timeDescription = reminderModel.description;
		count = reminderModel.iconRes;

	}

	/**
	 * 重置数据
	 */
	private void reset() {
		reminderId = 0L;
		title = "";
		url = "";
		timeDelay = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderMainModel_string_1);
		time = "";
		open = false;
		type = -1;
	}

	/**
	 * The delay is the reminder time minus now, so a reminder already in the past gets the
	 * negative-case string.
	 */
	public void updateFrom(ReminderModel model) {
		open = model.isOpen;
		timeDelay = formatTimeDelay(model.calendar.getTimeInMillis()
				- Calendar.getInstance().getTimeInMillis());
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ReminderMainModel [id=").append(reminderId).append(
				", strUrl=").append(url).append(", strTitle=").append(
				title).append(", strTimeDelay=").append(timeDelay).append(", strTime=").append(time).append(", bOpen=").append(open).append(", nType=").append(type).append("]");
		return builder.toString();
	}

}
