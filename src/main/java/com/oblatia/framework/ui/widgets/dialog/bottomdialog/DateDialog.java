/*
 * Abstract date picker with three wheels for year, month and day that reports the choice through
 * onSelectedResult on dismiss. initDatas stores the starting date and builds the year and month
 * arrays. initUI binds the wheels. Their change listeners update the selection, and the year and
 * month listeners rebuild the day wheel through updateDays so its length fits the month. The
 * confirm and cancel listeners set the confirmed flag before dismissing, and the dismiss listener
 * passes that flag and the current selection to the subclass.
 */
package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

import java.util.Calendar;

public abstract class DateDialog extends BaseDialog {

	private TextView titleView;

	/**
	 * Written through setConfirmed just before a button dismisses the dialog, and read by the
	 * dismiss listener. It stays false if the dialog is closed any other way.
	 */
	private boolean confirmed = false;

	/**
	 * The defaults remain only if initDatas fails before assigning. The month is 1-based, from 1
	 * to 12.
	 */
	private int selectedYear = 2013;

	private int selectedMonth = 8;

	private int selectedDay = 1;

	/**
	 * years[i] is displayed as yearLabels[i], and a wheel position indexes both; the month and day
	 * arrays follow the same pattern.
	 */
	private int[] years;

	private int[] months;

	private int[] days;

	private String[] yearLabels;

	private String[] monthLabels;

	private String[] dayLabels;

	/**
	 * This view holds the year labels, not the days.
	 */
	private WheelView dayWheel;

	/**
	 * When true, years start at the current calendar year; otherwise they start at 1900. Either
	 * way the list holds 200 years.
	 */
	private boolean startFromCurrentYear = false;

	public DateDialog(Activity context, int year, int month, int day) {
		super(context, year, month, day);
		initDatas(year, month, day);
	}

