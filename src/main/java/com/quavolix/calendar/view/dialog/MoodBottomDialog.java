/*
 * Shows a bottom dialog of five mood check boxes that act as a single choice, and reports the
 * chosen mood. MoodCheckListener calls setMood with the clicked box's id and checked state.
 * setMood stores the id, or -1 when the box was unchecked, and updateCheckStates then checks only
 * the matching box and shows a toast for that mood. Ok sends moodType and moodSelected to
 * MoodSelectListener, while delete, cancel and dismiss call onCancle. saveMood writes the mood
 * into the calendar record as a task and reports it in onFinish.
 */
package com.quavolix.calendar.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import app.AppContextHolder;

import java.util.ArrayList;
import java.util.Calendar;

public class MoodBottomDialog extends BaseDialog
{
	private View contentView;
	/**
	 * Package-private so the listener classes can read it; when null, every callback is skipped.
	 */
	MoodSelectListener listener;
	private TextView okView;
	private TextView deleteView;
	private TextView titleView;
	private Calendar calendar;
	/**
	 * Starts false, and moodType starts at 0, so pressing ok before any box click reports (0,
	 * false).
	 */
	boolean moodSelected;
	/**
	 * Holds the view id of the last checked box, or -1 once that box was unchecked.
	 */
	int moodType;
	private CheckBox normalCheck;
	private CheckBox kissCheck;
	private CheckBox happyCheck;
	private CheckBox angryCheck;
	private CheckBox cryCheck;

	public MoodBottomDialog(Context paramContext)
	{
		super(paramContext);
		initViews();
	}

