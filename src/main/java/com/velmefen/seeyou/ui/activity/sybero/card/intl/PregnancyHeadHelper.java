/*
 * Builds the header model and per-day percent values for a pregnancy-preparation home card. For
 * percents, a special pregnancy day is marked with 3 locally. Other days get their values from a
 * JSON range that the love manager builds between the list's first and last days, which is parsed
 * back onto the list. buildHomeHeadModel first sets selectedNotFuture and may refresh the cached
 * cycle bounds. It then routes by where the selected day lies against the first period's end: to
 * fillPregnancyHead for recorded cycles, or to fillPredictedHead for projected ones. The fill
 * helpers read that shared state, so they rely on buildHomeHeadModel having set it first.
 */
package com.velmefen.seeyou.ui.activity.sybero.card.intl;

import app.tuple.Tuple3;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.R;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.ovulatepaper.utils.AsyncCallUtils;
import com.quavolix.calendar.ovulatepaper.utils.ResultConsumer;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.intl.DateFormatUtil;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.home.sybero.model.SyberoCycleData;
import com.oblatia.home.sybero.model.SyberoHomeHeadModel;
import com.oblatia.home.sybero.model.SyberoPercent;
import com.oblatia.home.sybero.model.SyberoPeriodState;
import com.oblatia.home.sybero.model.SyberoPeriodStateExt;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import specialday.SpecialDayUtils;

public class PregnancyHeadHelper extends SyberoDataHandler {
    /**
     * Bounds of the cycle around the last selected day, reused while later selections stay inside
     * start..end.
     */
    private Calendar cycleStartCache;
    private Calendar nextCycleStartCache;
    private Calendar cycleEndCache;
    /**
     * Value from findRecordTimeBetweenCalendars; fillPregnancyHead treats a positive value as the
     * epoch millis of a recorded ovulation.
     */
    private long cycleLengthCache;
    /**
     * Recomputed on every build; fill helpers show countdown texts only when it is true.
     */
    private boolean selectedNotFuture;


    private static SyberoCycleData markSpecialDay(SyberoCycleData dayData) {
        // Special days get the fixed percent 3; other days are returned unchanged, and it is the
        // same object, not a copy.
        if (SpecialDayUtils.isPregnancyDay(dayData.day)) {
            dayData.percent = 3f;
        }
        return dayData;
    }

    private void onSingleDayMarked(SyberoCycleData dayData, final ResultConsumer<List<SyberoCycleData>> resultConsumer, List<SyberoCycleData> dayDataList, SyberoCycleData dayData2) {
        // A day with no positive percent after marking falls back to a range request for this
        // one-day list. A day that was already positive is delivered without any request.
        if(dayData.percent<=0){
            loadPercentList(resultConsumer, dayDataList);
        }else {
            resultConsumer.accept(dayDataList);
        }
    }

    public void loadSingleDayPercent(final ResultConsumer<List<SyberoCycleData>> resultConsumer, final SyberoCycleData dayData) {
        // The day is wrapped in a list so both paths hand the consumer the same list shape.
        final List<SyberoCycleData> dayDataList = new ArrayList<>();
        dayDataList.add(dayData);
        AsyncCallUtils.executeWithoutOwner(
                () -> markSpecialDay(dayData),
                (dayData2) -> onSingleDayMarked(dayData,resultConsumer,dayDataList,dayData2));
    }

    /**
     *  取列表首尾日期作为请求范围，首日为特殊日时标记并跳过
     */
    private static Tuple3<Calendar, Calendar, Boolean> buildDayRange(List<SyberoCycleData> dayDataList) {
        // Requires a non-empty list, and at least two items when the first day is special, because
        // get(1) is read in that case.
        Calendar firstCalendar = dayDataList.get(0).day;
        Calendar lastCalendar = dayDataList.get(dayDataList.size() - 1).day;

        boolean isPregnancyDay = SpecialDayUtils.isPregnancyDay(firstCalendar);
        if (isPregnancyDay) {
            //首日为特殊日，标记后从第二天开始取范围
            dayDataList.get(0).percent = 3f;
            // The request range starts one day later, so the response has one entry fewer than the
            // list.
            firstCalendar = dayDataList.get(1).day;
        }
        // The flag tells loadPercentFromJson to align a shorter response from the end of the list.
        return new Tuple3<>(firstCalendar, lastCalendar, isPregnancyDay);
    }

