/*
 * Bottom-anchored dialog that picks a temperature with two wheels: integers 35 to 42 and two-digit
 * decimals 00 to 99. The constructor picks a title, builds the option arrays and resolves the
 * starting selection from the given choices, then from values saved in an MmkvStore, then 36 and
 * 50; initView builds the views and positions the wheels. Clicks reach handleClick through
 * AspectJFix.aroundOnClick and TemperatureDialogClickClosure: OK reads both wheels, saves them as
 * the next default and reports them, delete reports OnClear, and both end in a dismissal that
 * reports OnCancle.
 */
package com.quavolix.calendar.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 体温弹出框
 */
public class TemperatureWheelDialog extends BaseDialog implements View.OnClickListener {
	public static final int FLAG_ONE = 1;
	private static final String KEY_DIALOG_NAME = "temp_dialog_name";
	public static final String KEY_INT_ID = "temp_int_id";
	public static final String KEY_DEC_ID = "temp_dec_id";
	private static final String LOG_TAG = "WeightDialog";
	public static final String UNIT_LABEL = "℃";
	/**
	 * Eight strings "35" to "42"; a wheel index maps straight to an entry here.
	 */
	private String[] intOptions;
	/**
	 * One hundred strings "00" to "99", zero-padded by formatValue.
	 */
	private String[] decimalOptions;
	private WheelView intWheel;
	private WheelView decimalWheel;
	/**
	 * -1 marks "not chosen yet"; parseChoices always replaces it before setupWheels reads it.
	 */
	private int intChoice = -1;
	private int decimalChoice = -1;
	protected View rootView;
	protected TextView titleView;
	protected TextView okView;
	protected TextView deleteView;
	protected Context context;
	protected String title;
	private TemperatureResultListener listener;

