/*
 * A bottom wheel-picker dialog for lactation records, with one or two value wheels and an optional
 * date wheel, all filled according to a mode code. initDatas unpacks its varargs into fields and
 * calls loadOptions, which builds parallel label and value arrays. initUI then binds those arrays
 * to the wheels, and change listeners write the picks back into selectedDayOffset, selectedHour
 * and selectedMinute, so loadOptions must have run before initUI. Each finished scroll reports the
 * three picks through onValueChanged. The buttons close the dialog and pass the picks to the
 * subclass's onConfirm, or call onCancle.
 */
package com.quavolix.calendar.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.sdk.core.Logger2;

import java.util.Calendar;

/**
 * 泌乳记录用的滚轮选择Dialog
 */
@SuppressLint("ResourceAsColor")
public abstract class LactationSwitchDialog extends BaseDialog implements
		View.OnClickListener {
	private static final String TAG = "LactationSwitchDialog";
	public static final int MODE_CALENDAR_TIME = 0; // 泌乳时间模式
	/**
	 * Shares the value 0 with MODE_CALENDAR_TIME, so every test for either code matches the same
	 * dialogs, and mode 0 always builds and shows the date wheel.
	 */
	public static final int MODE_CALENDAR = 0; // 泌乳日历模式
	public static final int MODE_PERIOD = 1; // 泌乳时长
	public static final int MODE_SIDE = 2; // 单双乳
	public static final int MODE_VOLUME = 3; // 流量
	public static final int MODE_OPTION = 4; // 待选项/可选项

	/**
	 * Each value array runs parallel to its label array: a wheel reports an index, and the
	 * listeners turn it into a stored value by indexing these arrays.
	 */
	private int[] hourValues;
	private int[] minuteValues;
	private String hourLabels[];
	private String minuteLabels[];

	/**
	 * Current picks, kept up to date on every wheel change and passed in this order to
	 * onValueChanged and onConfirm, whatever those methods' parameter names say.
	 */
	int selectedDayOffset;
	int selectedHour;
	int selectedMinute;

	int initialHour;
	int initialMinute;
	protected TextView cancelButton;
	protected TextView okButton;

	private WheelView calendarWheel;
	private LinearLayout calendarLayout;
	private TextView timeSplitView;
	private String[] dateLabels;
	private int dialogType;
	private boolean showMinutes;
	/**
	 * First day of the date wheel; when null, loadOptions falls back to the baby birthday held by
	 * CalendarController2.
	 */
	private Calendar baseDate = null;

	Calendar selectedDate;
	private TextView titleView;

	public LactationSwitchDialog(Activity ct, int hours, int minutes,
			int dialogType) {
		super(ct, hours, minutes, dialogType);
	}

	public LactationSwitchDialog(Activity ct, int hours, int minutes,
			int dialogType, boolean showMinutes, Calendar baseDate,
			Calendar selectedDate) {
		super(ct, hours, minutes, dialogType, showMinutes, baseDate,
				selectedDate);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dialog_btnCancel) {
			// dismiss does not fire the OnCancelListener set in initUI, so onCancle runs once here
			// and not a second time through that listener.
			dismissDialogEx();
			onCancle();
		} else if (id == R.id.dialog_btnOk) {
			dismissDialogEx();
			onConfirm(selectedDayOffset, selectedHour, selectedMinute);
		}
	}

	/** 关闭dialog确认后调用 */
	abstract public void onConfirm(int hours, int minutes, int paramInt);

	/** 关闭dialog取消后调用 */
	abstract public void onCancle();

	/** 当datePicker的状态发生改变调用 */
	abstract public void onValueChanged(int hours, int minutes, int paramInt);

	private String formatTwoDigits(int n) {
		return String.format("%02d", n);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_lactation_switch_bottom_wheel;
	}

	@Override
	public View getRootView() {
		return findViewById(R.id.rootView);
	}

	@Override
	public void initDatas(Object... paramVarArgs) {
		try {
			// baseDate is read first so it keeps its value even if a later cast fails; index
			// layout is 0 hour, 1 minute, 2 mode, 3 showMinutes, 4 selectedDate, 5 baseDate.
			if (paramVarArgs != null && paramVarArgs.length >= 6) {
				baseDate = (Calendar) paramVarArgs[5];
			}

			// A null array or fewer than three entries throws here; the catch only logs, and
			// loadOptions below still runs with whatever dialogType holds, 0 by default.
			this.initialHour = (Integer) paramVarArgs[0];
			this.initialMinute = (Integer) paramVarArgs[1];
			this.dialogType = (Integer) paramVarArgs[2];

			if (paramVarArgs.length >= 4) {
				this.showMinutes = (Boolean) paramVarArgs[3];
			}

			if (paramVarArgs.length >= 5) {
				this.selectedDate = (Calendar) paramVarArgs[4];
			}
		} catch (Exception e) {
			Logger2.errorWithCause(TAG, "initDatas error", e);
		}
		// Must follow the assignments above, because the mode, selectedDate and baseDate decide
		// which arrays are built and how long the date wheel is.
		loadOptions(this.dialogType);
	}

	@Override
	public void initUI(Object... paramVarArgs) {
		timeSplitView = (TextView) findViewById(R.id.tv_time_split);
		cancelButton = (TextView) this.findViewById(R.id.dialog_btnCancel);
		cancelButton.setOnClickListener(this);

		okButton = (TextView) this.findViewById(R.id.dialog_btnOk);
		okButton.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.dialog_title);

		calendarLayout = (LinearLayout) findViewById(R.id.ll_wheelview_calendar);
		calendarWheel = (WheelView) findViewById(R.id.pop_wv_calendar);

		// One date label exists per day from the start date, so the wheel index is itself the day
		// offset stored in selectedDayOffset.
		if (dialogType == MODE_CALENDAR) {
			calendarLayout.setVisibility(View.VISIBLE);
			calendarWheel.setCyclic(false);
			calendarWheel.setAdapter(dateLabels);
			calendarWheel.setCurrentItem(selectedDayOffset);
			calendarWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					selectedDayOffset = newValue;
				}
			});
			calendarWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					onValueChanged(selectedDayOffset, selectedHour,
							selectedMinute);
				}
			});
		} else {
			calendarLayout.setVisibility(View.GONE);
		}
		// Negative initial values fall back to 0 before being looked up in the value arrays.
		selectedHour = initialHour >= 0 ? initialHour : 0;
		selectedMinute = initialMinute >= 0 ? initialMinute : 0;
		if (dialogType == MODE_CALENDAR_TIME || dialogType == MODE_CALENDAR) {
			timeSplitView.setVisibility(View.VISIBLE);
		} else {
			timeSplitView.setVisibility(View.GONE);
		}
		final WheelView periodWheel = (WheelView) findViewById(R.id.pop_wv_period);
		final WheelView circleWheel = (WheelView) findViewById(R.id.pop_wv_circle);
		final View rightLayout = findViewById(R.id.ll_wheelview_right);
		// 泌乳时长模式隐藏右侧滚轮
		if (dialogType == MODE_PERIOD) {
			// Period mode starts at 0 hours and 0 minutes; 0 is found at index 0 because
			// hourValues[0] is never assigned and keeps its default 0.
			selectedMinute = 0;
			selectedHour = 0;
			rightLayout.setVisibility(View.GONE);
		}

		periodWheel.setAdapter(hourLabels);
		// Converts the stored hour to a wheel index; for example, hour 14 among the values 0 to 23
		// gives index 14.
		periodWheel.setCurrentItem(getCurrentPosition(selectedHour, hourValues));
		periodWheel
				.addChangingListener(new WheelView.OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel,
							int oldValue, int newValue) {
						selectedHour = hourValues[newValue];
						if ((dialogType == MODE_CALENDAR_TIME || dialogType == MODE_CALENDAR) && showMinutes) {
							// With minutes shown, each hour change rebuilds the 60 minute entries;
							// a selectedMinute of 60 or more is clamped to 59 and the minute wheel
							// moved to its last item.
							minuteLabels = new String[60];
							minuteValues = new int[60];

							for (int i = 0; i < minuteLabels.length; i++) {
								minuteLabels[i] = formatTwoDigits(i);
								minuteValues[i] = i;
							}
							if (selectedMinute >= minuteValues.length) {
								selectedMinute = minuteValues[minuteValues.length - 1];
								circleWheel
										.setCurrentItem(minuteValues.length - 1);
							}
							circleWheel.setAdapter(minuteLabels);
						}

					}
				});
		periodWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				onValueChanged(selectedDayOffset, selectedHour,
						selectedMinute);
			}
		});
		// Reads the mode from the varargs, not from dialogType, so index 2 must hold an Integer
		// here as well.
		if ((Integer) paramVarArgs[2] == MODE_SIDE ||
				(Integer) paramVarArgs[2] == MODE_VOLUME||(Integer) paramVarArgs[2] == MODE_OPTION) {
			periodWheel.setCyclic(false);
			rightLayout.setVisibility(View.GONE);
		}


		circleWheel.setAdapter(minuteLabels);
		circleWheel.setCurrentItem(getCurrentPosition(selectedMinute,
				minuteValues));
		circleWheel
				.addChangingListener(new WheelView.OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel,
							int oldValue, int newValue) {
						selectedMinute = minuteValues[newValue];
						// 泌乳时长不能为0
						if (dialogType == MODE_PERIOD){
							// Keeps a duration from being zero: with hour 0 and the minute wheel
							// turned to 0, the minute becomes 1 and the wheel snaps to index 1.
							if (selectedHour ==0 && selectedMinute == 0){
								selectedMinute = 1;
								circleWheel.setCurrentItem(getCurrentPosition(selectedMinute,minuteValues));
							}
						}
					}
				});
		circleWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				onValueChanged(selectedDayOffset, selectedHour,
						selectedMinute);
			}
		});

		// Back-key or outside-touch cancels report through the same onCancle callback as the
		// cancel button.
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onCancle();
			}
		});

		// Time wheels with minutes shown stop at 00 and at 23 or 59 instead of wrapping around.
		if ((dialogType == MODE_CALENDAR_TIME || dialogType == MODE_CALENDAR) && showMinutes) {
			periodWheel.setCyclic(false);
			circleWheel.setCyclic(false);
		}
	}

	public void dismissDialogEx() {
		// Any exception from dismiss is printed and swallowed, so the click handler always goes on
		// to its callback.
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showTitle(String txt) {
		try {
			// titleView is only set once initUI has run, so calling this earlier does nothing.
			if (titleView != null) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(txt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadOptions(int dialogType) {
		if (dialogType == MODE_CALENDAR_TIME || dialogType == MODE_CALENDAR) {
			if (dialogType == MODE_CALENDAR){
				Calendar currentCalendar = Calendar.getInstance();//当前时间
				Calendar startDate = baseDate;
				if (startDate == null) {
					startDate = CalendarController2.getInstance()
							.getCalendarDataManager().getBabyBirthday();
				}
				// For example, a start date three days before today gives a maxCount of 3 from
				// DateUtil.daysBetween and four labels, for offsets 0 to 3.
				int maxCount = DateUtil.daysBetween(startDate, currentCalendar);
				if (selectedDate!=null){
					selectedDayOffset = DateUtil.daysBetween(startDate, selectedDate);
				}
				// Only clamps offsets past today; the selected day can be no later than the last
				// label.
				if (selectedDayOffset>maxCount){
					selectedDayOffset = maxCount;
				}
				dateLabels = new String[maxCount + 1];
				for (int i = 0; i <= maxCount; i++) {
					// Each label works on a clone, so repeated add calls never move startDate or
					// the caller's baseDate.
					Calendar cal = (Calendar) startDate.clone();
					cal.add(Calendar.DAY_OF_YEAR, i);
					dateLabels[i] = DateUtil
							.formatTime(
									cal.getTimeInMillis(),
									DynamicLangController
											.getPluginString(R.string.calendar_LactationSwitchDialog_string_1));
				}
			}


			// 时条选择
			hourLabels = new String[24];
			hourValues = new int[24];
			for (int i = 0; i < hourLabels.length; i++) {
				hourLabels[i] = formatTwoDigits(i);
				hourValues[i] = i;
			}
			// 分条选择
			minuteLabels = new String[60];
			minuteValues = new int[60];
			for (int i = 0; i < minuteLabels.length; i++) {
				minuteLabels[i] = formatTwoDigits(i);
				minuteValues[i] = i;
			}
		} else if (dialogType == MODE_PERIOD) {
			// Index 0 carries its own label with value 0; indexes 1 to 60 label and store that
			// many units.
			hourLabels = new String[61];
			hourValues = new int[61];
			hourLabels[0] = DynamicLangController
					.getPluginString(R.string.calendar_LactationSwitchDialog_string_2);
			for (int i = 1; i < hourLabels.length; i++) {
				hourLabels[i] = i
						+ DynamicLangController
								.getPluginString(R.string.calendar_LactationSwitchDialog_string_3);
				hourValues[i] = i;
			}

			// 分条选择
			minuteLabels = new String[60];
			minuteValues = new int[60];
			for (int i = 0; i < minuteLabels.length; i++) {
				minuteLabels[i] = formatTwoDigits(i)
						+ DynamicLangController
								.getPluginString(R.string.calendar_LactationSwitchDialog_string_4);
				minuteValues[i] = i;
			}
		} else if (dialogType == MODE_SIDE) { // 左右乳选项
			hourLabels = new String[2];
			hourValues = new int[hourLabels.length];

			hourLabels[0] = DynamicLangController
					.getPluginString(R.string.calendar_LactationSwitchDialog_string_5);
			hourLabels[1] = DynamicLangController
					.getPluginString(R.string.calendar_LactationSwitchDialog_string_6);
			for (int i = 0; i < hourLabels.length; i++) {
				hourValues[i] = i;
			}

			minuteLabels = new String[2];
			minuteValues = new int[minuteLabels.length];

			minuteLabels[0] = DynamicLangController
					.getPluginString(R.string.calendar_LactationSwitchDialog_string_5);
			minuteLabels[1] = DynamicLangController
					.getPluginString(R.string.calendar_LactationSwitchDialog_string_6);
			for (int i = 0; i < minuteLabels.length; i++) {
				minuteValues[i] = i;
			}
		} else if (dialogType == MODE_VOLUME) {
			// 最大 500ml
			int maxVolume = 50;
			// Values are wheel indexes, not millilitres: index 0 shows 10ml and index 49 shows
			// 500ml, so the callbacks receive 0 to 49.
			hourLabels = new String[maxVolume];
			hourValues = new int[maxVolume];


			for (int i = 0; i < hourLabels.length; i++) {
				hourLabels[i] = (((i+1) * 10) + "ml");
				hourValues[i] = i;
			}
			minuteLabels = new String[maxVolume];
			minuteValues = new int[maxVolume];
			for (int i = 0; i < minuteLabels.length; i++) {
				minuteLabels[i] = (((i+1) * 10) + "ml");
				minuteValues[i] = i;
			}
		} else if (dialogType == MODE_OPTION) {
			// Both wheels list the same three choices, and the value passed on is the choice index
			// 0, 1 or 2.
			hourLabels = new String[3];
			hourValues = new int[hourLabels.length];

			hourLabels[0] = DynamicLangController
					.getPluginString(R.string.calendar_LactationSwitchDialog_string_7);
			hourLabels[1] = DynamicLangController
					.getPluginString(R.string.calendar_LactationSwitchDialog_string_8);
			hourLabels[2] = DynamicLangController
					.getPluginString(R.string.calendar_LactationSwitchDialog_string_9);
			for (int i = 0; i < hourLabels.length; i++) {
				hourValues[i] = i;
			}

			minuteLabels = new String[3];
			minuteValues = new int[minuteLabels.length];

			minuteLabels[0] = DynamicLangController
					.getPluginString(R.string.calendar_LactationSwitchDialog_string_7);
			minuteLabels[1] = DynamicLangController
					.getPluginString(R.string.calendar_LactationSwitchDialog_string_8);
			minuteLabels[2] = DynamicLangController
					.getPluginString(R.string.calendar_LactationSwitchDialog_string_9);
			for (int i = 0; i < minuteLabels.length; i++) {
				minuteValues[i] = i;
			}
		}
	}

	/** 返回给定的值targetValue在values中所在的下标。如果缺少，当设定为中值 */
	int getCurrentPosition(int targetValue, int[] values) {
		// Returns the first index holding targetValue; when none does, the middle index, so a
		// value of 70 among 61 entries gives 30.
		for (int i = 0; i < values.length; i++) {
			if (targetValue == values[i]) {
				return i;
			}
		}
		return values.length / 2;
	}

	/** The click body as the around closure runs it: the dialog's own onClick. */
	static final void handleClick(LactationSwitchDialog dialog, View v, org.aspectj.lang.JoinPoint joinPoint) {
		// Sends the view on to the instance's onClick, so the same cancel and confirm routing
		// applies.
		dialog.onClick(v);
	}
}