    /**
     *  请求范围值并设置到dayData
     */
    private void requestPercentRange(List<SyberoCycleData> dayDataList, final ResultConsumer<List<SyberoCycleData>> resultConsumer, Tuple3<Calendar, Calendar, Boolean> dayTuple) {
        Calendar minCalendar = dayTuple.first;
        Calendar maxCalendar = dayTuple.second;
        boolean isPregnancyDay = dayTuple.third;
        CalendarController.getInstance().getLoveManager().buildRateJsonAsync(minCalendar, maxCalendar, (response) -> loadPercentFromJson(dayDataList, resultConsumer, isPregnancyDay, response));
    }

    /**
     *  解析数据并设置到dayData
     */
    private void loadPercentFromJson(List<SyberoCycleData> dayDataList, ResultConsumer<List<SyberoCycleData>> resultConsumer, boolean isPregnancyDay, Object response) {
        // Locking on the helper keeps concurrent callbacks from interleaving their writes to
        // percents and their deliveries.
        synchronized (this) {
            String json = response + "";
            // An empty response sets every percent to 0, including a 3 that buildDayRange has just
            // set.
            if (StringUtils.isEmpty(json)) {
                Logger2.debug(tag, "logD#loadLovePercent-数据为空");
                for (int i = 0; i < dayDataList.size(); i++) {
                    SyberoCycleData dayData = dayDataList.get(i);
                    dayData.percent = 0;
                }
                resultConsumer.accept(dayDataList);
                return;
            }

            List<SyberoPercent> percentList = JSON.parseArray(json, SyberoPercent.class);
            if (percentList.size() != dayDataList.size()) {
                Logger2.debug(tag, "logD#loadLovePercent-数据长度不一致 isPregnancyDay = %1$s", isPregnancyDay);
                // Without a special first day, a mismatched response leaves all percents as they
                // were.
                if (isPregnancyDay) {
                    int currentDayDataIndex = dayDataList.size();
                    // Filling backwards is only attempted when the list is at least as long as the
                    // response, so the list index cannot drop below 0. Example: 5 days with a
                    // special first day and 4 entries sets list items 4..1 from entries 3..0, and
                    // item 0 keeps 3.
                    boolean hasNewRecord = dayDataList.size() >= percentList.size();
                    for (int index = percentList.size() - 1; index >= 0 && hasNewRecord; index--) {
                        currentDayDataIndex--;
                        SyberoPercent percent1 = percentList.get(index);
                        SyberoCycleData dayData = dayDataList.get(currentDayDataIndex);
                        dayData.percent = percent1.percent;
                    }
                }
                resultConsumer.accept(dayDataList);
                return;
            }

            Logger2.debug(tag, "logD#loadLovePercent-数据同步成功");
            // Equal sizes map entry i to day i directly.
            for (int i = 0; i < percentList.size(); i++) {
                SyberoPercent percent = percentList.get(i);
                SyberoCycleData dayData = dayDataList.get(i);
                dayData.percent = percent.percent;
            }
            resultConsumer.accept(dayDataList);
        }
    }

    /**
     * 获取并设置整个dayDataList的love值
     */
    public void loadPercentList(final ResultConsumer<List<SyberoCycleData>> resultConsumer, final List<SyberoCycleData> dayDataList) {
        // The range is built in the first step, and its tuple is passed to the request in the
        // second.
        loadThenDeliver(
                () -> buildDayRange(dayDataList),
                (dayTuple) -> requestPercentRange(dayDataList,resultConsumer,dayTuple));
    }

