/*
 * Shows a two-wheel picker: the left wheel lists 30 days starting today, and the right wheel lists
 * three options with values 1, 2 and 3. The constructor order matters, because initView builds the
 * wheels from the arrays made by initData and the selection made by initChoice. Wheel-change
 * listeners keep selectedTime and selectedDecimal up to date. Confirm hands both to the
 * TemperatureDialogListener, delete calls OnClear, and cancelling the dialog, including a tap
 * outside it, calls OnCancle. Clicks pass through an AspectJ aspect's aroundOnClick, and
 * onClickBody holds the handling.
 */
package com.quavolix.calendar.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.sdk.core.Logger2;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Calendar;
import java.util.TimeZone;

public class TemperatureDialog extends BaseDialog implements View.OnClickListener {
	private static final String TAG = "AddFoodDialog";

	public static final int DIALOG_TYPE = 2;
	public static final String WEIGHT_ID_KEY = "weight_id_new";
	public static final String WEIGHT_SUB_ID_KEY = "weight_sub_id_new";
	private static JoinPoint.StaticPart onClickStaticPart;

	protected TextView ok_tv;
	protected TextView delete_tv;
	private TemperatureDialogListener listener;

	protected Context context;
	protected View rootView;
	protected TextView titleView;
	protected String title;
	//左轮滑数据
	private long[] dayValues;
	private String[] dayLabels;
	// 右轮滑
	private int[] decimalValues;
	private String[] decimalLabels;
    private long selectedTime; // 记录 左轮滑选择的时间
    private int selectedDecimal; // 记录右轮滑的数据

	static {
		initJoinPoints();
	}

	/**
	 * An initTime of zero or less selects the current time with option 1; any other value is used
	 * as given.
	 */
	public TemperatureDialog(Context context, long initTime, int initDecimal) {
		super(context);
		this.context = context;
		loadTitle();
		initData();
		initChoice(initTime, initDecimal);
		initView();
	}

	/**
	 * Called on every wheel change, yet it shows the fixed title text, which does not depend on
	 * the selection.
	 */
	private void refreshTitle() {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("AddFoodDialog.java", TemperatureDialog.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.AddFoodDialog", "android.view.View", "v", "", "void"),
				269);
	}

	private void initView() {
		rootView = (View) findViewById(R.id.rootView);
		rootView.setBackgroundDrawable(new ColorDrawable(0x0000ff00));// 设置为透明
		titleView = (TextView) findViewById(R.id.dialog_title);
		ok_tv = (TextView) findViewById(R.id.ok_tv);
		ok_tv.setOnClickListener(this);
		delete_tv = (TextView) findViewById(R.id.delete_tv);
		delete_tv.setOnClickListener(this);
		setCanceledOnTouchOutside(true);
		initWheels();
	}

	@SuppressLint("ResourceAsColor")
	private void applyDeleteColor() {
		try {
			delete_tv.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取轮滑号匹配的数据
	 *
	 * @param initTime
	 * @param initDecimal
	 */
	private void initChoice(long initTime, int initDecimal) {
		// 无效
		if (initTime <= 0) {
			// A clone of a fresh Calendar yields the current instant, used as the default
			// selection.
			Calendar calendar = (Calendar) Calendar.getInstance().clone();
			selectedTime = calendar.getTime().getTime();
			selectedDecimal = 1;
		} else { // 有效
			selectedTime = initTime;
			selectedDecimal = initDecimal;
		}
	}

	/**
	 * 注册监听
	 */
	private void initWheels() {
		Logger2.info(TAG, "--->tempChoice:" + selectedTime + "----->decimalChoice:" + selectedDecimal);
		refreshTitle();
		WheelView leftWheelView = (WheelView) findViewById(R.id.pop_wv_left);
		WheelView rightWheelView = (WheelView) findViewById(R.id.pop_wv_right);

		//初始化轮滑
		leftWheelView.setAdapter(dayLabels);
		leftWheelView.setCyclic(false);
		// A time that matches none of the 30 days falls back to the middle index, 30 / 2 = 15.
		leftWheelView.setCurrentItem(findDayIndex(selectedTime, dayValues));

		// Writes back the value actually shown. An unmatched time becomes the timestamp of day 15,
		// and a matched one is replaced by that day's stored timestamp.
		selectedTime = dayValues[leftWheelView.getCurrentItem()];
		leftWheelView.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is a wheel index, so it reads straight into dayValues.
				selectedTime = dayValues[newValue];
				refreshTitle();
			}
		});

		rightWheelView.setAdapter(decimalLabels);
		rightWheelView.setCyclic(false);
		rightWheelView.setFistLabelTextSize(20);
		// An option value outside 1 to 3 falls back to index 3 / 2 = 1, which is value 2.
		rightWheelView.setCurrentItem(findDecimalIndex(selectedDecimal, decimalValues));