	private void bindButtons()
	{
		// Shared by ok and delete; it branches on view id.
		MoodButtonListener localButtonListener = new MoodButtonListener(
				this);
		this.rootView = getRootView();
		this.rootView.setBackgroundDrawable(new ColorDrawable(65280));
		this.titleView = ((TextView) findViewById(R.id.dialog_title));
		this.okView = ((TextView) findViewById(R.id.ok_tv));
		this.okView.setOnClickListener(localButtonListener);
		this.deleteView = ((TextView) findViewById(R.id.delete_tv));
		this.deleteView.setOnClickListener(localButtonListener);
		this.titleView.setText(DynamicLangController
				.getPluginString(R.string.calendar_MoodBottomDialog_string_1));
		// As in the habit dialog, cancel and dismiss both call onCancle, so an ok click that
		// dismisses is followed by onCancle.
		setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface paramAnonymousDialogInterface)
			{
				if (MoodBottomDialog.this.listener != null)
					MoodBottomDialog.this.listener.onCancle();
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface paramAnonymousDialogInterface)
			{
				if (MoodBottomDialog.this.listener != null)
					MoodBottomDialog.this.listener.onCancle();
			}
		});
	}

	private void bindCheckBoxes()
	{
		this.normalCheck = ((CheckBox) findViewById(R.id.checkNormal));
		this.kissCheck = ((CheckBox) findViewById(R.id.checkKiss));
		this.happyCheck = ((CheckBox) findViewById(R.id.checkHappy));
		this.cryCheck = ((CheckBox) findViewById(R.id.checkCry));
		this.angryCheck = ((CheckBox) findViewById(R.id.checkAngry));
		// One listener serves all five boxes and passes each click to setMood.
		MoodCheckListener localMoodCheckListener = new MoodCheckListener(
				this);
		this.normalCheck.setOnClickListener(localMoodCheckListener);
		this.kissCheck.setOnClickListener(localMoodCheckListener);
		this.happyCheck.setOnClickListener(localMoodCheckListener);
		this.cryCheck.setOnClickListener(localMoodCheckListener);
		this.angryCheck.setOnClickListener(localMoodCheckListener);
	}

	private void bindContentClick()
	{
		this.contentView = findViewById(R.id.ll_mood_bottom_dialog_content);
		this.contentView.setOnClickListener(new MoodRootClickListener(this));
	}

	@SuppressLint("ResourceAsColor")
	private void applyDeleteColor() {
		try {
			this.deleteView
					.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	 /**
	  * Exceptions from dismiss are printed, not thrown, so the button handler finishes.
	  */
	 final void dismissDialogEx() {
		try {
			dismiss();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.dialog_layout_mood;
	}

	@Override
	public View getRootView()
	{
		return findViewById(R.id.rootView);
	}

	@Override
	public void initDatas(Object... paramArrayOfObject) {
	}

	@Override
	public void initUI(Object... paramArrayOfObject) {
	}

	private void initViews() {
		bindContentClick();
		bindCheckBoxes();
		bindButtons();
		// Order is content click, then boxes, then buttons. Touching outside the dialog cancels it
		// through the cancel listener.
		setCanceledOnTouchOutside(true);
	}

	 /**
	  * Example: clicking an unchecked Happy box gives paramBoolean true, so moodType becomes
	  * R.id.checkHappy. Clicking it again gives false, so moodType becomes -1 and moodSelected
	  * false.
	  */
	 final void setMood(int paramInt, boolean paramBoolean)
	{
		this.moodSelected = paramBoolean;
		if (!paramBoolean)
			paramInt = -1;
		this.moodType = paramInt;
		// Redraws the boxes from the stored value, so only one can stay checked.
		updateCheckStates(this.moodType);
	}

	public void setListener(MoodSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		applyDeleteColor();
		super.show();
	}

	/**
	 * Every box whose id differs from the argument is unchecked and the matching one is checked.
	 * An argument of -1 matches none of the generated view ids, so all boxes clear and no toast
	 * appears.
	 */
	private void updateCheckStates(int showTipsView) {
		ArrayList localArrayList = new ArrayList();
		localArrayList.add(this.normalCheck);
		localArrayList.add(this.kissCheck);
		localArrayList.add(this.happyCheck);
		localArrayList.add(this.cryCheck);
		localArrayList.add(this.angryCheck);


		for (int i = 0; i < localArrayList.size(); i++) {
			CheckBox localCheckBox = (CheckBox) localArrayList.get(i);
			if (localCheckBox.getId() != showTipsView){
				localCheckBox.setChecked(false);
			}else{
				localCheckBox.setChecked(true);
			}
		}

		// Only a matched id produces a toast, using the mood string for that box.
		if (showTipsView == R.id.checkNormal) {
			ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.mood_normal);
		} else if (showTipsView == R.id.checkKiss) {
			ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.mood_kiss);
		} else if (showTipsView == R.id.checkHappy) {
			ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.mood_happy);
		} else if (showTipsView == R.id.checkAngry) {
			ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.mood_angry);
		} else if (showTipsView == R.id.checkCry) {
			ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.mood_cry);
		}
	}

	private void saveMood()
	{
		// onExcute loads or creates the record for calendar, writes the mood, saves it and
		// notifies. onFinish passes moodType and moodSelected to the listener.
		TaskGroupHelper.addTaskWithIoMsg(AppContextHolder.getContext(), true, "",
				new TaskGroupHelper.TaskCallback()
				{
					@Override
					public Object onExcute()
					{
						try
						{
							CalendarRecordModel localCalendarRecordModel = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(MoodBottomDialog.this.calendar);
							// When no mood is selected, -1 is written to clear the record's mood.
							if (MoodBottomDialog.this.moodSelected) {
								localCalendarRecordModel.setMoodByType(MoodBottomDialog.this.moodType);
							} else {
								localCalendarRecordModel.setMoodByType(-1);
							}
							CalendarController2.getInstance().getCurrentRecordManager().updateRecord(localCalendarRecordModel);
							// After the update, calendar listeners are notified and the module
							// stub records calendar use.
							CalendarController.getInstance().notifyListeners();
							ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
							return null;
						}
						catch (Exception localException) {
							localException.printStackTrace();
							return null;
						}
					}

					@Override
					public void onFinish(Object paramAnonymousObject) {
						// Reports the dialog's fields as they are when onFinish runs.
						if (MoodBottomDialog.this.listener != null)
							MoodBottomDialog.this.listener.onMoodSelected(MoodBottomDialog.this.moodType, MoodBottomDialog.this.moodSelected);
					}
				});
	}

	/**
	 * onMoodSelected receives the stored view id and the selected flag; onCancle covers delete,
	 * cancel and dismiss.
	 */
	public abstract interface MoodSelectListener {
		public abstract void onCancle();

		public abstract void onMoodSelected(int paramInt, boolean paramBoolean);
	}
}