    /**
     *  创建头部数据模型
     */
    @NotNull
    @WorkerThread
    public SyberoHomeHeadModel buildHomeHeadModel(final Calendar selectedCalendar) {
        long startTime = System.currentTimeMillis();

        SyberoHomeHeadModel headModel = new SyberoHomeHeadModel();
        // A null selection returns an empty model before any logging.
        if (selectedCalendar == null) {
            return headModel;
        }

        // True when daysBetween from the selected day to now is 0 or negative.
        selectedNotFuture = CalendarHelper.daysBetween(selectedCalendar, Calendar.getInstance()) <= 0;

        CalendarController2 controller = CalendarController2.getInstance();
        List<PeriodModel> periodList = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodList();
        int cycleLengthPred = CalendarController2.getInstance().getCurrentPeriodManager().getCycleLength();
        int periodLengthPred = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodLength();
        if (controller.getCurrentPeriodManager().hasData()) {
            // Selections on the recorded side of getFirstEnd() use actual cycle records; others
            // are projected with fillPredictedHead.
            if (CalendarHelper.daysBetween(selectedCalendar, controller.getCurrentPeriodManager().getFirstEnd()) >= 0) {
                // The caches are refreshed when they are empty or when the selected day falls
                // before cycleStartCache or after cycleEndCache by daysBetween.
                if (cycleStartCache == null || cycleEndCache == null || CalendarHelper.daysBetween(selectedCalendar, cycleStartCache) > 0 || CalendarHelper.daysBetween(selectedCalendar, cycleEndCache) < 0) {
                    Calendar[] tempCycleDate = ManualOvulationController.getInstance().getCycleCalendars(selectedCalendar.getTimeInMillis());
                    cycleStartCache = tempCycleDate[0]; //开始时间
                    nextCycleStartCache = tempCycleDate[2]; //下月开始时间
                    cycleEndCache = tempCycleDate[1]; //结束时间

                    // Looked up once per refresh and reused for every selected day in the same
                    // cycle.
                    cycleLengthCache = ManualOvulationController.getInstance().findRecordTimeBetweenCalendars(cycleStartCache, cycleEndCache);
                }
                // isCT true makes fillPregnancyHead use this cached value instead of a per-day
                // lookup.
                fillPregnancyHead(periodList, selectedCalendar, headModel, cycleLengthCache, true);
            } else {
                PeriodModel firstPeriod = CalendarController2.getInstance().getCurrentPeriodManager().getFirstModel();
                fillPredictedHead(periodList,
                        cycleLengthPred,
                        periodLengthPred,
                        selectedCalendar,
                        firstPeriod.getStartCalendar(),
                        firstPeriod.getEndCalendar(),
                        headModel);
            }
        } else {
            headModel.setTitle(DynamicLangController.getPluginString(R.string.app_Head2ModuleItem_string_3));
            headModel.setSubTitle("");
            headModel.setPeriodState(SyberoPeriodState.UNKNOWN);
        }


        long endTime = System.currentTimeMillis();
        Logger2.debug(tag, "加载备孕头部数据耗时: "+(endTime-startTime));
        Logger2.debug(tag, "选中："+DateFormatUtil.Helper.formatDateMedium(selectedCalendar)+"  处于： "+ headModel.getPeriodState().getText()+ "   主标题："+headModel.getTitle() +"   副标题："+ headModel.getSubTitle());
        return headModel;
    }

