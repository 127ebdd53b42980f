/*
 * Bottom dialog for choosing a decimal value, a height by default, on two wheels: whole numbers
 * from minValue to maxValue, and a one-digit fraction. initDatas sets the range, label and title
 * and builds the label arrays. initUI binds the buttons and wheels, splitting initialValue into
 * its starting whole and fraction labels. The selection is held as label strings, read through
 * getInteger and getDecimal. Button clicks pass through the AspectJFix aspect to handleClick,
 * which dismisses the dialog and then calls the confirm or cancel listener.
 */
package com.oblatia.framework.ui.widgets.dialog.bottomdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HeightDialog extends BaseDialog implements View.OnClickListener {

	private WheelView leftWheel;
	private WheelView rightWheel;
	private String[] leftLabels;
	private String[] rightLabels;
	private Float initialValue;
	private Integer minValue;
	private Integer maxValue;
	private String title;
	/**
	 * These hold the selected whole and fraction parts as label text; for 170.5 they are "170" and
	 * "5".
	 */
	private String selectedInteger;
	private String selectedDecimal;
	private String label;
	private TextView okButton;
	private TextView cancelButton;
	private TextView titleView;

	/**
	 * Optional listeners, each called with this dialog and 0 after dismiss.
	 */
	private DialogInterface.OnClickListener confirmListener;
	private DialogInterface.OnClickListener cancelListener;

	/**
	 * Passes a single data item, so initDatas uses the defaults: a range of 60 to 250, no label
	 * and the default title.
	 */
	public HeightDialog(Activity context, Float initialValue) {
		super(context, initialValue);
	}

	public HeightDialog(Activity context, Float initialValue,
			Integer minValue, Integer maxValue, String label, String title) {
		super(context, initialValue, minValue, maxValue, label, title);
		this.title = title;
	}

	/**
	 * Matches by exact string. A null, empty or absent value gives the middle index; the 191
	 * default labels give 95, which is "155".
	 */
	private int indexOfValue(String selected, String[] datas) {
		if (selected == null || selected.equals("")) {
			return datas.length / 2;
		}
		int item = datas.length / 2;
		for (int i = 0; i < datas.length; i++) {
			if (selected.equals(datas[i])) {
				item = i;
				break;
			}
		}
		return item;
	}

	private void initViews() {
		okButton = (TextView) findViewById(R.id.dialog_btnOk);
		okButton.setOnClickListener(this);
		if(AppPackageChecker.isDratevioFamilyApp())
			okButton.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.orange_a));
		cancelButton = (TextView) findViewById(R.id.dialog_btnCancel);
		cancelButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.dialog_title);
		// title must be non-null here. An empty title shows the default text instead.
		if(!title.equals(""))
			titleView.setText(title);
		else
			titleView.setText(DynamicLangController.getPluginString(R.string.UIKit_HeightDialog_string_1));
		titleView.setVisibility(View.VISIBLE);

		initWheels();
	}

	private void initWheels() {
		// 初始化原数据
		try {
			// For example, 170.5f gives "170.5", which splits into "170" and "5".
			String tmp = String.valueOf(initialValue);
			if (tmp.contains(".")) {
				String[] integerDecimal = tmp.split("\\.");
				String integer = integerDecimal[0];
				// A whole part outside the range, such as 300 with a maximum of 250, becomes
				// "300.0". That matches no label, so the wheel starts at the middle. A fraction
				// above 9, such as "25" from 170.25, falls back to "0".
				String decimal = integerDecimal[1];
				// 整数部分
				if (integer == null
						|| integer.equals("")
						|| (Float.valueOf(integer) < minValue)
						|| (Float.valueOf(integer) > maxValue))
					selectedInteger = String.valueOf(initialValue);
				else
					selectedInteger = integer;
				// 小数部分
				if (decimal == null || decimal.equals("")
						|| (Float.valueOf(decimal) < 0)
						|| (Float.valueOf(decimal) > 9))
					selectedDecimal = "0";
				else
					selectedDecimal = decimal;
			} else {
				// A string without a dot keeps the whole text and uses a fraction of 0.
				selectedInteger = tmp;
				selectedDecimal = "0";
			}

		} catch (Exception e) {
			// Any parse failure falls back to the raw value and a fraction of 0.
			e.printStackTrace();
			selectedInteger = String.valueOf(initialValue);
			selectedDecimal = "0";
		}
		
		leftWheel = (WheelView) findViewById(R.id.pop_wv_left);
		rightWheel = (WheelView) findViewById(R.id.pop_wv_right);
		leftWheel.setTextSelectorColor(SkinManager2.getInstance().getColor(R.color.black_a));
		rightWheel.setTextSelectorColor(SkinManager2.getInstance().getColor(R.color.black_a));

		leftWheel.setAdapter(leftLabels);
		leftWheel.setCurrentItem(indexOfValue(selectedInteger, leftLabels));
		leftWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Reaching the last label, maxValue, shrinks the fraction wheel to just "0", so
				// the value cannot exceed maxValue.0. Leaving that label restores the digits 0 to
				// 9 and makes the wheel cyclic again.
				selectedInteger = leftLabels[newValue];

				// 如果左边是最大值，后面的小数部分label只有1个，值是0
				if (newValue == leftLabels.length - 1) {
					rightLabels = new String[1];
					rightLabels[0] = "0";

					rightWheel.setCyclic(false);
					rightWheel.setAdapter(rightLabels);
					rightWheel.setCurrentItem(0);
				}
				// 如果是从最大值向其他位置滑动，后侧的wheel需要是可循环的
				else if (oldValue == leftLabels.length - 1) {
					rightLabels = new String[10];
					for (int i = 0; i < rightLabels.length; i++) {
						rightLabels[i] = String.valueOf(i);
					}
					rightWheel.setCyclic(true);
					rightWheel.setAdapter(rightLabels);
				}
			}
		});

		// buildLabels sized rightLabels to one entry when initialValue equals maxValue, and to ten
		// otherwise. The wheel is cyclic only with ten entries.
		rightWheel.setAdapter(rightLabels);
		rightWheel.setCurrentItem(indexOfValue(selectedDecimal, rightLabels));
		rightWheel.setCyclic(!(rightLabels.length == 1));
		rightWheel.setFistLabel(".");
		rightWheel.setFistLabelTextSize(20);
		rightWheel.setLabel(label);
		rightWheel.addChangingListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectedDecimal = rightLabels[newValue];
			}
		});
	}

	/**
	 * Appends the suffix to each current fraction label in place and rebinds the wheel, so
	 * selectedDecimal then carries the suffix. A later rebuild by the left wheel's listener makes
	 * new labels without it.
	 */
	public void appendRightSuffix(String suffix) {
		for (int i = 0; i < rightLabels.length; i++) {
			rightLabels[i] = rightLabels[i] + suffix;
		}
		rightWheel.setAdapter(rightLabels);
	}

	/**
	 * Dismisses first and then notifies. With no listener set, it only dismisses.
	 */
	private void confirm() {
		this.dismiss();
		if (confirmListener != null)
			confirmListener.onClick(this, 0);
	}

	private void cancelAndNotify() {
		this.dismiss();
		if (cancelListener != null)
			cancelListener.onClick(this, 0);
	}

	/**
	 * Whole-number labels run from minValue to maxValue inclusive; 60 to 250 gives 191 labels.
	 * minValue, maxValue and initialValue must all be non-null before this runs.
	 */
	private void buildLabels() {

		leftLabels = new String[maxValue - minValue + 1];

		for (int i = 0; i < leftLabels.length; i++) {
			leftLabels[i] = String.valueOf((minValue + i));
		}

		// 如果初始值等于最大值，后面的数值label只需要1个，值为0
		if (maxValue.floatValue() == initialValue.floatValue()) {
			rightLabels = new String[1];
		}
		// 初始值不等于最大值，正常创建
		else {
			rightLabels = new String[10];
		}

		for (int i = 0; i < rightLabels.length; i++) {
			rightLabels[i] = String.valueOf(i);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_layout_wheel_2;
	}

	@Override
	public View getRootView() {
		return findViewById(R.id.rootView);
	}


	@Override
	public void initDatas(Object... datas) {
		// Exactly five items give the initial value, minimum, maximum, label and title. Any other
		// count keeps only the initial value and uses the defaults.
		initialValue = (Float) datas[0];
		if (datas.length == 5) {
			minValue = (Integer) datas[1]; // 最小值
			maxValue = (Integer) datas[2]; // 最大值
			label = (String) datas[3]; // 标签
			title = (String) datas[4];
		} else {
			minValue = 60;
			maxValue = 250;
			label = "";
			title = DynamicLangController.getPluginString(R.string.UIKit_HeightDialog_string_1);
		}
		buildLabels();
	}

	@Override
	public void initUI(Object... datas) {
		initViews();
	}

	public String getInteger() {
		return selectedInteger;
	}

	public String getDecimal() {
		return selectedDecimal;
	}

	@Override
	public void onClick(View v) {
		// Only wraps the click for AspectJFix. handleClick holds the real body.
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
			// the click is routed through the click aspect
			AspectJFix.aspectOf().aroundOnClick(
					new HeightClickClosure(new Object[] { this, v, joinPoint }).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}
	/**
	 * Dispatches by view id; clicks from any other view do nothing.
	 */
	static final void handleClick(HeightDialog heightDialog, View v,
			JoinPoint joinPoint) {
		int id = v.getId();
		if (id == R.id.dialog_btnOk) {
			heightDialog.confirm();
		} else if (id == R.id.dialog_btnCancel) {
			heightDialog.cancelAndNotify();
		}
	}

	public void setConfirmListener(DialogInterface.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setCancelButton(String buttonText, DialogInterface.OnClickListener clickListener) {
		if (okButton != null) {
			okButton.setText(buttonText);
		}
		cancelListener = clickListener;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static JoinPoint.StaticPart ajc$tjp_0;

	static {
		// Prepares the static join point for onClick once, when the class loads; makeJP reuses it
		// on every click.
		Factory jpf = new Factory("HeightDialog.java", HeightDialog.class);
		ajc$tjp_0 = jpf.makeSJP("method-execution",
				jpf.makeMethodSig("1", "onClick",
						"com.oblatia.framework.ui.widgets.dialog.bottomdialog.HeightDialog",
						"android.view.View", "v", "", "void"), 252);
	}
}