		selectedDecimal = decimalValues[rightWheelView.getCurrentItem()];
		rightWheelView.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedDecimal = decimalValues[newValue];
				refreshTitle();
			}
		});
		// Fires only when the dialog is cancelled, not when dismissDialogEx dismisses it after a
		// button click.
		setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if(listener != null) {
					listener.OnCancle();
				}
			}
		});
	}

	private void loadTitle() {
		title = DynamicLangController.getPluginString(R.string.calendar_AddFoodDialog_string_1);
	}

	private void initData() {
        // Any exception is only printed, and arrays not yet filled stay null.
        try {
            // 左轮滑：从今天起的 30 天
            dayValues = new long[30];
            dayLabels = new String[30];
            for (int i = 0; i < dayLabels.length; i++) {
                /**
                 * 增加天
                 */
                Calendar calendar = (Calendar) Calendar.getInstance().clone();
                // Day i is today plus i days; the clock time stays that of the moment the dialog
                // was built.
                calendar.add(Calendar.DATE, i);
                //按照格式获取
                String dayLabel = DateFormatUtil.getFormatter()
                        .format(DynamicLangController.getPluginString(R.string.calendar_AddFoodDialog_string_2), calendar);
                // Index 0 shows its own string instead of the formatted date.
                if(i == 0){
                    dayLabel = DynamicLangController.getPluginString(R.string.calendar_AddFoodDialog_string_3);
                }
                dayLabels[i] = dayLabel ;
                dayValues[i] = calendar.getTime().getTime();
            }

            decimalLabels = new String[3];
            decimalLabels[0] = DynamicLangController.getPluginString(R.string.calendar_AddFoodDialog_string_4);
            decimalLabels[1] = DynamicLangController.getPluginString(R.string.calendar_AddFoodDialog_string_5);
            decimalLabels[2] = DynamicLangController.getPluginString(R.string.calendar_AddFoodDialog_string_6);
            decimalValues = new int[3];
            decimalValues[0] = 1;
            decimalValues[1] = 2;
            decimalValues[2] = 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Returns the first entry on the same local day as time, or the middle index when none
	 * matches.
	 */
	int findDayIndex(long time, long[] days) {
		for (int i = 0; i < days.length; i++) {
			if (isSameDay(time, days[i])) {
				return i;
			}
		}
		return days.length / 2;
	}

	/**
	 * Needs an exact value match; otherwise it returns the middle index, which is 1 for three
	 * options.
	 */
	int findDecimalIndex(int decimal, int[] days) {
		for (int i = 0; i < days.length; i++) {
			if (decimal == days[i]) {
				return i;
			}
		}
		return days.length / 2;
	}

	/**
	 * Both checks are needed: the difference check rejects times a day or more apart, and the
	 * day-index check rejects close times on opposite sides of local midnight. For example, 23:00
	 * and 01:00 the next day are two hours apart but fall on different day indexes, so the result
	 * is false.
	 */
	public static boolean isSameDay(long time1, long time2) {
		long diff = time1 - time2;
		return diff < 86400000 && diff > -86400000 && toDayIndex(time1, TimeZone.getDefault()) == toDayIndex(time2,
				TimeZone.getDefault());
	}

	private static long toDayIndex(long time, TimeZone timeZone) {
		// Adds the zone offset at that instant, so the division by one day in milliseconds counts
		// local days since the epoch. For example, in UTC+8, 16:00 UTC is local midnight and
		// already lands on the next day index.
		return (time + timeZone.getOffset(time)) / 86400000;
	}


	@Override
	public void onClick(View v) {
		// 点击经由切面织入的闭包执行
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectJFix aspect = AspectJFix.aspectOf();
			Object[] args = {this, v, joinPoint};
			// The closure receives the dialog, view and join point in the parameter order of
			// onClickBody.
			aspect.aroundOnClick(new TemperatureDialogClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Every click that reaches here dismisses the dialog, even for ids other than ok and delete;
	 * callbacks fire only when a listener is set.
	 */
	static final void onClickBody(TemperatureDialog mDialog, View v, JoinPoint joinPoint) {
		int id = v.getId();
		if(id == R.id.ok_tv) {
			if(mDialog.listener != null) {
				// 获取设置的快照时间以及设置的数据值
				mDialog.listener.onConfirm(mDialog.selectedTime, mDialog.selectedDecimal);
			}
		}else if(id == R.id.delete_tv) {
			if(mDialog.listener != null) {
				mDialog.listener.OnClear();
			}
		}
		mDialog.dismissDialogEx();
	}


	/**
	 * The new text appears only on the next refreshTitle, which runs on wheel changes, not
	 * straight away.
	 */
	void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Exceptions from dismiss are printed instead of being passed to the caller.
	 */
	public void dismissDialogEx() {
		try {
			this.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initUI(Object... params) {

	}

	@Override
	public void initDatas(Object... params) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_layout_temperature_pink;
	}

	@Override
	public View getRootView() {
		// Looks the view up on every call instead of returning the rootView field.
		return (View) findViewById(R.id.rootView);
	}

	@Deprecated
	public void reserved() {

	}

	@Override
	public void show() {
		// The delete text colour is fetched from the skin each time the dialog is shown.
		applyDeleteColor();
		super.show();
	}

	/**
	 * A null or empty text leaves that button's current label unchanged.
	 */
	public void setButtonTexts(String okText, String deleteText) {
		if (!TextUtils.isEmpty(okText)) {
			ok_tv.setText(okText);
		}
		if (!TextUtils.isEmpty(deleteText)) {
			delete_tv.setText(deleteText);
		}
	}


	/**
	 * With a null listener, the buttons only dismiss and cancelling reports nothing.
	 */
	public void setListener(TemperatureDialogListener listener) {
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is erased, so the original Throwable is thrown unchanged even when it is checked.
		throw (T) thrown;
	}

	public interface TemperatureDialogListener{
		/**
		 * @param time 时间戳
		 * @param decimal 右轮滑选择的值
		 */
		public void onConfirm(long time, int decimal);//确定

		/**
		 * Called for the delete view, before the dialog is dismissed.
		 */
		public void OnClear();// 删除

		/**
		 * Called only from the cancel listener; a button click followed by dismissal never
		 * triggers it.
		 */
		public void OnCancle(); // 取消
	}
}