    /**
     *  选中日期在已记录范围之后时，按规律周期推算所处阶段并填充
     */
    @Nullable
    private void fillPredictedHead(List<PeriodModel> periodList, int cycleLength, int periodLength,
                                   Calendar selectedCalendar, Calendar periodStartCalendar, Calendar periodEndCalendar,
                                   SyberoHomeHeadModel headModel) {
        // A clone, because cycleCalendar is moved and later mutated by the fill helpers; the
        // period's own start must stay intact.
        Calendar cycleCalendar = (Calendar) periodStartCalendar.clone();
        int daysFromStart = CalendarHelper.daysBetween(cycleCalendar, Calendar.getInstance());
        Calendar today = Calendar.getInstance();
        // A period with no end is looked up with 0L.
        long ovulationMills = ManualOvulationController.getInstance().findRecordTimeByMillis(periodEndCalendar == null ? 0L : periodEndCalendar.getTimeInMillis());
        // Stays the default unless the overdue branch below replaces it.
        int offsetDate = CalendarHelper.ovulationOffset;
        boolean isNew;
        int calCount;
        int cycleIndex;
        int curCycleLength;
        if (ovulationMills > 0) {
            Calendar ovulationCalendar = Calendar.getInstance();
            ovulationCalendar.setTimeInMillis(ovulationMills);
            int ovulationToToday = CalendarHelper.daysBetween(ovulationCalendar, today);
            // True when more than ovulationOffset days have passed since the recorded ovulation,
            // meaning the predicted next start is already overdue.
            isNew = ovulationToToday > CalendarHelper.ovulationOffset;
            if (cycleCalendar == null) {
                cycleCalendar = Calendar.getInstance();
            }
            // 以记录的排卵日反推周期起点
            cycleCalendar.setTimeInMillis(ovulationCalendar.getTimeInMillis());
            // Moves back to the cycle start. With cycleLength 28 and an offset of 14, the start is
            // 14 days before the ovulation.
            cycleCalendar.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset - cycleLength);
            int cycleToSelected = CalendarHelper.daysBetween(cycleCalendar, selectedCalendar);
            if (ovulationToToday <= CalendarHelper.ovulationOffset) {
                // Example: 61 days from start with cycleLength 28 gives cycle 2, day 5.
                calCount = cycleToSelected % cycleLength;
                cycleIndex = cycleToSelected / cycleLength;
                curCycleLength = cycleLength;
            } else {
                // Overdue case: the current cycle is stretched so that it ends today.
                curCycleLength = CalendarHelper.daysBetween(cycleCalendar, today);
                if (cycleToSelected < curCycleLength) {
                    // Ovulation is then placed by its real distance to today rather than the
                    // default offset.
                    offsetDate = DateUtil.daysBetween(ovulationCalendar, today);
                    calCount = cycleToSelected % curCycleLength;
                    cycleIndex = 0;
                } else {
                    // Past the stretched cycle, regular cycles are counted from its end. Example:
                    // a stretched length of 40 with 75 days from start leaves 35 days after it;
                    // with cycleLength 28 that is cycle 2, day 7.
                    int daysAfterCurrentCycle = cycleToSelected - curCycleLength;
                    cycleIndex = daysAfterCurrentCycle / cycleLength + 1;
                    calCount = daysAfterCurrentCycle % cycleLength;
                    curCycleLength = cycleLength;
                }
            }
        } else {
            // With no recorded ovulation and more than one cycle since the first start, a cycle is
            // anchored to begin cycleLength days before today.
            if (daysFromStart > cycleLength) {
                cycleCalendar = Calendar.getInstance();
                cycleCalendar.add(Calendar.DAY_OF_YEAR, -cycleLength);
            }
            int cycleToSelected = CalendarHelper.daysBetween(cycleCalendar, selectedCalendar);
            // A selection before the anchor gives a negative remainder, since Java's % keeps the
            // dividend's sign. That fails the period test and goes to fillSavePhaseHead.
            calCount = cycleToSelected % cycleLength;
            cycleIndex = cycleToSelected / cycleLength;
            curCycleLength = cycleLength;
            isNew = false;
        }
        if (calCount >= 0 && calCount < periodLength) {
            // In the first projected cycle, a day within periodLength is treated as the save
            // phase, not a predicted period, under two conditions. No open period is on record.
            // Either more than periodLength days have passed since the start, or the day is not
            // the cycle start itself.
            if (cycleIndex <= 0 && (periodList.size() <= 0 || periodList.get(0).getEndCalendar() != null)
                    && (daysFromStart > periodLength || !CalendarHelper.isSameDay(selectedCalendar, cycleCalendar))) {
                fillSavePhaseHead(headModel, calCount, cycleIndex, curCycleLength, cycleLength, ovulationMills, offsetDate, cycleCalendar, periodEndCalendar, selectedCalendar, isNew);
            } else {
                fillPeriodPredictionHead(headModel, cycleIndex, calCount, cycleLength, periodStartCalendar, selectedCalendar);
            }
        } else {
            fillSavePhaseHead(headModel, calCount, cycleIndex, curCycleLength, cycleLength, ovulationMills, offsetDate, cycleCalendar, periodEndCalendar, selectedCalendar, isNew);
        }
    }

    /**
     *  填充备孕数据
     */
    private void fillPregnancyHead(List<PeriodModel> periodList, final Calendar selectedCalendar, SyberoHomeHeadModel headModel, long cycleLength, boolean isCT) {
        // A day inside a closed recorded period shows its period day number, where the start day
        // is day 1.
        PeriodModel period = findPeriodAt(selectedCalendar, periodList);
        if (period != null) {
            headModel.setPeriodState(SyberoPeriodState.PERIOD);
            int periodIndex = CalendarHelper.daysBetween(period.getStartCalendar(), selectedCalendar) + 1;
            headModel.setTitle(DynamicLangController.getPluginFormattedString(R.string.home_period_day, periodIndex));
            if (selectedNotFuture) {
                headModel.setSubTitle(buildNextOvulationSubTitle(selectedCalendar, period.getStartCalendar(), cycleLength));
            }
        } else if (cycleEndCache != null) {
            if (!isCT) {
                // Callers here always pass true, so this per-day lookup is skipped.
                cycleLength = ManualOvulationController.getInstance().findRecordTimeOfCycle(selectedCalendar.getTimeInMillis());
            }
            Calendar ovulationCalendar = Calendar.getInstance();
            int offsetDate = CalendarHelper.ovulationOffset;
            // A positive value is used as ovulation millis, and offsetDate becomes its distance to
            // the cycle end. Otherwise the default offset is used.
            if (cycleLength > 0) {
                ovulationCalendar.setTimeInMillis(cycleLength);
                offsetDate = DateUtil.daysBetween(ovulationCalendar, cycleEndCache);
            }
            // Position is counted from the cycle end, so the ovulation test compares calCount with
            // offsetDate directly.
            int calCount = CalendarHelper.daysBetween(selectedCalendar, cycleEndCache);

            // Window from offsetDate - windowMargin to offsetDate + windowDays days before the
            // end; equality with offsetDate is the ovulation day.
            if (calCount >= offsetDate - CalendarHelper.windowMargin
                    && calCount <= offsetDate + CalendarHelper.windowDays) {
                if (calCount == offsetDate) { // 今天排卵
                    headModel.setPeriodState(SyberoPeriodState.OVULATORY);
                    headModel.setTitle(cycleLength > 0 ? DynamicLangController.getPluginString(R.string.sybero_head_today_pailuan) : DynamicLangController.getPluginString(R.string.sybero_head_today_pailuan_yuce));
                    headModel.setSubTitle("");
                } else {
                    headModel.setPeriodState(SyberoPeriodState.DANGER);
                    headModel.setTitle(calCount > offsetDate ? DynamicLangController.getPluginString(R.string.sybero_head_yiyun_come) : DynamicLangController.getPluginString(R.string.sybero_head_yiyun_still_in));
                    headModel.setSubTitle(DynamicLangController.getPluginString(R.string.sybero_head_huaiyun_hi));
                }
            } else {
                SyberoPeriodStateExt ext = new SyberoPeriodStateExt();
                // Below the window is the declining phase; above it is the rising phase, whose
                // title counts days from nextCycleStartCache.
                if (calCount < offsetDate - CalendarHelper.windowMargin) {
                    headModel.setTitle(DynamicLangController.getPluginString(R.string.sybero_head_yiyun_go));
                    headModel.setSubTitle(DynamicLangController.getPluginString(R.string.sybero_head_huaiyun_low));
                    ext.SAVE_cycleState = DynamicLangController.getPluginString(R.string.sybero_head_xiajiangqi);
                } else {
                    headModel.setTitle(DynamicLangController.getPluginFormattedString(R.string.sybero_head_today_in, CalendarHelper.daysBetween(nextCycleStartCache, selectedCalendar) + ""));
                    headModel.setSubTitle(DynamicLangController.getPluginString(R.string.sybero_head_huaiyun_low));
                    ext.SAVE_cycleState = DynamicLangController.getPluginString(R.string.sybero_head_shangshengqi);
                }
                headModel.setPeriodState(SyberoPeriodState.SAVE);
                headModel.setPeriodStateExt(ext);
            }
        }
    }

    private String buildNextOvulationSubTitle(Calendar selectedCalendar, Calendar periodStartCalendar, long cycleLength) {
        // Returns an empty subtitle when no ovulation date can be computed.
        Calendar ovulationCalendar = ManualOvulationController.getInstance().
                calcOvulationCalendar(periodStartCalendar, cycleLength);
        if (ovulationCalendar != null) {
            if (CalendarHelper.isSameDay(ovulationCalendar, selectedCalendar)) {
                return cycleLength > 0 ? DynamicLangController.getPluginString(R.string.sybero_head_today_pailuan_yuce) : DynamicLangController.getPluginString(R.string.sybero_head_today_pailuan);
            }
            return buildNextOvulationText(ovulationCalendar);
        }
        return "";
    }

    private String buildNextOvulationText(Calendar ovulationCalendar) {
        return DynamicLangController.getPluginFormattedString(R.string.sybero_head_pailuan_next_yuce, CalendarFormatter.Companion.formatCalendar(ovulationCalendar));
    }

    private String buildPeriodComingText(final Calendar calendarNextPeriod, final Calendar selectedCalendar) {
        // Day count from the selected day to the target date, formatted as a unit string.
        int disDays = CalendarHelper.daysBetween(selectedCalendar, calendarNextPeriod);
        return DynamicLangController.getPluginFormattedString(R.string.app_HomeHeaderContentRequestHelper_string_pl_come, UnitTextFormatter.Companion.formatDays(disDays));
    }

    private String buildRemindComingText(final Calendar calendarNextPeriod, final Calendar selectedCalendar) {
        int disDays = CalendarHelper.daysBetween(selectedCalendar, calendarNextPeriod);
        return DynamicLangController.getPluginFormattedString(R.string.app_HomeHeadV2Helper_string_yima_come, UnitTextFormatter.Companion.formatDays(disDays));
    }


    /*
     *  排卵日之后：非未来日期显示距离下次经期及下次排卵日，否则显示易孕期文案
     */
    private void fillFutureCycleHead(SyberoHomeHeadModel headModel, SyberoPeriodState periodState, int calCount,
                                     boolean isNew, int cycleLength, int offsetDate,
                                     Calendar ovulationCalendar, Calendar selectedCalendar) {
        // Callers pass the cycle index as calCount and the regular cycle length as offsetDate. The
        // passed calendar is moved in place.
        if (selectedNotFuture) {
            if (calCount > 0 && isNew) {
                // A positive index in an overdue cycle counts whole cycles from today rather than
                // from the cycle start.
                ovulationCalendar = Calendar.getInstance();
                ovulationCalendar.add(Calendar.DAY_OF_YEAR, calCount * cycleLength);
            } else {
                ovulationCalendar.add(Calendar.DAY_OF_YEAR, (calCount + 1) * cycleLength);
            }
            headModel.setTitle(buildRemindComingText(ovulationCalendar, selectedCalendar));
            // After the period date is set as the title, it is shifted by offsetDate -
            // ovulationOffset to give the next ovulation date for the subtitle.
            ovulationCalendar.add(Calendar.DAY_OF_YEAR, offsetDate - CalendarHelper.ovulationOffset);
            headModel.setSubTitle(buildNextOvulationText(ovulationCalendar));
        } else {
            headModel.setTitle(periodState == SyberoPeriodState.SAVE ? DynamicLangController.getPluginString(R.string.sybero_head_yiyun_go) : DynamicLangController.getPluginString(R.string.sybero_head_yiyun_still_in));
            headModel.setSubTitle(periodState == SyberoPeriodState.SAVE ? DynamicLangController.getPluginString(R.string.sybero_head_huaiyun_low) : DynamicLangController.getPluginString(R.string.sybero_head_huaiyun_hi));
        }
    }

    /*
     *  排卵日之前：非未来日期显示距离排卵日及下次排卵日，否则显示易孕期文案
     */
    private void fillPastCycleHead(SyberoHomeHeadModel headModel, SyberoPeriodState periodState, int calCount,
                                   boolean isNew, int cycleLength, int offsetDate,
                                   Calendar ovulationCalendar, Calendar nextCycleCalendar, Calendar selectedCalendar) {
        if (selectedNotFuture) {

            // The target date is (index + 1) cycles after the start, minus offsetDate. Example:
            // index 0, cycleLength 28, offsetDate 14 gives start + 14. An overdue cycle with a
            // positive index uses today as the base.
            if (calCount > 0 && isNew) {
                ovulationCalendar = Calendar.getInstance();
                ovulationCalendar.add(Calendar.DAY_OF_YEAR, calCount * cycleLength - offsetDate);
            } else {
                ovulationCalendar.add(Calendar.DAY_OF_YEAR, (calCount + 1) * cycleLength - offsetDate);
            }
            headModel.setTitle(buildPeriodComingText(ovulationCalendar, selectedCalendar));
            headModel.setSubTitle(buildNextOvulationText(ovulationCalendar));

        } else {
            // Future days in the save phase count days from nextCycleCalendar, which callers fill
            // with the period end.
            String saveText = DynamicLangController.getPluginString(R.string.sybero_head_today_is_save);
            String saveTitle = periodState == SyberoPeriodState.SAVE ? DynamicLangController.getPluginFormattedString(R.string.sybero_head_today_in,
                    CalendarHelper.daysBetween(nextCycleCalendar, selectedCalendar) + "") : saveText;
            headModel.setTitle(periodState != SyberoPeriodState.SAVE ? DynamicLangController.getPluginString(R.string.sybero_head_yiyun_come) : saveTitle);
            headModel.setSubTitle(periodState == SyberoPeriodState.SAVE ? DynamicLangController.getPluginString(R.string.sybero_head_huaiyun_low) : DynamicLangController.getPluginString(R.string.sybero_head_huaiyun_hi));
        }
    }

    /**
     * 按周期内位置填充排卵日、易孕期或安全期的头部文案
     */
    private void fillSavePhaseHead(SyberoHomeHeadModel headModel,
                                   int calCount, int cycleIndex, int cycleLength, int cycleLength2,
                                   long ovulationMills, int offsetDate,
                                   Calendar cycleCalendar, Calendar cycleEndCalendar, Calendar selectedCalendar, boolean isNew) {
        // Ovulation sits at calCount = cycleLength - offsetDate. The window runs from windowDays
        // before that day to windowMargin after it. Example: 28 and 14 put ovulation at day 14.
        if (calCount >= cycleLength - (offsetDate + CalendarHelper.windowDays) && calCount <= cycleLength - (offsetDate - CalendarHelper.windowMargin)) {
            if (calCount == cycleLength - offsetDate) { // 今天排卵
                headModel.setPeriodState(SyberoPeriodState.OVULATORY);
                // Recorded text only when an ovulation was recorded and the selected day is not
                // after now; otherwise predicted text.
                headModel.setTitle(DynamicLangController.getPluginString(ovulationMills > 0 && CalendarHelper.daysBetween(selectedCalendar, Calendar.getInstance()) >= 0 ? R.string.sybero_head_today_pailuan : R.string.sybero_head_today_pailuan_yuce));
                headModel.setSubTitle(selectedNotFuture ? "" : DynamicLangController.getPluginString(R.string.sybero_head_huaiyun_hi));
            } else { // 易孕期内
                if (calCount > cycleLength - offsetDate) {
                    headModel.setPeriodState(SyberoPeriodState.DANGER);
                    fillFutureCycleHead(headModel, SyberoPeriodState.DANGER, cycleIndex, isNew, cycleLength, cycleLength2, cycleCalendar, selectedCalendar);
                } else {
                    headModel.setPeriodState(SyberoPeriodState.DANGER);
                    fillPastCycleHead(headModel, SyberoPeriodState.DANGER, cycleIndex, isNew, cycleLength, offsetDate, cycleCalendar, cycleEndCalendar, selectedCalendar);
                }
            }
        } else { // 易孕期外
            SyberoPeriodStateExt ext = new SyberoPeriodStateExt();
            // Days after the window move on to the next cycle; days before it are the rising
            // phase.
            if (calCount > cycleLength - (offsetDate - CalendarHelper.windowMargin)) {
                fillFutureCycleHead(headModel, SyberoPeriodState.SAVE, cycleIndex, isNew, cycleLength, cycleLength2, cycleCalendar, selectedCalendar);
                ext.SAVE_cycleState = DynamicLangController.getPluginString(R.string.sybero_head_xiajiangqi);
            } else {
                // Selections before the anchor give a negative index; using 0 keeps the date math
                // in the current cycle.
                int calIndex = cycleIndex < 0 ? 0 : cycleIndex; // 负的周期序号按0处理
                fillPastCycleHead(headModel, SyberoPeriodState.SAVE, calIndex, isNew, cycleLength, offsetDate, cycleCalendar, cycleEndCalendar, selectedCalendar);
                ext.SAVE_cycleState = DynamicLangController.getPluginString(R.string.sybero_head_shangshengqi);
            }
            headModel.setPeriodState(SyberoPeriodState.SAVE);
            headModel.setPeriodStateExt(ext);
        }
    }

    /**
     * 预测经期内的头部文案
     */
    private void fillPeriodPredictionHead(SyberoHomeHeadModel headModel,
                                          int calCount, int cycleIndex, int cycleLength,
                                          Calendar originCalendar, Calendar curCalendar) {
        // The caller passes cycleIndex in the calCount slot and calCount in the cycleIndex slot.
        // Here calCount is the cycle number and cycleIndex the day inside the period.
        headModel.setPeriodState(SyberoPeriodState.YUCE);
        if (calCount == 1 && cycleIndex == 0) {
            int daysOffset = CalendarController2.getInstance().getCurrentPeriodManager().getPredictOffsetDays();
            // Days from the origin to the selected day, minus the period manager's predicted
            // offset; 0 selects the fixed title.
            int days = CalendarHelper.daysBetweenSigned(originCalendar, curCalendar) - daysOffset;
            if (days == 0) {
                headModel.setTitle(DynamicLangController.getPluginString(R.string.app_HomeHeadV2Helper_string_6));
            } else {
                headModel.setTitle(DynamicLangController.getPluginFormattedString(R.string.app_HomeHeadV2Helper_string_yima_later, UnitTextFormatter.Companion.formatDays(days)));
            }
            Calendar tempCalendar = (Calendar) curCalendar.clone();
            tempCalendar.add(Calendar.DAY_OF_YEAR, cycleLength - CalendarHelper.ovulationOffset);
            headModel.setSubTitle(DynamicLangController.getPluginFormattedString(R.string.sybero_head_pailuan_next_yuce, CalendarFormatter.Companion.formatCalendar(tempCalendar)));
        } else {
            headModel.setTitle(DynamicLangController.getPluginFormattedString(R.string.home_period_day, cycleIndex + 1));
            Calendar tempCalendar = (Calendar) curCalendar.clone();
            // Subtracting the day within the period moves back to the period start before adding
            // cycleLength - ovulationOffset.
            tempCalendar.add(Calendar.DAY_OF_YEAR, cycleLength - CalendarHelper.ovulationOffset - cycleIndex);
            headModel.setSubTitle(buildNextOvulationText(tempCalendar));
        }
    }

    public static PeriodModel findPeriodAt(Calendar day, List<PeriodModel> periodList) {
        // Returns the first closed period containing the day; periods lacking a start or end are
        // skipped, and null means no match.
        for (int i = 0; i < periodList.size(); i++) {
            PeriodModel period = periodList.get(i);
            if (period.getEndCalendar() != null
                    && period.getStartCalendar() != null
                    && CalendarHelper.isDayInRange(period.getStartCalendar(), period.getEndCalendar(), day)) {
                return period;
            }
        }
        return null;
    }
}