	@SuppressLint("ResourceAsColor")
	private void applyTextColor() {
		try {
			deleteView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 根据实际数值反查索引（如 7 -> "07"）
	 */
	private int indexOfDecimal(int decimalValue, String[] arr) {
		// Pads the value the same way decimalOptions was built, so 7 becomes "07" and matches
		// index 7.
		return indexOfValue(formatValue(decimalValue), arr);
	}

	/**
	 * 在候选数组中找到指定值的索引，找不到时取中间项
	 */
	private int indexOfValue(String keyString, String[] arr) {
		// With no match the wheel lands on arr.length / 2: index 4 ("39") on the integer wheel and
		// index 50 ("50") on the decimal wheel, so a stored 34 opens at 39.
		for (int i = 0; i < arr.length; i++) {
			if (keyString.equals(arr[i])) {
				return i;
			}
		}
		return arr.length / 2;
	}

	/**
	 * 根据整数值反查索引
	 */
	private int indexOfInt(int intValue, String[] arr) {
		// Unpadded text, so 36 matches "36" at index 1.
		return indexOfValue("" + intValue, arr);
	}

	/**
	 * 获取SP
	 */
	private MmkvStore getPrefs() {
		// savePrefs writes and parseChoices reads this same store, which is how the last confirmed
		// value becomes the next default.
		return IoHandleCache.getInstance().getHandle(KEY_DIALOG_NAME);
	}

	/**
	 * 从数组里解析出值
	 */
	private void parseChoices(String[] choices) {
		// A null array acts as two nulls. A parse failure is logged and stops further parsing: if
		// choices[0] fails both stay -1; if only choices[1] fails the integer keeps its value. A
		// decimal string "5" parses to 5 and shows as "05", not "50".
		if (choices == null) {
			choices = new String[2];
		}
		try {
			intChoice = StringUtils.isNull(choices[0]) ? -1 : Integer.parseInt(choices[0]);
			decimalChoice = StringUtils.isNull(choices[1]) ? -1 : Integer.parseInt(choices[1]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Each part falls back on its own, first to the saved value and then to 36 or 50; an
		// out-of-range value is kept here and only clamped to the middle entry when the wheel is
		// positioned.
		if (intChoice == -1) {
			intChoice = IoHandleCache.getInt(getPrefs(), KEY_INT_ID, -1);
			if (intChoice == -1) {
				intChoice = 36;
			}
		}
		if (decimalChoice == -1) {
			decimalChoice = IoHandleCache.getInt(getPrefs(), KEY_DEC_ID, -1);
			if (decimalChoice == -1) {
				decimalChoice = 50;
			}
		}
	}

	private void loadTitle() {
		// In mode one, international builds use string_2 and others string_1; outside mode one
		// every build uses string_2.
		boolean isPregnancy = CalendarController2.getInstance().getCycleManager().isModeOne();
		if (isPregnancy) {
			if (AppPackageChecker.isIntlApp()) {
				title = DynamicLangController.getPluginString(R.string.calendar_TempDialog_string_2);
			} else {
				title = DynamicLangController.getPluginString(R.string.calendar_TempDialog_string_1);
			}
		} else {
			title = DynamicLangController.getPluginString(R.string.calendar_TempDialog_string_2);
		}
	}

	private void initOptions() {
		try {
			//整数位：8个选项，从35开始
			intOptions = new String[8];
			//小数位：100个选项，从00到99
			decimalOptions = new String[100];
			for (int i = 0; i < intOptions.length; i++) {
				intOptions[i] = "" + (i + 35);
			}
			for (int i = 0; i < decimalOptions.length; i++) {
				decimalOptions[i] = formatValue(i);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Static part for onClick's execution, built once per class so each click only creates its own
	 * join point.
	 */
	private static JoinPoint.StaticPart clickJoinPoint;

	static {
		Factory factory = new Factory("TempDialog.java", TemperatureWheelDialog.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory
				.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.TempDialog", "android.view.View", "v", "", "void"), 334);
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(clickJoinPoint
					, this, this, v);
			AspectJFix aspectJFix = AspectJFix.getInstance();
			Object[] arguments = { this, v, joinPoint };
			// The closure carries this dialog, the view and the join point; the advice decides
			// when its run reaches handleClick.
			aspectJFix.aroundOnClick(new TemperatureDialogClickClosure(arguments)
					.linkClosureAndJoinPoint(0x11010));
		} catch (Throwable throwable) {
			// rethrow lets any Throwable from the advice escape unwrapped and undeclared.
			throw rethrow(throwable);
		}
	}

	/**
	 * OK reads the wheels' current items, not intChoice and decimalChoice, because the change
	 * listeners never update those fields. There is no validity gate here. Example: positions 1
	 * and 5 give "36" and "05", parsed to 36 and 5, saved, and reported as "36" and "05".
	 */
	static final void handleClick(TemperatureWheelDialog temperatureDialog, View view, JoinPoint joinPoint) {
		int viewId = view.getId();
		if (viewId == R.id.ok_tv) {
			String intStr = temperatureDialog.intOptions[temperatureDialog.intWheel.getCurrentItem()];
			String decStr = temperatureDialog.decimalOptions[temperatureDialog.decimalWheel.getCurrentItem()];
			temperatureDialog.intChoice = Integer.parseInt(intStr);
			temperatureDialog.decimalChoice = Integer.parseInt(decStr);
			temperatureDialog.savePrefs();
			if (temperatureDialog.listener != null) {
				temperatureDialog.listener.OnResult("" + temperatureDialog.intChoice, temperatureDialog.formatValue(temperatureDialog.decimalChoice));
			}
		} else {
			if (viewId == R.id.delete_tv && temperatureDialog.listener != null) {
				temperatureDialog.listener.OnClear();
			}
		}
		temperatureDialog.dismissDialogEx();
	}

	/**
	 * Order matters: title, options and choices must all be set before initView, since setupWheels
	 * shows the title and positions the wheels from them.
	 */
	public TemperatureWheelDialog(Context context, String[] choices) {
		super(context);
		this.context = context;
		loadTitle();
		initOptions();
		parseChoices(choices);
		initView();
	}

	/**
	 * 保存选中的体温
	 */
	private void savePrefs() {
		// Stores the parsed ints, so decimal "05" is saved as 5 and padded again on the next open.
		getPrefs().putInt(KEY_INT_ID, intChoice);
		getPrefs().putInt(KEY_DEC_ID, decimalChoice);
	}

	/**
	 * 显示顶部标题
	 */
	private void showTitle() {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	/**
	 * Unlike setTitleText, also updates the visible title view; needs initView to have run.
	 */
	public TemperatureWheelDialog setTitle(String title) {
		this.title = title;
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(this.title);
		return this;
	}

	/**
	 * Exceptions from dismiss are logged and swallowed so a click handler never fails on
	 * dismissal.
	 */
	public void dismissDialogEx() {
		try {
			dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Deprecated
	public void legacyHook() {
	}

	/**
	 * Pads 0 to 9 with one leading zero, so 7 gives "07"; negatives and values of 10 or more are
	 * returned unpadded.
	 */
	String formatValue(int value) {
		if (value < 10 && value >= 0) {
			return "0" + value;
		} else {
			return "" + value;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_layout_temperature_pink;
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

	protected void initView() {
		rootView = findViewById(R.id.rootView);
		rootView.setBackgroundDrawable(new ColorDrawable(65280));
		titleView = findViewById(R.id.dialog_title);
		okView = findViewById(R.id.ok_tv);
		// Both buttons route to this dialog so their clicks pass through onClick and the advice.
		okView.setOnClickListener(this);
		deleteView = findViewById(R.id.delete_tv);
		deleteView.setOnClickListener(this);
		setCanceledOnTouchOutside(true);
		setupWheels();
		Window window = getWindow();
		LayoutParams lp = window.getAttributes();
		// Stretches the window to the display width and anchors it at the bottom with a slide-in
		// animation style.
		lp.width = DisplayUtils.getDisplayWidth(rootView.getContext());
		window.setBackgroundDrawable(new ColorDrawable(65280));
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(com.oblatia.framework.ui.R.style.DialogBottomAnimation_NEW);
	}

	public void setupWheels() {
		Logger2.info(LOG_TAG, "--->intChoice:" + intChoice + "----->decimalChoice:" + decimalChoice);
		showTitle();
		intWheel = findViewById(R.id.pop_wv_left);
		decimalWheel = findViewById(R.id.pop_wv_right);
		intWheel.setAdapter(intOptions);
		// setAdapter comes first so the index refers to these options; indexOfInt returns the
		// middle entry when intChoice is out of range.
		intWheel.setCurrentItem(indexOfInt(intChoice, intOptions));
		// Scrolling only re-shows the title; the selected values are read from the wheels when OK
		// is clicked.
		intWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showTitle();
			}
		});
		decimalWheel.setAdapter(decimalOptions);
		// Puts a "." before the decimal wheel and the Celsius label after it, so the pair reads
		// like 36 . 50 ℃.
		decimalWheel.setFistLabel(".");
		decimalWheel.setFistLabelTextSize(20);
		decimalWheel.setLabel(UNIT_LABEL);
		decimalWheel.setCurrentItem(indexOfDecimal(decimalChoice, decimalOptions));
		decimalWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				showTitle();
			}
		});
		// Both cancel and dismiss report OnCancle, and listener is read when the event fires, so
		// setListener may be called after construction.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				if (listener != null) {
					listener.OnCancle();
				}
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.OnCancle();
				}
			}
		});
	}

	@Override
	public void show() {
		// Applies the skin colour to the delete button just before the dialog appears.
		applyTextColor();
		super.show();
	}

	public void setButtonTexts(String okText, String deleteText) {
		// A null or empty text leaves that button's current label unchanged.
		if (!TextUtils.isEmpty(okText)) {
			okView.setText(okText);
		}
		if (!TextUtils.isEmpty(deleteText)) {
			deleteView.setText(deleteText);
		}
	}

	public TemperatureWheelDialog setOkText(String label) {
		okView.setText(label);
		return this;
	}

	public void setListener(TemperatureResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Stores the title only; it appears on the next showTitle, which in this class also runs on
	 * every wheel change.
	 */
	void setTitleText(String title) {
		this.title = title;
	}

	// Rethrows checked throwables from the around advice unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * OnResult gets unpadded integer text such as "36" and two-digit decimal text such as "05".
	 * OnClear follows a delete click, and OnCancle follows cancellation and every dismissal,
	 * including one after OnResult or OnClear.
	 */
	public interface TemperatureResultListener {
		void OnResult(String intPart, String decimalPart);

		void OnCancle();

		void OnClear();
	}
}
