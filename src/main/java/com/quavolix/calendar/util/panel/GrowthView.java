/*
 * Calendar panel row for the baby growth record. It is shown only while the selected date is close
 * enough to the baby's birthday, loads the day's figures through a GrowthDataTask, and opens the
 * growth analysis screen when tapped. GrowthDataTask writes back into growthLabel and
 * growthIndicator and reads through growthController, which is why those fields are
 * package-private. GrowthData is the non-static holder passed between the task's two steps.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.GrowthAnalysisActivity;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.GrowthController2;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.GrowthModel;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import app.AppContextHolder;

import java.util.Calendar;

import org.joda.time.PeriodType;

public class GrowthView extends BasePanelView implements View.OnClickListener {
	private View growthLayout;
	TextView growthLabel;
	ImageView growthIndicator;
	// 宝宝生长记录
	private TextView growthText;
	/**
	 * Used by GrowthDataTask to fetch this day's model and the full list of records.
	 */
	GrowthController2 growthController;


	public GrowthView(Context context) {
		super(context);
		CalendarApp.consume(this);
		initViews();
	}

	/**
	 * Each call queues a new task on the application context, so every fillData triggers a fresh
	 * load.
	 */
	private void loadGrowthData(CalendarModel model) {
		TaskGroupHelper.addTask(AppContextHolder.getContext(), new GrowthDataTask(this, model));
	}

	public void initViews() {
		super.infactor(R.layout.layout_calendar_panel_baby_growth_record);
		growthLayout = (View) findViewById(R.id.linear_growth);
		growthLabel = (TextView) findViewById(R.id.tv_growth_label);
		growthIndicator = (ImageView) findViewById(R.id.iv_growth_indicator);
		growthText = (TextView) findViewById(R.id.tv_growth);
	}

	@Override
	public void fillData() {
		// Counts whole days from the birthday to the selected date. A date 2430 days after the
		// birthday still shows the row, and 2431 hides it. The data task is queued either way,
		// even when the row is hidden.
		if (DateUtil.periodBetween(CalendarController2.getInstance().getConfigProvider().getBabyBirthDay(), mCalendarModel.calendar, PeriodType.days()).getDays() <= 2430) {
			growthLayout.setVisibility(VISIBLE);
		} else {
			growthLayout.setVisibility(GONE);
		}
		growthLayout.setOnClickListener(this);
		//添加子线程获取生长数据
		loadGrowthData(mCalendarModel);
		initItemTitleTv(growthText, growthLabel);
		initRightViewMargin(growthIndicator);
	}

	@Override
	public void fillResource() {
		SkinManager2.getInstance().setTextColor((TextView) findViewById(R.id.tv_growth), R.color.black_a);
		SkinManager2.getInstance().setTextColor(growthLabel, R.color.red_b);
		SkinManager2.getInstance().setDrawable(findViewById(R.id.divider_growth), R.drawable.apk_all_lineone);
		SkinManager2.getInstance().setDrawable(growthIndicator, R.drawable.record_btn_more_more);
	}

	@Override
	public void onClick(View v) {
		biRecordClick();
		StatisticsManager.onEvent(mActivity, "jl-czqx");
		// Passes the selected day's time in milliseconds to the analysis screen.
		GrowthAnalysisActivity.enter(mActivity, mCalendarModel.calendar.getTimeInMillis(), true, null);
	}

	/**
	 * Non-static, so it can only be built through a GrowthView instance, as GrowthDataTask does
	 * with growthView.new.
	 */
	class GrowthData {
		Calendar calendar;
		boolean hasRecord;
		GrowthModel model;

		public GrowthData(Calendar calendar, boolean hasRecord, GrowthModel model) {
			this.calendar = calendar;
			this.hasRecord = hasRecord;
			this.model = model;
		}
	}
}
