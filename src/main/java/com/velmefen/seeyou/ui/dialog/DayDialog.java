/*
 * Shows a wheel picker of the numbers 1 to itemCount, with confirm and cancel buttons. The
 * constructor builds the values and then the views, and the wheel listener keeps selectedValue in
 * step with the visible item. Clicks do not act directly: onClick wraps the call in a join point
 * and closure for AspectJFix.aroundOnClick. That closure calls back into handleClick, which
 * dismisses the dialog and passes selectedValue to the matching listener.
 */
package com.velmefen.seeyou.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DayDialog extends VelmefenDialog implements View.OnClickListener {

	private int [] wheelValues;
	/**
	 * Starts at initialValue, even when that value is not on the wheel, and changes only when the
	 * wheel moves.
	 */
	private int selectedValue;
	private int initialValue;
	protected TextView titleView;
    protected Button confirmButton;
    protected Button cancelButton;
	protected DialogInterface.OnClickListener onConfirmListener;
	protected DialogInterface.OnClickListener onCancelListener;
	
	
	/**
	 * Sets the wheel length; initData reads it, so changing it before construction is the only way
	 * to alter the range.
	 */
	private int itemCount = 20;
	protected String title;
	protected Context context;
	protected View rootView,container;

	public DayDialog(Context context, String title, int initialValue) {
		super(context);
		this.context = context;
		this.title = title;
		this.initialValue = initialValue;
		this.selectedValue = initialValue;
		// Must come before setupViews, which hands wheelValues to the wheel and looks up the start
		// position in it.
		initData();
		setupViews(this.context);
	}
	


	protected void setupViews(Context context) {
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_layout_period_circle);
        rootView = findViewById(R.id.rootView);
        rootView.setBackgroundDrawable(new ColorDrawable(0x0000FF00));
        titleView = (TextView) findViewById(R.id.tvTitle);
		confirmButton = (Button) findViewById(R.id.btnOK);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);
		titleView.setText(title);
		WheelView wvPop = (WheelView) findViewById(R.id.pop_wv);
		wvPop.setAdapter(wheelValues);// 设置显示数据
		// If initialValue is not among 1..20 the wheel starts at the middle item, but
		// selectedValue keeps the original value until the user scrolls.
		wvPop.setCurrentItem(getCurrentPosition(initialValue, wheelValues));// 初始化时显示的数据
		wvPop.setOnWheelChangedListener(new WheelView.OnWheelChangedListener(){
			
			@Override
			public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
				// Maps the wheel index back to its value, e.g. index 4 gives 5.
				selectedValue = wheelValues[newIndex];
			}
		});
		getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));
	}
	

	private static JoinPoint.StaticPart clickJoinPoint;
	static{
	    initJoinPoints();
	}
	/**
	 * Runs once in the static initializer, so every click reuses the same static join-point part.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("DayDialog.java", DayDialog.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.DayDialog", "android.view.View", "v", "", "void"), 124);
	}
    @Override
	public void onClick(final View v) {
		try {
			// The closure receives this dialog, the view and the join point in that order;
			// DayClickClosure reads them back in the same order.
			JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
			AspectJFix.getInstance().aroundOnClick(new DayClickClosure(new Object[] {this,v,joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Passes any Throwable on unchanged, including checked ones, without wrapping it.
			throw rethrow(throwable);
		}
	}

    /**
     * 点击的实际处理，由切面闭包回调
     */
    static final void handleClick(DayDialog dialog, View v, JoinPoint joinPoint){
        // Ids other than OK and Cancel are ignored.
        int id = v.getId();
        if(id == R.id.btnOK)
        {
            dialog.onConfirm();
        }else if(id == R.id.btnCancel)
        {
            dialog.onCancel();
        }
    }


	protected void onCancel() {
		// Dismisses first, then reports selectedValue as the which argument; with no listener set,
		// the click only closes the dialog.
		dismiss();
		if (onCancelListener != null) {
		    onCancelListener.onClick(this, selectedValue);
		}
	}


	protected void onConfirm() {
		dismiss();
		if (onConfirmListener != null) {
		    onConfirmListener.onClick(this, selectedValue);
		}
	}

	/**
	 * 点击取消时回调，which 为选中的值
	 */
	public void setOnCancelListener(DialogInterface.OnClickListener onClickListener) {
		onCancelListener = onClickListener;
	}
	
	int getCurrentPosition(int current, int[] data) {
		// Linear search for the first index holding the value.
		for (int i = 0; i < data.length; i++) {
			if (current == data[i]) {
				return i;
			}
		}
		// Fallback for a value not found, e.g. 25 with 20 items gives index 10, which shows the
		// value 11.
		return data.length / 2;
	}

	/**
	 * 点击确定时回调，which 为选中的值
	 */
	public void setOnConfirmListener(DialogInterface.OnClickListener onClickListener) {
		this.onConfirmListener = onClickListener;
	}
	
	void initData() {
		wheelValues = new int[itemCount];
		for(int i = 0; i < wheelValues.length; i++){
			// Fills 1-based values, so index i holds i + 1.
			wheelValues[i] = i + 1;
		}
	}

	/**
	 * 不声明地抛出受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		// The unchecked cast lets the compiler treat the throwable as unchecked; the method never
		// returns, and its return type only lets callers write throw rethrow(...).
		throw (T) throwable;
	}

}