	public DateDialog(Activity context, int year, int month, int day,
			int title) {
		super(context, year, month, day);
		initDatas(year, month, day);
		// A value of -1 means no title. titleView must already have been set by initUI at this
		// point.
		if (title != -1) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	public DateDialog(Activity context, int year, int month, int day,
			boolean startFromCurrentYear, int title) {
		super(context, year, month, day, startFromCurrentYear);
		initDatas(year, month, day, startFromCurrentYear);
		if (title != -1) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	public DateDialog(Activity context, int year, int month, int day,
			String title) {
		super(context, year, month, day);
		initDatas(year, month, day);
		// A null or empty title leaves the title view hidden.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	// Lets the button listeners record whether the dialog was confirmed
	static void setConfirmed(DateDialog dialog, boolean confirmed) {
		dialog.confirmed = confirmed;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_date;
	}

	@Override
	public View getRootView() {
		return findViewById(R.id.rootView);
	}

	@Override
	public void initDatas(Object... datas) {
		try {
			selectedYear = (Integer) datas[0];
			selectedMonth = (Integer) datas[1];
			selectedDay = (Integer) datas[2];

			if (datas.length > 3) {
				startFromCurrentYear = (Boolean) datas[3];
			}
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initUI(Object... datas) {
		titleView = (TextView) findViewById(R.id.dialog_title);
		findViewById(R.id.reminder_no).setOnClickListener(
				new CancelClickListener(this));
		findViewById(R.id.reminder_yes).setOnClickListener(
				new ConfirmClickListener(this));
		dayWheel = (WheelView) findViewById(R.id.pop_wv_day);
		WheelView monthWheel = (WheelView) findViewById(R.id.pop_wv_hour);

		dayWheel.setAdapter(yearLabels);
		// A year not found in the list puts the wheel at the middle, position 100. For example,
		// 1850 against the 1900–2099 list shows 2000, while selectedYear stays 1850 until the
		// wheel moves.
		int yearPosition = getCurrentPosition(selectedYear, years);
		dayWheel.setCurrentItem(yearPosition);
		dayWheel.addChangingListener(new WheelView.OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedYear = years[newValue];
				// Days are rebuilt because the year decides February's length: 29 days in a leap
				// year, 28 otherwise.
				updateDays(selectedYear, selectedMonth);
			}
		});

		monthWheel.setAdapter(monthLabels);
		monthWheel.setCurrentItem(getCurrentPosition(selectedMonth, months));
		monthWheel.addChangingListener(new WheelView.OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedMonth = months[newValue];
				updateDays(selectedYear, selectedMonth);
			}
		});

		// Builds the day wheel for the starting month. This must run after selectedYear and
		// selectedMonth are set.
		updateDays(selectedYear, selectedMonth);

		setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Both branches report the same selection and differ only in the confirmed flag.
				if (confirmed) {
					onSelectedResult(true, selectedYear, selectedMonth,
							selectedDay);
				} else {
					onSelectedResult(false, selectedYear, selectedMonth,
							selectedDay);
				}
			}
		});
		dayWheel.setTextSelectorColor(SkinManager2.getInstance().getColor(R.color.black_a));
		monthWheel.setTextSelectorColor(SkinManager2.getInstance().getColor(R.color.black_a));
	}

	private void initData() {
		if (startFromCurrentYear) {
			// If the current year is Y, the list runs from Y to Y+199.
			Calendar todayTime = (Calendar) Calendar.getInstance().clone();
			years = new int[200];
			yearLabels = new String[200];
			for (int i = 0; i < 200; i++) {
				years[i] = todayTime.get(Calendar.YEAR) + i;
				// Each label is the number followed by a localized suffix string.
				yearLabels[i] = years[i]+DynamicLangController.getPluginString(R.string.UIKit_DateDialog_string_1);
			}

			months = new int[12];
			monthLabels = new String[12];
			for (int i = 0; i < 12; i++) {
				months[i] = i + 1;
				if (months[i] < 10) {
					monthLabels[i] = months[i] +DynamicLangController.getPluginString(R.string.UIKit_DateDialog_string_2);
				} else {
					monthLabels[i] = months[i] +DynamicLangController.getPluginString(R.string.UIKit_DateDialog_string_2);
				}
			}
		} else {
			years = new int[200];
			yearLabels = new String[200];
			for (int i = 0; i < 200; i++) {
				// Fixed range from 1900 to 2099.
				years[i] = i + 1900;
				yearLabels[i] = years[i] +DynamicLangController.getPluginString(R.string.UIKit_DateDialog_string_1);
			}

			months = new int[12];
			monthLabels = new String[12];
			for (int i = 0; i < 12; i++) {
				months[i] = i + 1;
				if (months[i] < 10) {
					monthLabels[i] = months[i] +DynamicLangController.getPluginString(R.string.UIKit_DateDialog_string_2);
				} else {
					monthLabels[i] = months[i] +DynamicLangController.getPluginString(R.string.UIKit_DateDialog_string_2);
				}
			}
		}
	}

	/**
	 * Works on a copy of the current time with its year and month replaced. Calendar months are
	 * 0-based, hence month - 1. getActualMaximum then gives the month's length, for example 29 for
	 * month 2 of a leap year.
	 */
	private void updateDays(int year, int month) {
		Calendar calendar = (Calendar) Calendar.getInstance().clone();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		days = new int[maxDay];
		dayLabels = new String[maxDay];
		for (int i = 0; i < maxDay; i++) {
			days[i] = i + 1;
			if (days[i] < 10) {
				dayLabels[i] = days[i] + DynamicLangController.getPluginString(R.string.UIKit_DateDialog_string_3);
			} else {
				dayLabels[i] = days[i] +DynamicLangController.getPluginString(R.string.UIKit_DateDialog_string_3);
			}
		}

		// The day wheel is bound to a fresh adapter each time. selectedDay keeps its position if
		// that day still exists; otherwise the wheel shows the middle day. For example, a selected
		// 31 in a 30-day month shows day 16.
		WheelView minuteWheel = (WheelView) findViewById(R.id.pop_wv_minute);
		minuteWheel.setAdapter(dayLabels);
		minuteWheel.setCurrentItem(getCurrentPosition(selectedDay, days));
		minuteWheel
				.addChangingListener(new WheelView.OnWheelChangedListener() {

					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						selectedDay = days[newValue];
					}
				});
		minuteWheel.setTextSelectorColor(SkinManager2.getInstance().getColor(R.color.black_a));

	}

	/**
	 * Linear search for value. It returns length / 2 when the value is absent; for 12 months that
	 * is 6.
	 */
	private int getCurrentPosition(int value, int[] list) {
		for (int i = 0; i < list.length; i++) {
			if (value == list[i]) {
				return i;
			}
		}
		return list.length / 2;
	}

	/**
	 * Hides the year wheel, the view stored in dayWheel. It does nothing until initUI has set that
	 * field.
	 */
	public void hideDayWheel() {
		if (dayWheel != null) {
			dayWheel.setVisibility(View.GONE);
		}
	}

	/**
	 * Called from the dismiss listener with the confirmed flag and the selection; the month is
	 * 1-based.
	 */
	public abstract void onSelectedResult(boolean confirmed, int year,
			int month, int day);
}
