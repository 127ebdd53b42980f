/*
 * Turns the periods of a PeriodManager into per-period analysis models and leaves the construction
 * of each model to subclasses through createAnalysisModel. buildAnalysisModels copies and reverses
 * the manager's list, then walks it until the first period that starts in the future. Each period
 * gets a window from its start to the day before the next period starts, capped at today. Periods
 * whose window meets a pregnancy are dropped. The remaining periods are passed to
 * createAnalysisModel together with their neighbours and a flag. The static helpers read "today"
 * from CalendarController2, so the result depends on that controller's current state.
 */
package com.quavolix.calendar.mananger.analysis;

import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.PeriodAnalysisCalculateModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.CalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 构建经期模型实现类
 * 
 * 
 */
 public abstract class PeriodAnalysisBuilder {
	
	/**
	 * Never returns an empty list. When nothing qualifies, the list holds a single model built
	 * from nulls with isHavePeriod set to false.
	 */
	public List<PeriodAnalysisCalculateModel> buildAnalysisModels(
			PeriodManager periodManager, ArrayList<PregnancyModel> pregnancyList) {
		final boolean isUserPregnancie;
		List<PeriodModel> periodList = periodManager.getPeriodList();
		// Works on a copy so that the reverse below does not reorder the list the PeriodManager
		// holds.
		List<PeriodModel> pl = new ArrayList<>();
		pl.addAll(periodList);
		List<PeriodAnalysisCalculateModel> resultedPeriods = new ArrayList<>();
		if (pl.isEmpty()) {
			PeriodAnalysisCalculateModel model = createAnalysisModel(null, null, null, null, false,false);
			model.isHavePeriod = false;
			resultedPeriods.add(model);
			return resultedPeriods;
		}
		Collections.reverse(pl);
		final int size = pl.size();
		// An empty list and a null list are treated the same way: both mean no pregnancy checks at
		// all.
		isUserPregnancie = !(pregnancyList == null || pregnancyList.isEmpty());
		int pregnancySize = 0;
		if(isUserPregnancie){
			pregnancySize = pregnancyList.size();
		}
		// Both values are read once, before the loop, so every period is judged against the same
		// "today".
		boolean no60Days = hasNoRecentPeriod();
		PeriodModel currentPeroid = getCurrentPeriod();
		for (int i = 0; i < size; i++) {
			PeriodModel cPeriodModel = pl.get(i);
			// The models' own Calendars are cloned so that the calendars stored on the result, and
			// the date arithmetic below, never modify the PeriodModel objects.
			Calendar startCalendar = (Calendar) cPeriodModel.getStartCalendar().clone();
			Calendar endCalendar = (Calendar) cPeriodModel.getEndCalendar().clone();
			// 排除未来
			if (CalendarHelper.isFutureDate(startCalendar)) {
				// This is a break, not a continue, so every entry after the first future-starting
				// period is skipped too; the outcome depends on the order of the reversed list.
				break;
			}
			Calendar lastCalendar = null;
			PeriodModel preModel = null;
			PeriodModel nextModel = null;
			Calendar nextStart = null;
			Calendar preStart = null;
			if (i > 0) {
				preModel = pl.get(i - 1);
				preStart = (Calendar) preModel.getStartCalendar().clone();
			}
			// The window ends the day before the next period's start. For example, if the next
			// period starts on day 10, the window ends on day 9; if day 9 is still in the future,
			// the window ends now. The last entry in the list always ends now.
			if (i < size - 1) {
				nextModel = pl.get(i + 1);
				nextStart = (Calendar) nextModel.getStartCalendar().clone();
				lastCalendar = (Calendar) nextStart.clone();
				lastCalendar.add(Calendar.DAY_OF_MONTH, -1);
				// 下个经期前一天在未来时，以今天为止
				if (CalendarHelper.isFutureDate(lastCalendar)) {
					lastCalendar = Calendar.getInstance();
				}
			} else {
				lastCalendar = Calendar.getInstance();
			}

			boolean isDateStartInPregnancy = false;// 经期是否落在怀孕期间
			boolean isWaizhi = false;
			boolean isTurePregnancy = false;
			if (isUserPregnancie) {

				// The loop stops at the first pregnancy that settles the case, so later
				// pregnancies are never consulted for this period. A start or window end inside a
				// pregnancy range marks the period as overlapping. All the daysBetween checks
				// below only compare results with zero, so their meaning follows CalendarHelper's
				// sign convention.
				for (int j = 0; j < pregnancySize; j++) {
					PregnancyModel ppModel = pregnancyList.get(j);
					Calendar pCalendarStart = (Calendar) ppModel.getCalendarStart().clone();
					Calendar pCalendarEnd = (Calendar) ppModel.getCalendarEnd().clone();
					// 经期开始点或结束点在怀孕期间
					if (CalendarHelper.isWithinDayRange(startCalendar, pCalendarStart, pCalendarEnd)
							|| CalendarHelper.isWithinDayRange(lastCalendar, pCalendarStart, pCalendarEnd)) {
						isDateStartInPregnancy = true;
						break;
					}

					// When neither daysBetween test holds, the else branch treats the pregnancy as
					// covering the whole window, and the period is dropped.
					if (CalendarHelper.daysBetween(pCalendarStart, startCalendar) > 0
							|| CalendarHelper.daysBetween(pCalendarEnd, lastCalendar) < 0) {
						if (null != nextModel) {
							if (CalendarHelper.daysBetween(pCalendarStart, lastCalendar) < 0
									&& CalendarHelper.daysBetween(pCalendarStart, nextStart) >= 0) {
								isWaizhi = true;
								isTurePregnancy = false;
								break;
							}
						} else {
							if (CalendarHelper.daysBetween(pCalendarStart, lastCalendar) < 0) {
								isWaizhi = true;
								isTurePregnancy = false;
								break;
							}
						}

						if (preModel != null){
							if (CalendarHelper.daysBetween(pCalendarEnd, startCalendar) > 0
									&& CalendarHelper.daysBetween(pCalendarEnd, preStart) <= 0) {
								isWaizhi = false;
								isTurePregnancy = true;
								break;
							}
						}else{
							if (CalendarHelper.daysBetween(pCalendarEnd, startCalendar) > 0) {
								isWaizhi = false;
								isTurePregnancy = true;
								break;
							}
						}
					} else {
						// 怀孕期覆盖整个经期
						isDateStartInPregnancy = true;
						break;
					}

				}
			}

			// Periods marked as overlapping, or with isWaizhi set, produce no model at all; they
			// are simply left out of the result.
			if(isDateStartInPregnancy || isWaizhi){
				// 与怀孕期重叠的经期不参与分析
			} else{
				PeriodAnalysisCalculateModel model;
				// This branch applies only with no pregnancies and no period in the last 60 days.
				// Then just the period that PeriodModel.equals matches to getCurrentPeriod gets
				// true as the fifth argument; every other period gets false.
				if (!isUserPregnancie && no60Days) {
					if(currentPeroid != null && currentPeroid.equals(cPeriodModel)) {
						model = createAnalysisModel(periodManager, cPeriodModel, preModel, nextModel, true,false);
					} else {
						model = createAnalysisModel(periodManager, cPeriodModel, preModel, nextModel, false,false);
					}
				} else {
					// 经期周期
					model = createAnalysisModel(periodManager, cPeriodModel, preModel, nextModel, isTurePregnancy,false);
				}
				// The model's calendar fields are overwritten with this loop's clones, including
				// the computed window end.
				model.periodStartCalendar = startCalendar;
				model.periodEndCalendar = endCalendar;
				model.periodLastCalendar = lastCalendar;
				resultedPeriods.add(model);

			}

		}
		// Reached when every period was in the future or was dropped because of a pregnancy.
		if (resultedPeriods.isEmpty()) {
			PeriodAnalysisCalculateModel model = createAnalysisModel(null, null, null, null, false,false);
			model.isHavePeriod = false;
			resultedPeriods.add(model);
		}
		return resultedPeriods;
	}

	/**
	 * Returns false when today is missing or has non-positive millis. Otherwise it returns true
	 * only if no period falls between today minus 60 days and today, as reported by
	 * getPeriodsInRange.
	 */
	public static boolean hasNoRecentPeriod(){
		Calendar today = CalendarController2.getInstance().getCalendarDataManager().getToday();
		if(today == null || today.getTimeInMillis() <= 0) {
			return false;
		}
		Calendar fDate = (Calendar) today.clone();
		fDate. add(Calendar.DAY_OF_YEAR,-60);
		List<PeriodModel> periods = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodsInRange(fDate,today);
		if(periods.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when today is missing or has non-positive millis; otherwise it returns whatever
	 * findPeriodBefore(today) gives.
	 */
	public static PeriodModel getCurrentPeriod(){
		Calendar today = CalendarController2.getInstance().getCalendarDataManager().getToday();
		if(today == null || today.getTimeInMillis() <= 0) {
			return null;
		}
		PeriodModel model = CalendarController2.getInstance().getCurrentPeriodManager().findPeriodBefore(today);
		return model;
	}

	/**
	 * Called with all-null arguments for the empty placeholder, so implementations must accept
	 * null for the manager and for all three periods.
	 */
	protected abstract PeriodAnalysisCalculateModel createAnalysisModel(
			PeriodManager pm, PeriodModel pm1, PeriodModel currentmodel, PeriodModel nextPeriodmodel, boolean isTurePregnancy, boolean isHistory);
}
