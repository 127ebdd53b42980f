/*
 * Shows a numeric keypad dialog for entering a weight, held as an integer string and a decimal
 * string. The constructors convert the incoming pair through IntlManager.toDisplayWeight and seed
 * NumKeyBoardDialogHelper with it. From then on, the helper's callbacks keep integerPart,
 * decimalPart and okEnabled in step with what is typed. OK converts the value back with
 * toStoredWeight and passes it to WeightResultListener.OnResult, the delete button reports
 * OnClear, and cancelling reports OnCancle. The range check comes from the WeightKeyboardListener,
 * which setKeyboardListener can replace.
 */
package com.quavolix.calendar.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.quavolix.intl.IntlManager;
import com.oblatia.sdk.core.StringUtils;

import java.text.DecimalFormat;

import org.jetbrains.annotations.NotNull;

/**
 * Description: 自定义弹框
 */
public class WeightNumKeyboardDialog extends BaseDialog implements
		View.OnClickListener {

	private static final String TAG = "WeightDialog";
	private String[] initialValues;
	private String[] initialDecimals;

	protected Context context;
	public final static String UNIT_KG = "kg";
	public final static String NEW_WEIGHT_ID_KEY_INTERNAL = "weight_id_new";
	public final static String NEW_WEIGHT_SUB_ID_KEY_INTERNAL = "weight_sub_id_new";

	private NumKeyBoardDialogHelper keyboard;
	private WeightResultListener resultListener; // 自定义点击事件接口
	/**
	 * Non-null by default, so initKeyboard's validator delegates here unless setKeyboardListener
	 * replaces it; the range check is the inherited one, and isSubmitAllowed stays false.
	 */
	private WeightKeyboardListener keyboardListener = new DefaultWeightKeyboardListener() {
		@Override
		public boolean isSubmitAllowed() {
			return super.isSubmitAllowed();
		}
	};

	public void setResultListener(WeightResultListener resultListener) {
		this.resultListener = resultListener;
	}

	/**
	 * Passing null makes the keypad validator use its inline range check instead, which also
	 * accepts exactly 0.
	 */
	public void setKeyboardListener(WeightKeyboardListener listener) {
		this.keyboardListener = listener;
	}

	protected String title;
	protected View rootView;
	protected TextView titleView;
	protected TextView okTextView;
	protected TextView deleteTextView;

	/**
	 * Both parts are in display units; setWeightValues and onValueChanged put "0" and "00" in
	 * place of a missing part.
	 */
	private String integerPart; // 整数部分
	private String decimalPart; // 小数部分
	private boolean initialFlag = false;
	/**
	 * Starts false and is set only by onValidityChanged, so OK is ignored until the keypad first
	 * reports a valid value.
	 */
	private boolean okEnabled = false;
	private boolean secondaryFlag;

	private static final String XML_NAME_KEY = "WeightDialog_XmlName";

	public static final int DEFAULT_INPUT_MODE = 2;

	// 值的范围 最大和最小
	public static float MAX_WEIGHT = 149.99f;
	public static float MIN_WEIGHT = 20.00f;

	private void refreshTitle() {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	/**
	 * <p>Description: 将传入的体重值转换为显示单位
	 */
	@NotNull
	private String[] normalizeWeight(String[] values) {
		// Example: {"70", "5"} is joined by formatWeight into "70.5", converted by toDisplayWeight
		// and split again by CalendarRecordModel.getWeight. A null or non-two-element array yields
		// two empty strings, and if parsing throws, the input array is returned unchanged.
		String[] temp = values;
		if (values != null && values.length == 2) {
			try {
				String unNormalizeWeight = formatWeight(values[0], values[1]);
				double dbVal = Double.parseDouble(unNormalizeWeight);
				IntlManager intlManager = IntlManager.Companion.getInstance();
				double value = intlManager.toDisplayWeight(dbVal);
				temp = CalendarRecordModel.getWeight(String.valueOf(value));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else {
			temp = new String[]{"", ""};
		}
		return temp;
	}

	/**
	 * <p>Description: 获取当前体重数值，转换为存储单位
	 */
	@NotNull
	private String[] currentWeightParts() {
		// Reverses normalizeWeight: the typed value is passed through toStoredWeight before being
		// split, so OnResult receives the converted parts, not the typed ones.
		double value = Double.parseDouble(formatWeight(integerPart, decimalPart));
		IntlManager manager = IntlManager.Companion.getInstance();
		return CalendarRecordModel.getWeight(String.valueOf(manager.toStoredWeight(value)));
	}

	public interface WeightResultListener {
		void OnResult(String integerPart, String decimalPart);

		void OnCancle();

		void OnClear();
	}

	public interface WeightKeyboardListener {
		boolean isSubmitAllowed();
		boolean isValidValue(float value);
	}

	public static abstract class DefaultWeightKeyboardListener implements WeightKeyboardListener {
		/**
		 * Rounds the value to two decimals and accepts it if it lies between 2.2 and 363, both
		 * bounds inclusive and both passed through toDisplayWeight, the same conversion that
		 * normalizeWeight applies to incoming values.
		 */
		@Override
		public boolean isValidValue(float value) {
			IntlManager intlManager = IntlManager.Companion.getInstance();
			double minValue = intlManager.toDisplayWeight(2.2f);
			double maxValue = intlManager.toDisplayWeight(363f);
			double v = DoubleUtil.roundHalfUpDouble(value, DoubleUtil.twoDecimalOptFormat);
			return v >= minValue && v <= maxValue;
		}

		@Override
		public boolean isSubmitAllowed() {
			return false;
		}
	}

	@Deprecated
	public WeightNumKeyboardDialog(Context context, String[] value,
								   int inputMode) {
		this(context, value);
	}

	public WeightNumKeyboardDialog(Context context, String[] value,
								   int inputMode, boolean initialFlag) {
		super(context);
		this.initialFlag = initialFlag;
		this.context = context;
		// Order matters: the title must be loaded before initView shows it, and the parts must be
		// set before initKeyboard seeds the keypad with getCurrentValue().
		loadTitle();
		setWeightValues(value);
		initView();
	}

	public WeightNumKeyboardDialog(Context context, String[] value) {
		super(context);
		this.context = context;
		loadTitle();
		setWeightValues(value);
		initView();
	}

	public WeightNumKeyboardDialog(Context context, String[] value,
								   boolean secondaryFlag) {
		super(context);
		this.secondaryFlag = secondaryFlag;
		this.context = context;
		loadTitle();
		setWeightValues(value);
		initView();
	}

	@Override
	public void initUI(Object... params) {

	}

	@Override
	public void initDatas(Object... params) {

	}

	public void initView() {
		rootView = findViewById(R.id.rootView);
		// The colour int has a zero alpha byte, so the root background is fully transparent.
		rootView.setBackgroundDrawable(new ColorDrawable(0x00ff00));
		titleView = (TextView) findViewById(R.id.dialog_title);
		okTextView = (TextView) findViewById(R.id.ok_tv);
		okTextView.setOnClickListener(this);
		deleteTextView = (TextView) findViewById(R.id.delete_tv);
		deleteTextView.setOnClickListener(this);
		weightScaleLayout = (RelativeLayout) this.findViewById(R.id.rl_weight_scale);
		weightScaleTextView = (TextView) this.findViewById(R.id.tv_dl_weight_scale);
		weightScaleTextView.setOnClickListener(this);
		// Touching outside cancels the dialog, which reaches resultListener.OnCancle through the
		// cancel listener set in setupListeners.
		setCanceledOnTouchOutside(true);
		setupListeners();
		// 消费内容区域的点击
		findViewById(R.id.linearDialogContainer).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
			}
		});
	}

	/**
	 * Re-reads the skin colour each time show() runs; any failure from the skin manager is
	 * printed, and the layout's colour stays.
	 */
	@SuppressLint("ResourceAsColor")
	private void applyDeleteTextColor() {
		try {
			deleteTextView.setTextColor(SkinManager2.getInstance().getColor(
					R.color.black_b));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private MmkvStore getXmlNameConfig() {
		return IoHandleCache.getInstance().getHandle(XML_NAME_KEY);
	}

	private RelativeLayout weightScaleLayout;
	private TextView weightScaleTextView;

	/**
	 * <p>Description: 获取公斤值
	 */
	private String getCurrentValue() {
		String kg = formatWeight(integerPart, decimalPart);
		return kg;
	}

	/**
	 * Joins the parts with a dot and formats with "###.##", which drops trailing zeros: "65" and
	 * "50" give "65.5", and "65" and "00" give "65". An unparseable pair leaves f at 0 and yields
	 * "0".
	 */
	private String formatWeight(String integerPart1, String decimalPart1) {
		DecimalFormat df = new DecimalFormat("###.##");
		float f = 0;
		try {
			f = Float.parseFloat(integerPart1 + "." + decimalPart1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return df.format(f);
	}

	/**
	 * Runs before the keypad exists; empty parts after normalizing become "0" and "00", so neither
	 * part is empty when initKeyboard reads getCurrentValue().
	 */
	private void setWeightValues(String[] weightValue) {
		String[] newWeightValue = normalizeWeight(weightValue);
		integerPart = newWeightValue[0];
		decimalPart = newWeightValue[1];
		if (TextUtils.isEmpty(integerPart)) {
			integerPart = "0";
		}
		if (TextUtils.isEmpty(decimalPart)) {
			decimalPart = "00";
		}
	}

	private void setupListeners() {
		refreshTitle();
		// Only cancellation (the back key or an outside touch) reaches OnCancle; dismiss() from
		// the OK and delete buttons does not trigger this listener.
		setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (resultListener != null) {
					resultListener.OnCancle();
				}

			}
		});
		initKeyboard();
	}

	/**
	 * Builds the keypad helper over the layout's keyboard root, seeded with the current display
	 * value and a fixed unit label. Its callbacks are the only code that writes okEnabled and,
	 * after construction, the two parts.
	 */
	private void initKeyboard() {
		View root = findViewById(R.id.dltp_ll_keyboard_root);
		NumKeyBoardDialogHelper.ValueChangeListener valueChangeListener =
				new NumKeyBoardDialogHelper.ValueChangeListener() {
					@Override
					public boolean isValidValue(float value) {
						if (keyboardListener != null) {
							return keyboardListener.isValidValue(value);
						}
						// Reached only when keyboardListener is null; unlike the default listener,
						// it also accepts exactly 0.
						IntlManager intlManager = IntlManager.Companion.getInstance();
						double minValue = intlManager.toDisplayWeight(2.2f);
						double maxValue = intlManager.toDisplayWeight(363f);
						double v = DoubleUtil.roundHalfUpDouble(value, DoubleUtil.twoDecimalOptFormat);
						return v >= minValue && v <= maxValue || v == 0;
					}

					@Override
					public void onValidityChanged(boolean valueEnable) {
						// Switches OK between two theme colours and records the state that onClick
						// checks.
						if (okTextView != null) {
							if (valueEnable) {
								okTextView.setTextColor(SkinManager2.getInstance().getThemeColor(R.color.red_b));
							} else {
								okTextView.setTextColor(SkinManager2.getInstance().getThemeColor(R.color.black_d));
							}
							okEnabled = valueEnable;
						}
					}

					@Override
					public void onValueChanged(@NotNull String value, boolean valueEnable) {
						// Re-reads both parts from the helper rather than parsing value; a null
						// integer part becomes "0", and a null or blank decimal part becomes "00".
						Object integerValue = keyboard.getIntegerPart();
						String decimal = keyboard.getDecimalPart();
						integerPart = String.valueOf(integerValue == null ? "0" : integerValue);
						if (decimal == null || StringUtils.isBlank(decimal)) {
							decimalPart = "00";
						} else {
							decimalPart = decimal;
						}
					}
				};

		keyboard = new NumKeyBoardDialogHelper(root,
				getCurrentValue(), "\u516c\u65a4",
				valueChangeListener);
	}

	private void loadTitle() {
		title = DynamicLangController.getPluginString(R.string.calendar_WeightNumKeyboardDialog_string_1);
	}

	private void notifyResult() {
		if (resultListener != null) {
			// Converts back through currentWeightParts and replaces empty parts with "0" or "00",
			// so the listener never receives an empty string. A parse failure here propagates to
			// onClick, which prints it and leaves the dialog open.
			String[] currentValue = currentWeightParts();
			String integer = currentValue[0];
			String decimal = currentValue[1];
			if (TextUtils.isEmpty(integer)) {
				integer = "0";
			}
			if (TextUtils.isEmpty(decimal)) {
				decimal = "00";
			}
			resultListener.OnResult(integer, decimal);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_layout_weight_pink2;
	}

	@Override
	public View getRootView() {
		return findViewById(R.id.rootView);
	}

	@Override
	public void onClick(View v) {
		try {
			int vId = v.getId();
			if (vId == R.id.ok_tv) {
				// OK does nothing until the keypad has reported a valid value and initKeyboard has
				// created the helper.
				if (!okEnabled) {
					return;
				}

				if (keyboard == null) {
					return ;
				}

				notifyResult();
				dismissDialogEx();
			} else if (vId == R.id.delete_tv) {
				// Clear is reported only to a set listener, but the dialog is dismissed either
				// way.
				if (resultListener != null) {
					resultListener.OnClear();
				}
				dismissDialogEx();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Relies on initView having set okTextView, which every constructor does; returns this for
	 * chaining.
	 */
	public WeightNumKeyboardDialog setOkButtonText(String textTipStr) {
		okTextView.setText(textTipStr);
		return this;
	}

	public WeightNumKeyboardDialog setDialogTitle(String titileStr) {
		this.title = titileStr;
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
		return this;
	}

	@Override
	public void show() {
		applyDeleteTextColor();
		super.show();
	}

	@Override
	public void dismiss(){
		super.dismiss();
	}

	@Deprecated
	public void reset() {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * An empty or null text leaves the current label in place.
	 */
	public void setButtonTexts(String okText, String deleteText) {
		if (!TextUtils.isEmpty(okText)) {
			okTextView.setText(okText);
		}
		if (!TextUtils.isEmpty(deleteText)) {
			deleteTextView.setText(deleteText);
		}
	}

	public void dismissDialogEx() {
		try {
			// Exceptions from dismissal are printed rather than thrown, so both button branches
			// can call this without a guard.
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
