/*
 * Shows a one-wheel picker of whole numbers whose range depends on durationBound and a stored
 * flag, each labelled through UnitTextFormatter. initDatas builds the parallel values and labels
 * arrays, initUI wires the buttons and the root view and positions the wheel, and the wheel
 * listener keeps selectedValue equal to the value at the current index. Button taps go through the
 * AspectJ around advice to handleClick, which dismisses the dialog and passes selectedValue as the
 * which argument to the ok or cancel listener. Tapping the root view only dismisses.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.circle.R;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import door.DoorStore;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PeriodDialog extends BaseDialog implements View.OnClickListener {
	private static JoinPoint.StaticPart onClickJoinPoint;

	protected TextView cancelButton;
	protected TextView okButton;
	protected DialogInterface.OnClickListener cancelListener;
	private TextView titleView;

	/**
	 * Value given by the caller; a negative value makes initUI use the default of 28 or 5.
	 */
	int initialValue;
	int selectedValue;
	private String[] labels;
	/**
	 * values[i] is the number that labels[i] shows; both arrays have the same length.
	 */
	private int[] values;

	protected DialogInterface.OnClickListener okListener;
	protected boolean durationBound;

	public PeriodDialog(Activity mContext, int initialValue, boolean durationBound) {
		super(mContext, initialValue, durationBound);
	}

	/**
	 * Cancel also receives selectedValue as it stands at the moment of the tap.
	 */
	protected void onCancelClicked() {
		dismissDialogEx();
		if (cancelListener != null) cancelListener.onClick(this, selectedValue);
	}


	public void dismissDialogEx() {
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onOkClicked() {
		dismissDialogEx();
		if (okListener != null) okListener.onClick(this, selectedValue);
	}

	/**
	 * titleView is set in initUI, so this must be called after it.
	 */
	public void setTitle(String s) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(s);
	}

	/**
	 * Linear search; a value missing from the array maps to the middle index, which is 22 for 44
	 * values.
	 */
	int getCurrentPosition(int selectedValue, int[] values) {
		for (int i = 0; i < values.length; i++) {
			if (selectedValue == values[i]) {
				return i;
			}
		}
		return values.length / 2;
	}


	@Override
	public int getLayoutId() {
		return R.layout.dialog_layout_wheel_1;
	}

	@Override
	public View getRootView() {
		return findViewById(R.id.rootView);
	}

	public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setOkListener(DialogInterface.OnClickListener okListener) {
		this.okListener = okListener;
	}

	@Override
	public void initDatas(Object... params) {
		initialValue = (Integer) params[0];
		durationBound = (Boolean) params[1];
		int max;
		int maxStart;
		int min;
		int minStart;
		// The stored flag, default false, raises each range's lower end by one while both ranges
		// still end at 60 and 15.
		if (DoorStore.getStatus(AppContextHolder.getContext(), "period_dialog_duration_bound", false)) {
			max = 43;
			maxStart = 18;
			min = 12;
			minStart = 4;
		} else {
			max = 44;
			maxStart = 17;
			min = 13;
			minStart = 3;
		}

		if (durationBound) {
			// With the flag off, durationBound gives 44 values from 17 to 60 and otherwise 13
			// values from 3 to 15; with the flag on they are 18 to 60 and 4 to 15.
			values = new int[max];
			for (int i = 0; i < values.length; i++) {
				values[i] = i + maxStart;
			}

		} else {
			values = new int[min];
			for (int i = 0; i < values.length; i++) {
				values[i] = i + minStart;
			}
		}
		// labels is filled index by index, so a wheel position maps straight back into values.
		labels = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			labels[i] = UnitTextFormatter.Companion.format(values[i]);
		}
	}

	@Override
	public void initUI(Object... params) {
		// Taps on the root view go to DismissOnClickListener, which closes the dialog without
		// calling either listener.
		rootView.setOnClickListener(new DismissOnClickListener(this));
		cancelButton = findViewById(R.id.dialog_btnCancel);
		cancelButton.setOnClickListener(this);
		okButton = findViewById(R.id.dialog_btnOk);
		okButton.setOnClickListener(this);
		titleView = findViewById(R.id.dialog_title);
		int initialPosition;

		// A non-negative initialValue is a value, not an index; getCurrentPosition turns it into
		// one. The defaults 28 and 5 lie in both possible ranges for their mode, e.g. 28 is index
		// 11 in 17 to 60.
		if (initialValue >= 0) {
			initialPosition = initialValue;
		} else {
			if (durationBound) {
				initialPosition = 28;
			} else {
				initialPosition = 5;
			}
		}
		// selectedValue starts as this value and changes only in the wheel listener below.
		selectedValue = initialPosition;
		WheelView wv = findViewById(R.id.pop_wv);
		wv.setAdapter(labels);
		wv.setTextSelectorColor(SkinManager2.getInstance().getColor(R.color.black_a));
		wv.setCurrentItem(getCurrentPosition(selectedValue, values));
		wv.addChangingListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the wheel index, mapped to its number through values.
				selectedValue = values[newValue];
			}
		});
	}

	/**
	 * Exceptions from dismissal or from the listeners are printed and swallowed here, so they
	 * never reach onClick's rethrow.
	 */
	static final void handleClick(PeriodDialog periodDialog, View v, JoinPoint joinPoint) {
		try {
			int vId = v.getId();
			if (vId == R.id.dialog_btnCancel) {
				periodDialog.onCancelClicked();
			} else if (vId == R.id.dialog_btnOk) {
				periodDialog.onOkClicked();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The click is handled through the AspectJ around advice
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
			// handleClick runs only if aroundOnClick proceeds the closure holding this dialog, the
			// view and the fresh JoinPoint.
			AspectJFix.getInstance().aroundOnClick(new PeriodDialogClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	private static void initJoinPoint() {
		Factory factory = new Factory("PeriodDialog.java", PeriodDialog.class);
		// Built once when the class loads and reused for every click.
		onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.bottom.PeriodDialog", "android.view.View", "v", "", "void"), 172);
	}

	static {
		initJoinPoint();
	}

	// Rethrows a throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is erased, so the throwable propagates unchanged without onClick declaring it.
		throw (T) thrown;
	}

}
