/*
 * Shows a bottom dialog of six habit check boxes and reports which ones the user toggled. The
 * constructor wires the content view, the boxes and the ok and delete buttons, each through its
 * own listener class in this package. A click on a box stores its view id and checked state in
 * checkedStates via putCheckedState. Ok hands that map to HabitSelectListener.onSelected, while
 * delete, cancel and dismiss call onCancle. show recolours the delete text from the current skin
 * before the dialog appears.
 */
package com.quavolix.calendar.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HabitBottomDialog extends BaseDialog
{
	private View contentView;
	/**
	 * Maps a check box view id to its checked state after its last click. Boxes never clicked have
	 * no entry, and onSelected receives this same instance.
	 */
	Map<Integer, Boolean> checkedStates = new HashMap();
	/**
	 * Package-private so the button listener can reach it; when null, every callback is skipped.
	 */
	HabitSelectListener listener;
	private LinearLayout sanbuLayout;
	private LinearLayout sportLayout;
	private TextView okView;
	private TextView deleteView;
	private TextView titleView;
	private Calendar calendar;
	private boolean deleteMode;
	private int selectedHabit;
	private CheckBox breakfastCheck;
	private CheckBox drinkCheck;
	private CheckBox fruitCheck;
	private CheckBox sportCheck;
	private CheckBox poopCheck;
	private CheckBox sanbuCheck;

	public HabitBottomDialog(Context paramContext)
	{
		super(paramContext);
		// initViews runs here, so the view fields and listeners are in place before setListener or
		// show is called.
		initViews();
	}

	private void bindButtons()
	{
		// One listener serves both ok and delete and tells them apart by view id.
		HabitButtonListener localButtonListener = new HabitButtonListener(
				this);
		this.rootView = getRootView();
		this.rootView.setBackgroundDrawable(new ColorDrawable(65280));
		this.titleView = ((TextView) findViewById(R.id.dialog_title));
		this.okView = ((TextView) findViewById(R.id.ok_tv));
		this.okView.setOnClickListener(localButtonListener);
		this.deleteView = ((TextView) findViewById(R.id.delete_tv));
		this.deleteView.setOnClickListener(localButtonListener);
		this.titleView.setText(DynamicLangController.getPluginString(R.string.calendar_HabitBottomDialog_string_1));
		// Cancel and dismiss both report onCancle. Ok dismisses after onSelected, so a listener
		// normally sees onSelected followed by onCancle.
		setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface paramAnonymousDialogInterface)
			{
				if (HabitBottomDialog.this.listener != null)
					HabitBottomDialog.this.listener.onCancle();
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface paramAnonymousDialogInterface)
			{
				if (HabitBottomDialog.this.listener != null)
					HabitBottomDialog.this.listener.onCancle();
			}
		});
	}

	private void bindCheckBoxes()
	{
		this.sanbuLayout = ((LinearLayout) findViewById(R.id.ll_habit_sanbu));
		this.sportLayout = ((LinearLayout) findViewById(R.id.ll_habit_sport));
		this.breakfastCheck = ((CheckBox) findViewById(R.id.chk_habit_breakfast));
		this.fruitCheck = ((CheckBox) findViewById(R.id.chk_habit_fruit));
		this.drinkCheck = ((CheckBox) findViewById(R.id.chk_habit_drink));
		this.sportCheck = ((CheckBox) findViewById(R.id.chk_habit_sport));
		this.poopCheck = ((CheckBox) findViewById(R.id.chk_habit_poop));
		this.sanbuCheck = ((CheckBox) findViewById(R.id.chk_habit_sanbu));
		// Backgrounds are set before the shared click listener is attached to the six boxes.
		applyCheckBackgrounds();
		HabitCheckListener localHabitCheckListener = new HabitCheckListener(
				this);
		this.breakfastCheck.setOnClickListener(localHabitCheckListener);
		this.fruitCheck.setOnClickListener(localHabitCheckListener);
		this.drinkCheck.setOnClickListener(localHabitCheckListener);
		this.sportCheck.setOnClickListener(localHabitCheckListener);
		this.poopCheck.setOnClickListener(localHabitCheckListener);
		this.sanbuCheck.setOnClickListener(localHabitCheckListener);
	}

	/**
	 * Passes each box its hover drawable first and its plain drawable second, in the order
	 * setCheckBackground expects.
	 */
	private void applyCheckBackgrounds()
	{
		setCheckBackground(this.breakfastCheck, R.drawable.record_btn_eat_hover, R.drawable.record_btn_eat);
		setCheckBackground(this.fruitCheck, R.drawable.record_btn_fruit_hover, R.drawable.record_btn_fruit);
		setCheckBackground(this.drinkCheck, R.drawable.record_btn_drink_hover, R.drawable.record_btn_drink);
		setCheckBackground(this.sportCheck, R.drawable.record_btn_sport_hover, R.drawable.record_btn_sport);
		setCheckBackground(this.poopCheck, R.drawable.record_btn_bian_hover, R.drawable.record_btn_bian);
		setCheckBackground(this.sanbuCheck, R.drawable.record_btn_sanbu_hover, R.drawable.record_btn_sanbu);
	}

	private void bindContentClick()
	{
		this.contentView = findViewById(R.id.ll_habit_bottom_dialog_content);
		this.contentView.setOnClickListener(new HabitRootClickListener(this));
	}

	 /**
	  * Catches and prints any exception from dismiss, so the click handler that called it keeps
	  * running.
	  */
	 final void dismissDialogEx() {
	    try {
	      dismiss();
	    }
	    catch (Exception localException) {
	      localException.printStackTrace();
	    }
	  }

	@Override
	public int getLayoutId()
	{
		return R.layout.dialog_layout_habit;
	}

	@Override
	public View getRootView()
	{
		return findViewById(R.id.rootView);
	}

	/**
	 * No-op: the dialog's state comes only from clicks, not from arguments.
	 */
	@Override
	public void initDatas(Object... paramArrayOfObject)
	{

	}

	@Override
	public void initUI(Object... paramArrayOfObject)
	{

	}

	/**
	 * Order is content click, then boxes, then buttons. Touching outside the dialog cancels it,
	 * which goes through the cancel listener.
	 */
	private void initViews()
	{
		bindContentClick();
		bindCheckBoxes();
		bindButtons();
		setCanceledOnTouchOutside(true);
	}

	/**
	 * A StateListDrawable uses the first entry whose state set matches, so the order matters. The
	 * state number picks paramInt1, and its negation (state absent) picks paramInt2. The empty set
	 * matches anything else and also gives paramInt2.
	 */
	public void setCheckBackground(View paramView, @DrawableRes int paramInt1,
			@DrawableRes int paramInt2)
	{
		StateListDrawable localStateListDrawable = new StateListDrawable();
		SkinManager2.getInstance().getColor(R.color.red_bt);
		localStateListDrawable.addState(new int[] { 16842912 }, SkinManager2
				.getInstance().getDrawable(paramInt1));
		localStateListDrawable.addState(new int[] { -16842912 }, SkinManager2
				.getInstance().getDrawable(paramInt2));
		localStateListDrawable.addState(new int[0], SkinManager2.getInstance()
				.getDrawable(paramInt2));
		paramView.setBackground(localStateListDrawable);
	}

	public void setListener(HabitSelectListener paramHabitSelectListener)
	{
		this.listener = paramHabitSelectListener;
	}

	/**
	 * A failure loading the skin colour is printed and the old text colour stays, so show still
	 * proceeds.
	 */
	@SuppressLint({ "ResourceAsColor" })
	private void applyDeleteColor()
	{
		try {
			this.deleteView
					.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
		}
		catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	@Override
	public void show()
	{
		// Recoloured on each show, so a skin change between shows is picked up.
		applyDeleteColor();
		super.show();
	}

	/**
	 * A later click on the same box overwrites its entry, so the map holds at most one entry per
	 * box id.
	 */
	final void putCheckedState(int paramInt, boolean paramBoolean)
	{
		this.checkedStates.put(Integer.valueOf(paramInt), Boolean.valueOf(paramBoolean));
	}

	/**
	 * onSelected gets checkedStates when ok is clicked; onCancle fires on delete, cancel and
	 * dismiss.
	 */
	public abstract interface HabitSelectListener
	{
		public abstract void onCancle();

		public abstract void onSelected(Map<Integer, Boolean> paramMap);
	}
}
