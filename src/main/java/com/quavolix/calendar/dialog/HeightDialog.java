/*
 * Shows a two-wheel height picker, e.g. 170.5: the left wheel offers whole values 60 to 250 and
 * the right wheel one digit 0 to 9, shown plainly or as .Xcm in decimal mode. initDatas reads the
 * initial value, title and mode and builds the item arrays; initUI must come after it, since
 * binding the wheels splits the initial value and searches those arrays to preselect both parts.
 * Wheel listeners keep leftValue and rightValue current for the getters. Clicks are wrapped in a
 * closure for AspectJFix.aroundOnClick, whose run leads to handleClick.
 */
package com.quavolix.calendar.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.period.base.R;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HeightDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Only MODE_DECIMAL changes the right wheel's text (to .Xcm), and only MODE_WITH_LABEL adds
	 * the unit label and the "." before it; MODE_NORMAL shows bare digits.
	 */
	public static final int MODE_NORMAL = 0;        // 普通模式
	public static final int MODE_WITH_LABEL = 1;    // 右侧滚轮带单位标签的模式
	public static final int MODE_DECIMAL = 2;       // 小数模式：右侧滚轮显示 .Xcm

	private static JoinPoint.StaticPart onClickJoinPoint;

	private WheelView leftWheel, rightWheel; // 滚动条
	private TextView okButton;

	private TextView cancelButton;

	private DialogInterface.OnClickListener cancelListener;

	private String title;
	private String leftValue;
	private String rightValue;
	private String[] leftItems;
	private String[] rightItems;
	/**
	 * Display texts for the right wheel, index-aligned with rightItems so a wheel position maps
	 * back to the plain digit.
	 */
	private String[] rightDisplayItems;
	private DialogInterface.OnClickListener confirmListener;
	private int mode = MODE_NORMAL;  // 默认正常模式
	private Float mInitValue;

	public HeightDialog(Activity context, Float initValue) {
		super(context, initValue);
		mInitValue = initValue;
	}


	/**
	 * Returns the position of inputValue, or the middle index when it is null, empty or absent;
	 * e.g. a missing height gives 191/2 = 95, the entry "155".
	 */
	private int findIndex(String inputValue, String[] itemsSource) {
		if (inputValue != null && !inputValue.equals("")) {
			for (int i = 0; i < itemsSource.length; i++) {
				if (inputValue.equals(itemsSource[i])) {
					return i;
				}
			}
		}

		return itemsSource.length / 2;
	}

	private void bindViews() {
		okButton = (TextView) findViewById(R.id.dialog_btnOk);
		okButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.dialog_btnCancel);
		cancelButton.setOnClickListener(this);
		TextView textView = (TextView) findViewById(R.id.dialog_title);
		textView.setText(TextUtils.isEmpty(title) ? DynamicLangController.getPluginString(R.string.calendar_HeightDialog_string_1) : title);
		textView.setVisibility(View.VISIBLE);

		initWheels();

	}

	private void initWheels() {
		try {
			leftValue = "160";
			rightValue = "0";

			// A null mInitValue throws here on unboxing and is caught below, keeping the 160 and 0
			// defaults. For 170.5f, String.valueOf gives "170.5", so left becomes "170" and right
			// "5"; 165.25f yields right "25", which is above 9 and falls back to "0".
			if (mInitValue > 0) {
				String str = String.valueOf(mInitValue);
				if (str.contains(".")) {
					String[] split = str.split("\\.");
					String left = split[0];
					String right = split[1];

					if (left != null && !left.equals("")) {
						leftValue = left;
					} else {
						leftValue = "160";
					}
					if (right == null || right.equals("") || Float.valueOf(right) < 0 || Float.valueOf(right) > 9) {
						rightValue = "0";
					} else {
						rightValue = right;
					}
				} else {
					leftValue = "" + mInitValue;
					rightValue = "0";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		// A left value outside 60 to 250 stays in leftValue while the wheel shows the middle
		// entry, until the user moves the wheel.
		leftWheel = (WheelView) findViewById(R.id.pop_wv_left);
		rightWheel = (WheelView) findViewById(R.id.pop_wv_right);
		leftWheel.setAdapter(leftItems);
		leftWheel.setCurrentItem(findIndex(leftValue, leftItems));
		leftWheel.setOnChangedListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				leftValue = leftItems[newValue];
			}
		});

		rightWheel.setAdapter(rightDisplayItems);
		if (mode == MODE_WITH_LABEL) {
			rightWheel.setLabel(DynamicLangController.getPluginString(R.string.calendar_HeightDialog_string_2));
			rightWheel.setFistLabel(".");
		}
		// The digit is looked up in rightItems, not in the display texts, because rightValue holds
		// the plain digit.
		rightWheel.setCurrentItem(findIndex(rightValue, rightItems));
		rightWheel.setOnChangedListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				rightValue = rightItems[newValue];

			}
		});
	}

	/**
	 * 取消监听响应
	 */
	private void onCancelClick() {
		// The dialog is dismissed before the listener runs, and both buttons pass which = 0 to
		// their listener.
		dismiss();
		if (cancelListener != null) {
			cancelListener.onClick(this, 0);
		}
	}

	/**
	 * 确定监听响应
	 */
	private void onConfirmClick() {
		dismiss();
		if (confirmListener != null) {
			confirmListener.onClick(this, 0);
		}
	}

	private void initItems() {
		// 191 entries give whole heights "60" through "250"; the right wheel gets the ten digits
		// "0" to "9".
		leftItems = new String[191];
		for (int i = 0; i < leftItems.length; i++) {
			leftItems[i] = String.valueOf(i + 60);
		}
		rightItems = new String[10];
		rightDisplayItems = new String[rightItems.length];
		for (int i = 0; i < rightItems.length; i++) {
			rightItems[i] = String.valueOf(i);
			if (mode == MODE_DECIMAL) {
				// 小数模式显示 .Xcm 格式
				rightDisplayItems[i] = "." + rightItems[i] + "cm";
			} else {
				rightDisplayItems[i] = rightItems[i];
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_layout_wheel_height;
	}

	@Override
	public View getRootView() {
		return findViewById(R.id.rootView);
	}

	public String getLeftValue() {
		return leftValue;
	}

	public String getRightValue() {
		return rightValue;
	}

	@Override
	public void initDatas(Object... params) {
		// params[0] must be a Float; a String in params[1] sets the title, and params[2] sets the
		// mode, Boolean true meaning MODE_WITH_LABEL and an Integer being taken as the mode
		// itself. initItems runs last so the display texts follow that mode.
		mInitValue = (Float) params[0];
		if (params.length > 1 && params[1] instanceof String) {
			title = (String) params[1];
		}
		if (params.length > 2 && params[2] instanceof Boolean) {
			mode = ((Boolean) params[2]) ? MODE_WITH_LABEL : MODE_NORMAL;
		} else if (params.length > 2 && params[2] instanceof Integer) {
			mode = (Integer) params[2];
		}
		initItems();
	}

	@Override
	public void initUI(Object... params) {
		bindViews();
	}

	public WheelView getLeftWheel() {
		return leftWheel;
	}

	public WheelView getRightWheel() {
		return rightWheel;
	}

	/**
	 * 构造函数
	 *
	 * @param context
	 */
	public HeightDialog(Activity context, Float initValue, String title, boolean decimalMode) {
		super(context, initValue, title, decimalMode);
		this.title = title;
		mInitValue = initValue;
		this.mode = decimalMode ? MODE_WITH_LABEL : MODE_NORMAL;
	}

	/**
	 * 构造函数，支持三种模式
	 *
	 * @param context
	 * @param initValue
	 * @param title
	 * @param mode      MODE_NORMAL: 普通模式 MODE_WITH_LABEL: 带标签模式 MODE_DECIMAL: 小数模式
	 */
	public HeightDialog(Activity context, Float initValue, String title, int mode) {
		super(context, initValue, title, mode);
		this.title = title;
		mInitValue = initValue;
		this.mode = mode;
	}

	@Override
	public void onClick(View v) {
		try {
			// Pairs the static join point with this dialog and the clicked view, then hands a
			// closure carrying all three to AspectJFix.
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
			AspectJFix.getInstance().aroundOnClick(new HeightDialogClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * 设置取消监听
	 *
	 * @param cancelListener
	 */
	public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * 设置确定监听
	 *
	 * @param confirmListener
	 */
	public void setConfirmListener(DialogInterface.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public void setConfirmButton(String title, DialogInterface.OnClickListener listener) {
		// okButton is only assigned in bindViews, so the UI must be initialised before this is
		// called.
		okButton.setText(title);
		this.confirmListener = listener;
	}


	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("HeightDialog.java", HeightDialog.class);
		onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.HeightDialog", "android.view.View", "v", "", "void"), 225);
	}

	/**
	 * Dispatches by view id: OK goes to onConfirmClick, cancel to onCancelClick, and any other id
	 * is ignored.
	 */
	static final void handleClick(HeightDialog heightDialog, View view, JoinPoint joinPoint) {
		int id = view.getId();
		if (id == R.id.dialog_btnOk) {
			heightDialog.onConfirmClick();
		} else if (id == R.id.dialog_btnCancel) {
			heightDialog.onCancelClick();
		}
	}

	/**
	 * The unchecked cast lets any Throwable, checked ones included, leave onClick unchanged
	 * without being declared or wrapped.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
