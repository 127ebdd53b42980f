/*
 * Bottom-anchored dialog for typing a temperature on a numeric keypad and returning it as integer
 * and decimal strings. The constructor picks a title, seeds integerPart and decimalPart from the
 * given choices, then builds the views and a NumKeyBoardDialogHelper showing the combined value.
 * The helper's validity callback colours the OK button and sets valid; an OK click is ignored
 * while valid is false, otherwise the keypad value is converted with toStoredTemp and reported.
 * Clicks reach handleClick through AspectJFix.aroundOnClick and KeyboardDialogClickClosure, and
 * every handled click ends in a dismissal that also reports OnCancle.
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
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.quavolix.intl.IntlManager;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;

public class TempNumKeyBoardDialog extends BaseDialog implements View.OnClickListener {
	public static final int FLAG_ONE = 1;
	private static final String KEY_DIALOG_NAME = "temp_dialog_name";
	public static final String KEY_INT_ID = "temp_int_id";
	public static final String KEY_DEC_ID = "temp_dec_id";
	private static final String LOG_TAG = "WeightDialog";
	public static final String UNIT_LABEL = "℃";
	private String integerPart;
	private String decimalPart;
	private NumKeyBoardDialogHelper keyboard;
	/**
	 * Gates OK clicks; false until the keypad helper reports a valid value through
	 * onValidityChanged.
	 */
	private boolean valid = false;
	protected View rootView;
	protected TextView titleView;
	protected TextView okView;
	protected TextView deleteView;
	protected Context context;
	protected String title;
	/**
	 * May be null; every callback checks it before use, and it is read when events fire, so it can
	 * be set after construction.
	 */
	private KeyboardResultListener listener;

	@SuppressLint("ResourceAsColor")
	private void applyTextColor() {
		try {
			deleteView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取SP
	 */
	private MmkvStore getPrefs() {
		return IoHandleCache.getInstance().getHandle(KEY_DIALOG_NAME);
	}

	private String currentValue() {
		return combineValue(integerPart, decimalPart);
	}

	private String combineValue(String intPart, String decPart) {
		// Joins the parts with a dot and parses the result. A positive value is returned as built,
		// keeping the caller's digits: "36" and "5" give "36.5". Zero or negative values are
		// reformatted half-up with twoDecimalOptFormat, and unparseable text such as "null.00"
		// yields "0".
		String result = intPart + "." + decPart;
		try {
			float pn = Float.parseFloat(result);
			if (pn > 0) {
				return result;
			} else {
				return DoubleUtil.formatHalfUpFloat(pn, DoubleUtil.twoDecimalOptFormat);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return "0";
		}
	}

	/**
	 * 从初始值数组解析出默认整数位和小数位
	 */
	private void parseInitial(String[] choices) {
		// A null array is treated as two nulls; a non-null array needs at least two elements.
		if (choices == null) {
			choices = new String[2];
		}
		String intValue = choices[0];
		String decValue = choices[1];
		integerPart = intValue;
		decimalPart = decValue;
		// Null or empty parts fall back to "0" and "00", so the keypad always starts from a
		// parseable value.
		if (TextUtils.isEmpty(integerPart)) {
			integerPart = "0";
		}
		if (TextUtils.isEmpty(decimalPart)) {
			decimalPart = "00";
		}
	}

	private void setupKeyboard() {
		// Must run after parseInitial because currentValue reads integerPart and decimalPart;
		// setupDialog calls it from initView.
		keyboard = new NumKeyBoardDialogHelper(
				findViewById(R.id.dltp_ll_keyboard_root),
				currentValue(),
				UNIT_LABEL,
				new NumKeyBoardDialogHelper.ValueChangeListener() {
					@Override
					public void onValueChanged(@NotNull String text, boolean xft) {
					}

					@Override
					public boolean isValidValue(float output) {
						IntlManager.Companion intl = IntlManager.Companion;
						double lowerBound = intl.getInstance().toDisplayTemp(33.0D);
						double upperBound = intl.getInstance().toDisplayTemp(43.0D);
						double rounded = DoubleUtil.roundHalfUpDouble(output, DoubleUtil.twoDecimalOptFormat);
						return rounded >= lowerBound && rounded <= upperBound || rounded == 0.0D;
					}

					@Override
					public void onValidityChanged(boolean bv) {
						TextView okTv = okView;
						if (okTv != null) {
							if (bv) {
								okTv.setTextColor(SkinManager2.getInstance().getSkinColor(R.color.red_b));
							} else {
								okTv.setTextColor(SkinManager2.getInstance().getSkinColor(R.color.black_d));
							}
							valid = bv;
						}
					}
				}
		);
	}

	private void loadTitle() {
		// International builds get one fixed title; other builds choose by the cycle manager's
		// isModeOne flag. Only the field is set here, since the views do not exist yet.
		if (AppPackageChecker.isIntlApp()) {
			title = DynamicLangController.getPluginString(R.string.calendar_TempDialog_string_2);
		} else {
			boolean isPregnancy = CalendarController2.getInstance().getCycleManager().isModeOne();
			if (isPregnancy) {
				title = DynamicLangController.getPluginString(R.string.calendar_TempNumKeyBoardDialog_string_1);
			} else {
				title = DynamicLangController.getPluginString(R.string.calendar_TempNumKeyBoardDialog_string_2);
			}
		}
	}

	/**
	 * 将键盘输入换算为存储单位后拆分出整数和小数位
	 */
	@NotNull
	private String[] parseTemperature() {
		// Reads the keypad parts, treating a null decimal part as "0", and combines them through
		// combineValue; a null integer part becomes the text "null", which combineValue turns into
		// "0". The result is converted from the display unit with toStoredTemp and split by
		// CalendarRecordModel.getTemperature.
		Integer int0 = keyboard.getIntegerPart();
		String dec0 = keyboard.getDecimalPart();
		String dec1 = StringUtils.isNull(dec0) ? "0" : dec0;
		String celsius = combineValue(String.valueOf(int0), dec1);
		double celsVal = Double.parseDouble(celsius);
		IntlManager.Companion intl = IntlManager.Companion;
		double stored = intl.getInstance().toStoredTemp(celsVal);
		return CalendarRecordModel.getTemperature(String.valueOf(stored));
	}

	/**
	 * 从键盘读取整数、小数位并回调
	 */
	private void submitResult() {
		// Does nothing without a listener. An empty integer part is reported as an empty string
		// and an empty decimal part as "0".
		if (listener != null) {
			String[] arrs = parseTemperature();
			String s0 = arrs[0];
			String s1 = arrs[1];
			String s2 = TextUtils.isEmpty(s0) ? "" : s0;
			String s3 = TextUtils.isEmpty(s1) ? "0" : s1;
			listener.OnResult(s2, s3);
		}
	}

	/**
	 * Static part for onClick's execution, built once per class so each click only creates its own
	 * join point.
	 */
	private static JoinPoint.StaticPart clickJoinPoint;

	static {
		Factory factory = new Factory("TempNumKeyBoardDialog.java", TempNumKeyBoardDialog.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory
				.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.TempNumKeyBoardDialog", "android.view.View", "v", "", "void"), 298);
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
			aspectJFix.aroundOnClick(new KeyboardDialogClickClosure(arguments)
					.linkClosureAndJoinPoint(0x11010));
		} catch (Throwable throwable) {
			// rethrow lets any Throwable from the advice escape unwrapped and undeclared.
			throw rethrow(throwable);
		}
	}

	/**
	 * An OK click while valid is false, or before the keyboard exists, returns early and leaves
	 * the dialog open. Any other path ends in dismissDialogEx, whose dismissal fires the dismiss
	 * listener, so OnCancle follows OnResult or OnClear.
	 */
	static final void handleClick(TempNumKeyBoardDialog dialog, View view, JoinPoint joinPoint) {
		int id = view.getId();
		if (id == R.id.ok_tv) {
			if (!dialog.valid) {
				return;
			}
			if (dialog.keyboard == null) {
				return;
			}
			dialog.submitResult();
		} else {
			if (id == R.id.delete_tv && dialog.listener != null) {
				dialog.listener.OnClear();
			}
		}
		dialog.dismissDialogEx();
	}

	/**
	 * Order matters: loadTitle and parseInitial fill title and the initial parts that showTitle
	 * and setupKeyboard read during initView.
	 */
	public TempNumKeyBoardDialog(Context context, String[] choices) {
		super(context);
		this.context = context;
		loadTitle();
		parseInitial(choices);
		initView();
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
	public TempNumKeyBoardDialog setTitle(String title) {
		this.title = title;
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(this.title);
		return this;
	}

	public void dismissDialogEx() {
		try {
			// Exceptions from dismiss are logged and swallowed so a click handler never fails on
			// dismissal.
			dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Deprecated
	public void legacyHook() {
	}

	String formatTwoDigits(int value) {
		// Pads 0 to 9 with one leading zero, so 7 gives "07"; negatives and values of 10 or more
		// are returned unpadded.
		if (value < 10 && value >= 0) {
			return "0" + value;
		} else {
			return "" + value;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_layout_temperature_pink2;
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
		setupDialog();
		Window window = getWindow();
		LayoutParams lp = window.getAttributes();
		// Stretches the window to the display width and anchors it at the bottom with a slide-in
		// animation style.
		lp.width = DisplayUtils.getDisplayWidth(rootView.getContext());
		window.setBackgroundDrawable(new ColorDrawable(65280));
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(com.oblatia.framework.ui.R.style.DialogBottomAnimation_NEW);
	}

	public void setupDialog() {
		// Shows the title, registers cancel and dismiss listeners that both report OnCancle, then
		// builds the keypad.
		showTitle();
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
		setupKeyboard();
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

	public TempNumKeyBoardDialog setOkText(String label) {
		okView.setText(label);
		return this;
	}

	public void setListener(KeyboardResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Stores the title only; in this class showTitle runs just in setupDialog, so the new text is
	 * not displayed by this call.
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
	 * OnResult gets the stored-unit parts from parseTemperature, OnClear follows a delete click,
	 * and OnCancle follows cancellation and every dismissal, including one after OnResult or
	 * OnClear.
	 */
	public interface KeyboardResultListener {
		void OnResult(String intPart, String decimalPart);

		void OnCancle();

		void OnClear();
	}
}
