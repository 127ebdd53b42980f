/*
 * Calendar panel row with six habit checkboxes whose checked states mirror flags on the day's
 * record. A click goes through onClick to onHabitChanged, which writes the flag and posts a
 * PanelEvent. The event carries the habit title, a progress percentage and whether the change
 * removed a habit. onHabitChanged then redraws through fillData and saves through updateRecord.
 * Pregnancy decides whether the walk row or the sport row is visible. One PanelEvent and one
 * Bundle are reused for every post, and sportDates holds sport toggles until the save callback
 * runs.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.procotol.InviteCommentImp;
import com.quavolix.calendar.util.BitmapRtlUtil;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import app.event2.PanelEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class HabitView extends BasePanelView implements View.OnClickListener {
	private LinearLayout habitLayout;
	private TextView habitTitle;
	private CheckBox sportCheckBox;
	private CheckBox breakfastCheckBox;
	private CheckBox fruitCheckBox;
	private CheckBox drinkCheckBox;
	private CheckBox poopCheckBox;
	private CheckBox sanbuCheckBox;
	private LinearLayout sanbuLayout;
	private LinearLayout sportLayout;
	/**
	 * Keys are the selected day's time in milliseconds as a string. An entry means the sport flag
	 * for that day changed and listeners have not yet been notified.
	 */
	private HashMap<String, Boolean> sportDates = new HashMap();

	public HabitView(Context context) {
		super(context);
		initViews();
	}

	public void initViews() {
		super.infactor(R.layout.layout_calendar_panel_shixiang);
		this.habitLayout = (LinearLayout) findViewById(R.id.linearHabit);
		this.habitTitle = (TextView) findViewById(R.id.tvHabit);
		this.sanbuLayout = (LinearLayout) findViewById(R.id.ll_habit_sanbu);
		this.sportLayout = (LinearLayout) findViewById(R.id.ll_habit_sport);
		this.breakfastCheckBox = (CheckBox) findViewById(R.id.chk_habit_breakfast);
		this.fruitCheckBox = (CheckBox) findViewById(R.id.chk_habit_fruit);
		this.drinkCheckBox = (CheckBox) findViewById(R.id.chk_habit_drink);
		this.sportCheckBox = (CheckBox) findViewById(R.id.chk_habit_sport);
		this.poopCheckBox = (CheckBox) findViewById(R.id.chk_habit_poop);
		this.sanbuCheckBox = (CheckBox) findViewById(R.id.chk_habit_sanbu);
		// In right-to-left layouts, the title's start drawable is mirrored. If that drawable is
		// absent, the exception is only logged.
		if (BitmapRtlUtil.Companion.isRtl()) {
			try {
				this.habitTitle.getCompoundDrawablesRelative()[0].setAutoMirrored(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setCheckBoxBackgrounds();
		this.breakfastCheckBox.setOnClickListener(this);
		this.fruitCheckBox.setOnClickListener(this);
		this.drinkCheckBox.setOnClickListener(this);
		this.sportCheckBox.setOnClickListener(this);
		this.poopCheckBox.setOnClickListener(this);
		this.sanbuCheckBox.setOnClickListener(this);
	}

	/**
	 * Stores the current habit count on the record, so a later comparison can tell whether a
	 * change added or removed a habit.
	 */
	private void updateLastHabitCount() {
		this.mCalendarModel.record.setLastHabitCount(countHabits());
	}

	/**
	 * Counts all six flags, including both sport and walk, whereas the progress calculation counts
	 * only five.
	 */
	private int countHabits() {
		int count = 0;
		if (this.mCalendarModel.record.ismHabitBreakFast()) {
			count = 0 + 1;
		}
		if (this.mCalendarModel.record.ismHabitFruit()) {
			count++;
		}
		if (this.mCalendarModel.record.ismHabitDrink()) {
			count++;
		}
		if (this.mCalendarModel.record.ismHabitPoop()) {
			count++;
		}
		if (this.mCalendarModel.record.ismHabitSanbu()) {
			count++;
		}
		if (this.mCalendarModel.record.ismHabitSport()) {
			count++;
		}
		return count;
	}

	private PanelEvent panelEvent;
	private Bundle eventBundle;

	private void onHabitChanged(int id, boolean isChecked) {
		ExtendOperationDispatcher.getInstance().dispatch(-2020, "");
		// This first update runs before the record setter, so lastHabitCount holds the count from
		// before the click.
		updateLastHabitCount();
		String habitName = "";
		if (id == R.id.chk_habit_breakfast) {
			this.mCalendarModel.record.setmHabitBreakFast(isChecked);
			habitName = DynamicLangController.getString(R.string.calendar_HabitView_string_1);
		} else if (id == R.id.chk_habit_fruit) {
			this.mCalendarModel.record.setmHabitFruit(isChecked);
			habitName = DynamicLangController.getString(R.string.calendar_HabitView_string_2);
		} else if (id == R.id.chk_habit_drink) {
			this.mCalendarModel.record.setmHabitDrink(isChecked);
			habitName = DynamicLangController.getString(R.string.calendar_HabitView_string_3);
		} else if (id == R.id.chk_habit_sport) {
			this.mCalendarModel.record.setmHabitSport(isChecked);
			habitName = DynamicLangController.getString(R.string.calendar_HabitView_string_4);
			String key = "" + this.mCalendar.getTimeInMillis();
			// Toggling twice on the same day before the save callback runs removes the entry
			// again, so only a net change leads to a listener notification.
			if (this.sportDates.containsKey(key)) {
				this.sportDates.remove(key);
			} else {
				this.sportDates.put(key, Boolean.valueOf(isChecked));
			}
		} else if (id == R.id.chk_habit_poop) {
			this.mCalendarModel.record.setmHabitPoop(isChecked);
			habitName = DynamicLangController.getString(R.string.calendar_HabitView_string_5);
		} else if (id == R.id.chk_habit_sanbu) {
			this.mCalendarModel.record.setmHabitSanbu(isChecked);
			habitName = DynamicLangController.getString(R.string.calendar_HabitView_string_4);
		}
		HashMap params = new HashMap<>();
		this.mCalendarModel.record.getHabit();
		params.put("habit", this.mCalendarModel.record.getHabit());
		biRecordClick(params);
		// Each of five habits adds 20, so progress runs from 0 to 100. For example, breakfast,
		// fruit and sport outside pregnancy give 60.
		int progress = 0;
		if (this.mCalendarModel.record.ismHabitBreakFast()) {
			progress = 0 + 20;
		}
		if (this.mCalendarModel.record.ismHabitFruit()) {
			progress += 20;
		}
		if (this.mCalendarModel.record.ismHabitDrink()) {
			progress += 20;
		}
		if (this.mCalendarModel.record.ismHabitPoop()) {
			progress += 20;
		}
		// during pregnancy the walk habit replaces the sport habit
		if (this.mCalendarModel.isPregnancy() ? this.mCalendarModel.record.ismHabitSanbu() : this.mCalendarModel.record.ismHabitSport()) {
			progress += 20;
		}
		// Created once and reused, so every post carries the same Bundle instance with its values
		// overwritten.
		if (this.panelEvent == null) {
			this.panelEvent = new PanelEvent(3);
			this.eventBundle = new Bundle();
		}
		this.eventBundle.putString("title", habitName);
		this.eventBundle.putInt("progress", progress);
		// Compares the count from before the click with the count after it. Unchecking fruit with
		// 3 habits set gives 3 >= 2, which is true; checking fruit with 3 others set gives 3 >= 4,
		// which is false.
		this.eventBundle.putBoolean("isCancleHabit", this.mCalendarModel.record.getLastHabitCount() >= countHabits());
		this.panelEvent.data = this.eventBundle;
		EventBus.getDefault().post(this.panelEvent);
		// The second update brings lastHabitCount in line with the new state before the view is
		// redrawn and saved.
		updateLastHabitCount();
		fillData();
		// Listeners are notified only after the save, and only while a sport toggle is pending.
		updateRecord(new RecordUpdateCallback() {
			@Override
			public void run() {
				if (HabitView.this.sportDates.size() > 0) {
					CalendarController.getInstance().notifyListeners();
					HabitView.this.sportDates.clear();
				}
			}
		});
		ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
		// Only checking a habit, not unchecking one, requests the invite prompt.
		if (isChecked) {
			((InviteCommentImp) ProtocolInterpreter.getDefault().create(InviteCommentImp.class)).showInviteComment(this.mContext, 4);
		}
	}

	@Override
	public void onClick(View view) {
		// By the time the click listener runs, the checkbox has already toggled, so isChecked is
		// the new state. Any failure along the chain is logged and swallowed.
		try {
			StatisticsManager.onEvent(this.mActivity, "jl-sx");
			EventReporter.getInstance().reportDataEvent(this.mActivity, 14, CalendarUtil.formatDate(this.mCalendarModel.calendar.getTimeInMillis()));
			StatisticsManager.onEvent(this.mActivity, "jl-xg");
			onHabitChanged(view.getId(), ((CheckBox) view).isChecked());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setCheckBoxBackgrounds() {
		setButtonBackground(this.breakfastCheckBox, R.drawable.record_btn_eat_hover, R.drawable.record_btn_eat);
		setButtonBackground(this.fruitCheckBox, R.drawable.record_btn_fruit_hover, R.drawable.record_btn_fruit);
		setButtonBackground(this.drinkCheckBox, R.drawable.record_btn_drink_hover, R.drawable.record_btn_drink);
		setButtonBackground(this.sportCheckBox, R.drawable.record_btn_sport_hover, R.drawable.record_btn_sport);
		setButtonBackground(this.poopCheckBox, R.drawable.record_btn_bian_hover, R.drawable.record_btn_bian);
		setButtonBackground(this.sanbuCheckBox, R.drawable.record_btn_sanbu_hover, R.drawable.record_btn_sanbu);
	}

	public void setButtonBackground(View checkBox, @DrawableRes int backgroundOn, @DrawableRes int backgroundOff) {
		// StateListDrawable uses the first matching set. It gives backgroundOn when the view has
		// the state in the first set, and backgroundOff when the view lacks it. The empty set also
		// gives backgroundOff and acts as a fallback that matches anything. The drawables come
		// from SkinManager2, so calling this again picks up the current skin.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[]{16842912}, SkinManager2.getInstance().getDrawable(backgroundOn));
		stateListDrawable.addState(new int[]{-16842912}, SkinManager2.getInstance().getDrawable(backgroundOff));
		stateListDrawable.addState(new int[0], SkinManager2.getInstance().getDrawable(backgroundOff));
		checkBox.setBackground(stateListDrawable);
	}

	@Override
	public void fillData() {
		try {
			// Pregnancy flips the visibility of the walk and sport rows against each other. All
			// six checkboxes are then synced to the record, including the one in the hidden row.
			if (this.mCalendarModel.isPregnancy()) {
				this.sanbuLayout.setVisibility(0);
				this.sportLayout.setVisibility(8);
			} else {
				this.sanbuLayout.setVisibility(8);
				this.sportLayout.setVisibility(0);
			}
			this.breakfastCheckBox.setChecked(this.mCalendarModel.record.ismHabitBreakFast());
			this.fruitCheckBox.setChecked(this.mCalendarModel.record.ismHabitFruit());
			this.drinkCheckBox.setChecked(this.mCalendarModel.record.ismHabitDrink());
			this.sportCheckBox.setChecked(this.mCalendarModel.record.ismHabitSport());
			this.poopCheckBox.setChecked(this.mCalendarModel.record.ismHabitPoop());
			this.sanbuCheckBox.setChecked(this.mCalendarModel.record.ismHabitSanbu());
			initItemTitleTv(this.habitTitle, null);
			initRightViewMargin(this.habitLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fillResource() {
		SkinManager2.getInstance().setTextColor((TextView) findViewById(R.id.tvHabit), R.color.black_a);
		SkinManager2.getInstance().setDrawable(findViewById(R.id.linearShixiang), R.drawable.apk_all_white_selector);
		// Rebuilt here so that the checkbox drawables follow a skin change.
		setCheckBoxBackgrounds();
	}
}
