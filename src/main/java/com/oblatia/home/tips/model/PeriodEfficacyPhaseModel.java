/*
 * Holds one phase together with a day number, an optional preformatted date string, and optional
 * start and end calendars. The phase starts as UNKNOWN rather than null. getEfficacyDateRangeStr
 * turns the two calendars into display text, and toString joins phase and day, for example JQ with
 * day 3 gives "JQ_3".
 */
package com.oblatia.home.tips.model;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quavolix.calendar.util.format.DateFormatUtil;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

/**
 * 经期效能期阶段数据模型
 */
@Keep
public class PeriodEfficacyPhaseModel {
	@NotNull
	public PeriodEfficacyPhase phase = PeriodEfficacyPhase.UNKNOWN;
	public int day;
	public String efficacyDate;
	private Calendar efficacyStartDate;
	private Calendar efficacyEndDate;

	public PeriodEfficacyPhaseModel() {
	}

	public PeriodEfficacyPhaseModel(@NotNull PeriodEfficacyPhase phase, int day) {
		this.phase = phase;
		this.day = day;
	}

	public int getDay() {
		return day;
	}

	public String getEfficacyDate() {
		return efficacyDate;
	}

	/**
	 * Formats each calendar that is set using the given pattern, then chooses the output. If both
	 * ends are set and differ, it returns "start-end", for example "03.01-03.05". If both format
	 * to the same text, it returns that text once. If only one end is set, it returns that one,
	 * and if neither is set it returns "". Ends are compared after formatting, so two different
	 * times on the same day collapse to one date when the pattern shows only the day.
	 */
	public String getEfficacyDateRangeStr(@NonNull String pattern) {
		String startTimeStr = null;
		String endTimeStr = null;
		Calendar startTime = getEfficacyStartDate();
		if (startTime != null) {
			startTimeStr = DateFormatUtil.getFormatter().format(pattern, startTime);
		}
		Calendar endTime = getEfficacyEndDate();
		if (endTime != null) {
			endTimeStr = DateFormatUtil.getFormatter().format(pattern, endTime);
		}
		if (!TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
			if (!startTimeStr.equals(endTimeStr)) {//开始结束时间都不为空，且不相等
				return startTimeStr + "-" + endTimeStr;
			}
			return startTimeStr;
		} else if (!TextUtils.isEmpty(startTimeStr) && TextUtils.isEmpty(endTimeStr)) {
			return startTimeStr;
		} else if (TextUtils.isEmpty(startTimeStr) && !TextUtils.isEmpty(endTimeStr)) {
			return endTimeStr;
		}
		return "";
	}

	public Calendar getEfficacyEndDate() {
		return efficacyEndDate;
	}

	public Calendar getEfficacyStartDate() {
		return efficacyStartDate;
	}

	@NotNull
	public PeriodEfficacyPhase getPhase() {
		return phase;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setEfficacyDate(String efficacyDate) {
		this.efficacyDate = efficacyDate;
	}

	public void setEfficacyEndDate(Calendar efficacyEndDate) {
		this.efficacyEndDate = efficacyEndDate;
	}

	public void setEfficacyStartDate(Calendar efficacyStartDate) {
		this.efficacyStartDate = efficacyStartDate;
	}

	public void setPhase(@NotNull PeriodEfficacyPhase phase) {
		this.phase = phase;
	}

	@NotNull
	@Override
	public String toString() {
		return phase + "_" + day;
	}
}
