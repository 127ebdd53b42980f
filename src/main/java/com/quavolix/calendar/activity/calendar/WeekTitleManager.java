/*
 * Fills the calendar's weekday header from the week-start setting and publishes that choice
 * through static fields on CalendarHelper and CalendarView, so these read the same week start
 * after each refresh. init and any later refresh call the same method.
 */
package com.quavolix.calendar.activity.calendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.CalendarFragment;
import com.quavolix.calendar.controller.DataSaverHelper;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.view.CalendarView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

/**
 * 首页周标题管理器
 */
public class WeekTitleManager {

	private View rootView;
	private Activity activity;
	private CalendarFragment fragment;

	private LinearLayout weekTitleContainer;


	public WeekTitleManager(CalendarFragment fragment, View rootView) {
		this.fragment = fragment;
		this.rootView = rootView;
		this.activity = fragment.getActivity();
	}

	// 初始化周标题
	public void init() {
		refreshWeekTitles();
	}

	/**
	 * 周标题刷新
	 */
	@SuppressLint("ResourceAsColor")
	public void refreshWeekTitles() {
		try {
			// 1. 获取周标题容器
			weekTitleContainer = rootView.findViewById(R.id.linearWeekTitleContent);
			// 2. 判断是否周日开始
			boolean isSundayFirst = DataSaverHelper.getInstance().isSunday();
			// These statics are shared state: the offset is 0 for a Sunday-first week and 1
			// otherwise, so the header and the calendar grid agree only after this refresh runs.
			CalendarHelper.sundayFirst = isSundayFirst;
			CalendarView.weekStartOffset = isSundayFirst ? 0 : 1;

			int itemCount = weekTitleContainer.getChildCount();
			String[] weekNames = DynamicLangController.getPluginStringArray(R.array.week_name);
			String[] weekNamesAsc = DynamicLangController.getPluginStringArray(R.array.week_name_asc);
			// Each child TextView takes the name at its own index; if there are more children than
			// names, the out-of-bounds error is caught and later headers are left unchanged.
			for (int i = 0; i < itemCount; i++) {
				TextView week = (TextView) weekTitleContainer.getChildAt(i);
				SkinManager2.getInstance().setTextColor(week, R.color.black_m);

				// Every label is first reset to the normal color; the first and last columns are
				// dimmed in the Sunday-first order, the last two in the other order.
				if (isSundayFirst) {
					week.setText(weekNames[i]); // 日一

					if (i == 0 || i == 6) {
						SkinManager2.getInstance().setTextColor(week, R.color.black_d);
					}

				} else {
					week.setText(weekNamesAsc[i]); // 一日

					if (i == 5 || i == 6) {
						SkinManager2.getInstance().setTextColor(week, R.color.black_d);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
