/*
 * Loads the growth record for one calendar day and turns it into the summary shown by a
 * GrowthView. onExcute reads the baby's birthday, the growth model for the panel's date and
 * whether any growth record exists at all, and packs them into a GrowthView.GrowthData. onFinish
 * accepts only that object, switches between the label and the indicator, and builds the label
 * text. Both steps work on GrowthView's package-private fields, so the two classes have to stay in
 * the same package.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.GrowthModel;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.text.DecimalFormat;
import java.util.Calendar;

class GrowthDataTask implements TaskGroupHelper.TaskCallback {
	final CalendarModel model;
	final GrowthView growthView;

	GrowthDataTask(GrowthView growthView, CalendarModel model) {
		this.growthView = growthView;
		this.model = model;
	}

	@Override
	public Object onExcute() {
		Calendar babyBirthDay = CalendarController2.getInstance().getConfigProvider().getBabyBirthDay();
		GrowthModel growthModel = growthView.growthController.getGrowthModel(model.calendar);
		// Counts every stored growth record, not just the one for this date, so hasRecord can be
		// true while this day's model is empty.
		boolean hasRecord = growthView.growthController.getAllGrowthModels().size() > 0;
		return growthView.new GrowthData(babyBirthDay, hasRecord, growthModel);
	}

	@Override
	public void onFinish(Object dataObj) {
		try {
			// Any other result, including null, returns early and leaves the views untouched.
			if (!(dataObj instanceof GrowthView.GrowthData)) {
				return;
			}
			// The GrowthData field named calendar holds the birthday, not the selected day.
			Calendar calendar = ((GrowthView.GrowthData) dataObj).calendar;
			boolean hasRecord = ((GrowthView.GrowthData) dataObj).hasRecord;
			GrowthModel growthModel = ((GrowthView.GrowthData) dataObj).model;
			// When there are no records at all, or this day's record is empty, only the indicator
			// is shown and the label text is left as it was.
			if (!hasRecord) {
				growthView.growthLabel.setVisibility(View.GONE);
				growthView.growthIndicator.setVisibility(View.VISIBLE);
				return;
			}
			if (growthModel.isEmpty()) {
				growthView.growthLabel.setVisibility(View.GONE);
				growthView.growthIndicator.setVisibility(View.VISIBLE);
				return;
			} else {
				growthView.growthLabel.setVisibility(View.VISIBLE);
				growthView.growthIndicator.setVisibility(View.GONE);
			}

			//保留一位小数
			DecimalFormat df = new DecimalFormat("0.0");
			//保留两位小数
			DecimalFormat df2 = new DecimalFormat("0.00");

			String weightStr = "";
			String heightStr = "";
			String headCircumference = "";

			// A value is formatted only when it is positive, so a zero or negative reading stays
			// an empty string and drops out of the label.
			try {
				//体重
				if (growthModel.getWeight() > 0) {
					weightStr = df2.format(growthModel.getWeight()) + "kg";
				}
				//身高
				if (growthModel.getHeight() > 0) {
					heightStr = df.format(growthModel.getHeight()) + "cm";
				}
				//头围
				if (growthModel.getHead() > 0) {
					headCircumference = df.format(growthModel.getHead()) + "cm";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String labelStr = "";
			try {
				// Both sides are cut to whole seconds. Head circumference is included only while
				// the selected date is no later than the birthday plus one year.
				if (model.calendar.getTimeInMillis()/1000 <= DateUtil.addYears(calendar, 1).getTime()/1000) {
					// A separator is added only between two non-empty parts. For example, height
					// 75.0, weight 9.5 and head 45 give "75.0cm、 9.50kg、 45.0cm". With no height,
					// the same record gives "9.50kg、 45.0cm".
					labelStr = heightStr + (weightStr.equals("") || heightStr.equals("") ? weightStr : "、 " + weightStr) + ((weightStr + heightStr).equals("") || headCircumference.equals("") ? headCircumference : "、 " + headCircumference);
				} else {
					labelStr = heightStr + (weightStr.equals("") || heightStr.equals("") ? weightStr : "、 " + weightStr);
				}
				growthView.growthLabel.setText(labelStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
