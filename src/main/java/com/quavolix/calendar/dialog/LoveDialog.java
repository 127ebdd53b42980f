/*
 * Wheel dialog for picking an hour and a method for one day. setupAndShow stores the model, day,
 * title and method flag, then runs initData and initView in that order. initData sets defaults and
 * hour labels, and initView builds the wheels and listeners. The three click listener classes in
 * this package read the package-private fields directly. The confirm listener ends with
 * dismissAndNotify(true), while the cancel listener, back press and outside tap reach
 * listener.onCancel2.
 */
package com.quavolix.calendar.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.LoveModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

/**
 * 选择时间和方式的滚轮弹窗
 */
public class LoveDialog extends BaseDialog {

	private final static String TAG = "LoveDialog";

	/**
	 * The day being edited. It limits the hour list when it is today and is passed to the period
	 * report update on confirm.
	 */
	Calendar calendar;
	private LoveModel model;
	/**
	 * True only when setupAndShow received a non-null model. The value is passed to onConfirm.
	 */
	boolean hasModel;

	WheelView hourWheel, methodWheel;
	/**
	 * Holds the method wheel's index from initView and again after each scroll ends.
	 */
	private int selectedPosition;
	private String[] hourItems;
	private String title;
	private TextView titleView;
	private int itemHeight;
	private LinearLayout bottomLayout;

	LoveDialogListener listener;

    /**
     * Chooses which method list LoveModel returns, both for wheel names and for confirmed values.
     */
    boolean loveMethodFlag;

	private int defaultIndex = 0;
	private static final int DEFAULT_INDEX = 0;
	private static final int ALTERNATE_INDEX = 1;

	/**
	 * 初始化
	 *
	 * @param context
	 */
	public LoveDialog(Activity context) {
		super(context);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Converts 64 dp to pixels for this device.
		itemHeight = DeviceUtils2.dpToPx(mContext, 64.0F);
		if (model == null) {
			hasModel = false;
			model = new LoveModel();
			// A time of -1 makes initView start the hour wheel at the current hour.
			model.time = -1;
			model.loveMethod = 1;
		} else {
			hasModel = true;
		}

		final Calendar current = Calendar.getInstance();
		final int nowHour = current.get(Calendar.HOUR_OF_DAY);
		// For today only hours up to now are listed. At 14:30, for example, fillHours(15) gives
		// "0:00" to "14:00". Other days get all 24 hours.
		if (CalendarHelper.isSameDay(current, calendar)) {
			fillHours(nowHour + 1);
		} else {
			fillFullDayHours(24);
		}

	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.tv_title);
		if (!StringUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		bottomLayout = (LinearLayout) findViewById(R.id.dialog_bottom);

		hourWheel = (WheelView) findViewById(R.id.wheel_left);
		hourWheel.setCyclic(false);
		hourWheel.setAdapter(hourItems);

		int time = model.time;
		// Example: a new model at 9:40 starts the wheel at index 9, which is "9:00".
		if (time < 0) {
			time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		}
		hourWheel.setTextSize(21);
		hourWheel.setCurrentItem(time);

		methodWheel = (WheelView) findViewById(R.id.wheel_right);
		methodWheel.setCyclic(false);
		methodWheel.setTextSize(21);
		methodWheel.setAdapter(LoveModel.getLoveMethodCnName(loveMethodFlag));
		// The model turns its stored method into an index within the flag's list.
		int position = model.getPosition(loveMethodFlag);
		methodWheel.setCurrentItem(position);
		selectedPosition = position;

		// An outside tap cancels the dialog, which runs the OnCancelListener and so onCancel2.
		setCanceledOnTouchOutside(true);

		setListener();
	}



	/**
	 * Dismiss the dialog, notifying the listener when it was not confirmed.
	 */
	final void dismissAndNotify(boolean success) {
		try {
			if (listener != null && !success) {
				listener.onCancel2();
			}
			LoveDialog.this.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void setListener() {
		findViewById(R.id.linearDialogContainer).setOnClickListener(new ContainerClickListener(this));

		findViewById(R.id.tv_cancel).setOnClickListener(new CancelClickListener(this));

		findViewById(R.id.tv_confirm).setOnClickListener(new ConfirmClickListener(this));


		methodWheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				selectedPosition = methodWheel.getCurrentItem();
			}
		});

		// Covers cancels that bypass the buttons, such as a back press or an outside tap.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onCancel2();
				}
			}
		});
	}

	/**
	 * Always reports onCancel2 before dismissing, even if nothing was picked.
	 */
	public void dismissDialogEx() {
		try {
			if (listener != null) {
				listener.onCancel2();
			}
			this.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_dialog_love;
	}

	@Override
	public View getRootView() {
		return findViewById(R.id.rootView);
	}

	@Override
	public void initDatas(Object... params) {
	}

	@Override
	public void initUI(Object... params) {

	}

	/**
	 * Produces labels "i:00" for i from 0 to hour minus 1, so 24 gives "0:00" to "23:00".
	 */
	public void fillFullDayHours(final int hour) {
		hourItems = new String[hour];
		for (int i = 0; i < hourItems.length; i++) {
			hourItems[i] = i + ":00";
		}
	}

	public void fillHours(final int hour) {
		hourItems = new String[hour];

		for (int i = 0; i < hourItems.length; i++) {
			hourItems[i] = i + ":00";
		}
	}


	/**
	 * 初始化弹窗数据和视图
	 *
	 * @param loveModel
	 * @param calendar
	 */
	public void showForModel(final LoveModel loveModel,
							 final Calendar calendar) {
		// Reuses the current loveMethodFlag, which is false on a new dialog.
		showForModelFlag(loveModel, calendar, loveMethodFlag);
	}

	public void showForModelFlag(final LoveModel loveModel,
								 final Calendar calendar, final boolean flag) {
		// An empty title keeps the layout's own title, because initView sets only non-empty text.
		setupAndShow("", loveModel, calendar, flag);
	}

	/**
	 * 初始化弹窗数据和视图
	 *
	 * @param title
	 * @param loveModel
	 * @param calendar
	 */
	public void setupAndShow(final String title, final LoveModel loveModel,
							 final Calendar calendar, final boolean flag) {
		// Set before initData and initView because initView reads it.
		loveMethodFlag = flag;
		try {
			model = loveModel;
			this.calendar = calendar;
			this.title = title;
			initData();
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCallback(LoveDialogListener callback) {
		this.listener = callback;
	}

	public interface LoveDialogListener {
		void onCancel2();
		/**
		 * wheelIndex is the method wheel's position at confirm time.
		 */
		void onConfirm(Object mLoveModel, boolean hasModel, int wheelIndex);
	}
}
