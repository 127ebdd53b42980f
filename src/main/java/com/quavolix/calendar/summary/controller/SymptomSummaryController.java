/*
 * Keeps stored per-symptom summaries in SummaryRepository in step with the user's symptom records
 * and period cycles from the last 180 days. The public refresh methods check a feature switch and
 * then queue work on TaskManager. That work groups records into cycles via loadRecordCycles, reads
 * every stored summary, and adds, rewrites, marks invalid or deletes the summary for each tracked
 * symptom. buildSymptomSummary counts how often a symptom was marked in each phase of each cycle,
 * and that result is stored as JSON inside the summary. Keys at or above TONGJING_OFFSET read
 * tongjingArray; smaller keys read symptomArray.
 */
package com.quavolix.calendar.summary.controller;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.CalendarProviderController;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodCycleModel;
import com.quavolix.calendar.model.SymptomModel;
import com.quavolix.calendar.summary.db.SummaryRepository;
import com.quavolix.calendar.summary.model.RecordCycleModel;
import com.quavolix.calendar.summary.model.SummaryModel;
import com.quavolix.calendar.summary.model.SummarySymptomModel;
import com.quavolix.calendar.summary.model.SymptomCycleTimesModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.sdk.common.task.TaskManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton with no instance fields; all persistent state lives in SummaryRepository and in the
 * calendar controllers it queries.
 */
public class SymptomSummaryController {

    /**
     * 症状的位置索引（symptomArray中）
     */
    private static final int SYMPTOM_CODE_11 = 11;
    private static final int SYMPTOM_CODE_4 = 4;
    private static final int SYMPTOM_CODE_12 = 12;
    private static final int SYMPTOM_CODE_2 = 2;
    private static final int SYMPTOM_CODE_3 = 3;
    private static final int SYMPTOM_CODE_0 = 0;
    private static final int SYMPTOM_CODE_7 = 7;
    private static final int SYMPTOM_CODE_14 = 14;
    private static final int SYMPTOM_CODE_19 = 19;
    /**
     * Positions in symptomArray that are watched. Each one has a summary type in toSummaryType.
     */
    private static final int[] SYMPTOM_INDICES = {
            SYMPTOM_CODE_11, SYMPTOM_CODE_4, SYMPTOM_CODE_12, SYMPTOM_CODE_3,
            SYMPTOM_CODE_0, SYMPTOM_CODE_7, SYMPTOM_CODE_14, SYMPTOM_CODE_19
    };
    /**
     * Added to a tongjingArray index so that its key cannot collide with a symptomArray position;
     * for example, index 2 becomes 1002. buildSymptomSummary subtracts it again before reading the
     * array.
     */
    private static final int TONGJING_OFFSET = 1000;
    /**
     * tongjingArray positions that are watched. They are always used as TONGJING_OFFSET plus the
     * index.
     */
    private static final int[] TONGJING_INDICES = {
            SYMPTOM_CODE_2,
    };

    /**
     * The holder class is initialised by the JVM on the first call, so the single instance is
     * created lazily and only once.
     */
    public static SymptomSummaryController getInstance() {
        return SymptomSummaryController.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        static SymptomSummaryController instance = new SymptomSummaryController();
    }

    private SymptomSummaryController() {
    }

    /**
     * 症状索引转干预类型
     */
    private int toSummaryType(int symptomCode) {
        // -1 means there is no summary type; add and remove return early on it, and
        // refreshSummaryOfType skips any value that is not positive. Only the offset form of index
        // 2 is mapped, so 1002 gives 11 while a plain 2 gives -1.
        int type = -1;
        switch (symptomCode) {
            case SYMPTOM_CODE_11: {
                type = 8;
            } break;
            case SYMPTOM_CODE_4: {
                type = 9;
            } break;
            case SYMPTOM_CODE_3: {
                type = 12;
            } break;
            case SYMPTOM_CODE_12: {
                type = 10;
            } break;
            case TONGJING_OFFSET + SYMPTOM_CODE_2: {
                type = 11;
            } break;
            case SYMPTOM_CODE_0: {
                type = 13;
            } break;
            case SYMPTOM_CODE_7: {
                type = 14;
            } break;
            case SYMPTOM_CODE_14: {
                type = 15;
            } break;
            case SYMPTOM_CODE_19: {
                type = 16;
            } break;
        }
        return type;
    }

    /**
     * 是否在当前周期范围内
     */
    private boolean isInCurrentCycle(Calendar today,
                                     List<RecordCycleModel> cycles) {
        // A null or empty list gives false. Otherwise the result is true only when a cycle flagged
        // as the current one covers today, from its start day through its last day inclusive.
        if (cycles != null && !cycles.isEmpty()) {
            for (RecordCycleModel recordCycleModel : cycles) {
                PeriodCycleModel periodCycleModel = recordCycleModel.getPeriodCycleModel();
                if (periodCycleModel.isNowCycle()
                        && CalendarHelper.isInclusiveRange(periodCycleModel.getStartCalendar(),
                        periodCycleModel.getLastDayCalendar(), today)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 加载近6个月所有周期数据
     */
    @WorkerThread
    private List<RecordCycleModel> loadRecordCycles() {
        // The window runs from 180 days before now up to now, and both ends take the current time
        // of day.
        int halfYearDays = 180;
        Calendar startTime = Calendar.getInstance();
        startTime.add(Calendar.DAY_OF_YEAR, -halfYearDays);
        Calendar endTime = Calendar.getInstance();
        // 近6个月的所有记录数据
        List<CalendarRecordModel> halfYearsData = CalendarController2.getInstance()
                .getCurrentRecordManager().getRecordsInDateRange(startTime, endTime);
        // When there are no records, an empty list is returned and cycles are not loaded at all.
        if (halfYearsData == null || halfYearsData.isEmpty()) {
            return new ArrayList<>();
        }
        // 周期数据
        List<PeriodCycleModel> periodCycles = CalendarProviderController.getInstance()
                .getCyclesForUser();
        List<RecordCycleModel> recordCycles = new ArrayList<>();
        for (PeriodCycleModel periodCycle : periodCycles) {
            // Only cycles that start on or after the window start are kept. A cycle that began
            // before the window is dropped, even if it overlaps it.
            if (CalendarHelper.daysBetween(startTime, periodCycle.getStartCalendar()) >= 0) {
                Calendar start = periodCycle.getStartCalendar();
                Calendar last = periodCycle.getLastDayCalendar();
                RecordCycleModel recordCycleModel = new RecordCycleModel();
                recordCycleModel.setPeriodCycleModel(periodCycle);
                Iterator<CalendarRecordModel> iterator = halfYearsData.iterator();
                List<CalendarRecordModel> recordsInCycles  = new ArrayList<>();
                while (iterator.hasNext()) {
                    CalendarRecordModel record = iterator.next();
                    // A record belongs to a cycle when its day lies between the cycle start and
                    // the cycle's last day, both inclusive.
                    if (CalendarHelper.daysBetween(start, record.getCalendar()) >= 0
                            && CalendarHelper.daysBetween(record.getCalendar(), last) >= 0) {
                        recordsInCycles.add(record);
                        // Removing a matched record from the shared list means each record is
                        // assigned to at most one cycle, and later cycles scan fewer records.
                        iterator.remove();
                    }
                }
                recordCycleModel.setRecordModelList(recordsInCycles);
                recordCycles.add(recordCycleModel);
            }
        }
        return recordCycles;
    }

    /**
     * 如果需要，添加症状变化对应的干预
     */
    private void addSymptomSummary(Calendar calendar, int symptomCode,
                                   List<RecordCycleModel> recordCycles,
                                   List<SummaryModel> summaryModels) {
        int type = toSummaryType(symptomCode);
        if (type == -1) {
            return;
        }
        int halfYearDays = 180;
        int oneMonthDays = 30;
        SummaryModel summary = null;
        // Uses the first stored summary whose type matches. Later duplicates of that type are
        // ignored here.
        for (SummaryModel summaryModel : summaryModels) {
            if (summaryModel.getType() == type) {
                summary = summaryModel;
                break;
            }
        }
        // A date outside the current year is handled only when a summary of this type already
        // exists. Dates in the current year, and cases with no summary, take the else branch.
        if (!CalendarHelper.isCurrentYear(calendar) && summary != null) {
            // Dates more than 180 days in the past change nothing.
            if (CalendarHelper.daysBetween(calendar, Calendar.getInstance()) <= halfYearDays) {
                SummarySymptomModel summarySymptomModel = JSON.parseObject(
                        summary.getObjectJson(), SummarySymptomModel.class);
                Calendar lastTime = Calendar.getInstance();
                // If the stored JSON does not parse to an object, the edited date itself is used
                // as the last symptom time.
                if (summarySymptomModel == null) {
                    lastTime = (Calendar) calendar.clone();
                } else {
                    lastTime.setTimeInMillis(summarySymptomModel.getLastSymptomTime());
                }
                SummarySymptomModel skinCleanSummary = buildSymptomSummary(calendar, symptomCode,
                        recordCycles);
                // A date within the last 30 days and strictly after the stored last time starts a
                // fresh summary. A placeholder row is inserted, and a new model carries the new
                // date as its last symptom time. The old summary object is left as stored.
                if (CalendarHelper.daysBetween(calendar, Calendar.getInstance()) <= oneMonthDays
                        && CalendarHelper.daysBetween(lastTime, calendar) > 0) {
                    // 在最近一个月内，且该日期晚于上次记录时间，重新生成干预
                    insertSummary(type, 2);
                    summary = buildSummaryModel(type, skinCleanSummary);
                } else {
                    // Otherwise the existing summary is first saved as status 2. Its counts are
                    // then rebuilt but keep the earlier last symptom time, and it is saved again
                    // as status 1 below.
                    markSummaryInvalid(summary, 2);
                    skinCleanSummary.setLastSymptomTime(lastTime.getTimeInMillis());
                    summary.setObjectJson(
                            JSON.toJSONString(skinCleanSummary, SerializerFeature.DisableCircularReferenceDetect));
                    summary.setRecordTime(Calendar.getInstance().getTimeInMillis());
                }
                summary.setStatus(1);
                SummaryRepository.getInstance().save(summary);
            }
        } else {
            // The summary is created only if the date is within 30 days and inside the current
            // cycle. A date 40 days ago, for example, adds nothing here.
            if (CalendarHelper.daysBetween(calendar, Calendar.getInstance()) <= oneMonthDays
                    && isInCurrentCycle(calendar, recordCycles)) {
                // 当日在最后一个月，并且当日在最后一个周期内
                insertSummary(type, 2);
                summary = buildSummaryModel(type, buildSymptomSummary(calendar, symptomCode, recordCycles));
                summary.setStatus(1);
                SummaryRepository.getInstance().save(summary);
            }
        }
    }

    /**
     * 移除症状时更新对应的干预
     */
    private void removeSymptomSummary(Calendar calendar, int symptomCode,
                                      List<RecordCycleModel> recordCycles,
                                      List<SummaryModel> summaryModels) {
        int type = toSummaryType(symptomCode);
        if (type == -1) {
            return;
        }
        SummaryModel summary = null;
        for (SummaryModel summaryModel : summaryModels) {
            if (summaryModel.getType() == type) {
                summary = summaryModel;
                break;
            }
        }
        int halfYearDays = 180;
        // Removal only acts on dates within 180 days, and only when a summary of this type exists.
        if (CalendarHelper.daysBetween(calendar, Calendar.getInstance()) <= halfYearDays) {
            if (summary != null) {
                SummarySymptomModel summarySymptomModel = JSON.parseObject(
                        summary.getObjectJson(), SummarySymptomModel.class);
                Calendar lastTime = Calendar.getInstance();
                if (summarySymptomModel == null) {
                    lastTime = (Calendar) calendar.clone();
                } else {
                    lastTime.setTimeInMillis(summarySymptomModel.getLastSymptomTime());
                }
                // If the cleared day is the stored last symptom day, every summary of this type is
                // deleted. When the JSON did not parse, lastTime equals the cleared day, so this
                // path deletes as well.
                if (CalendarHelper.isSameDay(calendar, lastTime)) {
                    // 移除的时间点就是最后一次记录的时间点
                    SummaryRepository.getInstance().deleteByTypeAndNotify(
                            type, 2);
                } else {
                    // Otherwise the counts are recomputed without the cleared mark, and the
                    // previous last symptom time is kept.
                    markSummaryInvalid(summary, 2);
                    SummarySymptomModel skinCleanSummary = buildSymptomSummary(
                            calendar, symptomCode, recordCycles);
                    skinCleanSummary.setLastSymptomTime(lastTime.getTimeInMillis());
                    summary.setObjectJson(JSON.toJSONString(skinCleanSummary, SerializerFeature.DisableCircularReferenceDetect));
                    summary.setStatus(1);
                    summary.setRecordTime(Calendar.getInstance().getTimeInMillis());
                    SummaryRepository.getInstance().save(summary);
                }
            }
        }
    }

    /**
     * 构建干预数据，30天后生效
     */
    private SummaryModel buildSummaryModel(int type,
                                           SummarySymptomModel skinCleanSummary) {
        // Status and from are left unset here; callers set the status before saving. The effective
        // time is set 30 days after now.
        String summaryJson = JSON.toJSONString(skinCleanSummary, SerializerFeature.DisableCircularReferenceDetect);
        SummaryModel summary = new SummaryModel();
        summary.setType(type);
        summary.setRecordTime(Calendar.getInstance().getTimeInMillis());
        summary.setObjectJson(summaryJson);
        Calendar effectiveTime = Calendar.getInstance();
        int oneMonthDays = 30;
        effectiveTime.add(Calendar.DAY_OF_YEAR, oneMonthDays);
        summary.setEffectiveTime(effectiveTime.getTimeInMillis());
        return summary;
    }

    /**
     * 构建症状干预建议
     */
    private SummarySymptomModel buildSymptomSummary(Calendar calendar,
                                                    int symptomCode, List<RecordCycleModel> recordCycles) {
        SummarySymptomModel skinCleanSummary = new SummarySymptomModel();
        int summaryType = toSummaryType(symptomCode);
        skinCleanSummary.setSummaryType(summaryType);
        skinCleanSummary.setLastSymptomTime(calendar.getTimeInMillis());
        // The window start is recorded as 180 days before now, which matches the range that
        // loadRecordCycles uses.
        int halfYearDay = -180;
        Calendar halfYear = Calendar.getInstance();
        halfYear.add(Calendar.DAY_OF_YEAR, halfYearDay);
        skinCleanSummary.setHalfYearStartTime(halfYear.getTimeInMillis());
        List<SymptomCycleTimesModel> symptomCycleTimesModels = new ArrayList<>();
        for (RecordCycleModel recordCycle : recordCycles) {
            PeriodCycleModel cycle = recordCycle.getPeriodCycleModel();
            List<CalendarRecordModel> allRecords = recordCycle.getRecordModelList();
            Calendar startCal = cycle.getStartCalendar();
            // Phases are split using endCal and the pl dates, while the cycle span stored below
            // runs from start to the last day.
            Calendar endCal = cycle.getEndCalendar();
            Calendar plStartCal = cycle.getPlStartCalendar();
            Calendar plEndCal = cycle.getPlEndCalendar();
            Calendar lastDay = cycle.getLastDayCalendar();
            boolean nowCycle = cycle.isNowCycle();
            SymptomCycleTimesModel symptomCycleTimesModel = new SymptomCycleTimesModel();
            symptomCycleTimesModel.setStartTime(startCal.getTimeInMillis());
            symptomCycleTimesModel.setEndTime(lastDay.getTimeInMillis());
            symptomCycleTimesModel.setNowCycle(nowCycle);
            int saveDownSymptomTimes = 0;
            int mensesSymptomTimes = 0;
            int saveUpSymptomTimes = 0;
            int ovulationSymptomTimes = 0;
            for (CalendarRecordModel recordModel : allRecords) {
                Calendar recordCal = recordModel.getCalendar();
                boolean mark = false;
                // Any exception while reading the flag, such as an index past the array end,
                // leaves mark false, so that record is not counted.
                try {
                    if (symptomCode >= TONGJING_OFFSET) {
                        mark = recordModel.getmSymptom().tongjingArray[symptomCode
                                - TONGJING_OFFSET];
                    } else {
                        mark = recordModel.getmSymptom().symptomArray[symptomCode];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each marked record goes into exactly one phase. If it is on or before endCal it
                // counts as menses. Otherwise it counts as saveUp if it falls before plStart, as
                // ovulation if it falls on or before plEnd, and as saveDown in any other case. For
                // example, with endCal on day 5, plStart on day 12 and plEnd on day 17, day 10
                // counts as saveUp, day 14 as ovulation and day 20 as saveDown. Without pl dates,
                // every day after endCal counts as saveDown.
                if (mark) {
                    if (CalendarHelper.daysBetween(recordCal, endCal) >= 0) {
                        // 经期
                        mensesSymptomTimes += 1;
                    } else {
                        // 经后
                        if (plStartCal != null && plEndCal != null
                                && CalendarHelper.daysBetween(recordCal, plStartCal) > 0) {
                            saveUpSymptomTimes += 1;
                        } else if (plStartCal != null && plEndCal != null
                                && CalendarHelper.daysBetween(recordCal, plEndCal) >= 0) {
                            // 排卵期
                            ovulationSymptomTimes += 1;
                        } else {
                            saveDownSymptomTimes += 1;
                        }
                    }
                }
            }
            // 2 means there are no ovulation dates, 1 means plStart is the day right after endCal,
            // and 0 covers any other gap.
            int periodStatus = 2;
            if (plStartCal == null || plEndCal == null) {
                periodStatus = 2;
            } else if (CalendarHelper.daysBetween(endCal, plStartCal) == 1) {
                periodStatus = 1;
            } else {
                periodStatus = 0;
            }
            symptomCycleTimesModel.setPeriodStatus(periodStatus);
            symptomCycleTimesModel.setMensesSymptomTimes(mensesSymptomTimes);
            symptomCycleTimesModel.setSaveUpSymptomTimes(saveUpSymptomTimes);
            symptomCycleTimesModel.setOvulationSymptomTimes(ovulationSymptomTimes);
            symptomCycleTimesModel.setSaveDownSymptomTimes(saveDownSymptomTimes);
            // The current cycle's model is attached even when all its counts are zero;
            // refreshSummaryOfType relies on this to detect an empty current cycle.
            if (nowCycle) {
                skinCleanSummary.setNowSymptomCycleTimesModel(symptomCycleTimesModel);
            }
            // Only cycles with a positive total go into the list, so cycles where the symptom
            // never occurs are omitted.
            if (symptomCycleTimesModel.getAllTimes() > 0) {
                symptomCycleTimesModels.add(symptomCycleTimesModel);
            }
        }
        skinCleanSummary.setSymptomCycleTimesModels(symptomCycleTimesModels);
        return skinCleanSummary;
    }

    /**
     * 刷新（周期变化时）
     */
    public void refreshOnCycleChange(final int from) {
        // The from value is written into any summary changed or deleted during this refresh.
        if (isRefreshDisabled()) {
            return;
        }
        // The work runs on a TaskManager task, because loadRecordCycles and the repository calls
        // are worker-thread work.
        TaskManager.getInstance().submitRunnable("cycleChangeRefresh", new Runnable() {
            @Override
            public void run() {
                List<RecordCycleModel> recordCycles = loadRecordCycles();
                List<SummaryModel> summaryModels = SummaryRepository.getInstance().getAll();
                // Both loops share one snapshot of the stored summaries, taken before any changes
                // are made.
                for (int symptomCode : SYMPTOM_INDICES) {
                    int summaryType = toSummaryType(symptomCode);
                    refreshSummaryOfType(summaryType, summaryModels, symptomCode, recordCycles,
                            from);
                }
                for (int symptomCode : TONGJING_INDICES) {
                    // The offset key is both looked up in toSummaryType and passed on, so
                    // buildSymptomSummary reads tongjingArray.
                    int symptomKey = TONGJING_OFFSET + symptomCode;
                    int summaryType = toSummaryType(symptomKey);
                    refreshSummaryOfType(summaryType, summaryModels, symptomKey, recordCycles,
                            from);
                }
            }
        });
    }

    public void refreshOnSymptomChange(final Calendar calendar, final SymptomModel oldSymptom,
                                       final SymptomModel newSymptom) {
        if (isRefreshDisabled()) {
            return;
        }
        TaskManager.getInstance().submitRunnable("symptomRefresh", new Runnable() {
            @Override
            public void run() {
                // Holds only the keys that changed: true means the symptom was turned on and false
                // means it was turned off. Unchanged symptoms never appear.
                Map<Integer, Boolean> differentSymptom = new HashMap<>();
                for (int symptomCode : SYMPTOM_INDICES) {
                    // Both symptom models must be non-null and have arrays that reach every
                    // watched index.
                    boolean oldState = oldSymptom.symptomArray[symptomCode];
                    boolean newState = newSymptom.symptomArray[symptomCode];
                    if (oldState && !newState) {
                        differentSymptom.put(symptomCode, false);
                    } else if (!oldState && newState) {
                        differentSymptom.put(symptomCode, true);
                    }
                }
                for (int symptomCode : TONGJING_INDICES) {
                    int symptomKey = TONGJING_OFFSET + symptomCode;
                    boolean oldState = oldSymptom.tongjingArray[symptomCode];
                    boolean newState = newSymptom.tongjingArray[symptomCode];
                    if (oldState && !newState) {
                        differentSymptom.put(symptomKey, false);
                    } else if (!oldState && newState) {
                        differentSymptom.put(symptomKey, true);
                    }
                }
                // 如果症状发生变化（由无到有，或由有到无）
                if (!differentSymptom.isEmpty()) {
                    List<RecordCycleModel> recordCycles = loadRecordCycles();
                    List<SummaryModel> summaryModels = SummaryRepository.getInstance().getAll();
                    for (Map.Entry<Integer, Boolean> entry : differentSymptom.entrySet()) {
                        int symptomCode = entry.getKey();
                        boolean newState = entry.getValue();
                        if (newState) {
                            // 由无到有
                            addSymptomSummary(calendar, symptomCode, recordCycles, summaryModels);
                        } else {
                            // 由有到无
                            removeSymptomSummary(calendar, symptomCode, recordCycles, summaryModels);
                        }
                    }
                }
            }
        });

    }

    /**
     * Only summaries that already exist are refreshed; this method never creates one.
     */
    private void refreshSummaryOfType(int summaryType, List<SummaryModel> summaryModels,
                                      int symptomCode, List<RecordCycleModel> recordCycles, int from) {
        // 如果该症状有对应的干预类型
        if (summaryType > 0) {
            SummaryModel summary = null;
            for (SummaryModel summaryModel : summaryModels) {
                if (summaryModel.getType() == summaryType) {
                    summary = summaryModel;
                    break;
                }
            }
            if (summary == null) {
                return;
            }
            String oldJson = summary.getObjectJson();
            SummarySymptomModel oldSummarySymptomModel = JSON.parseObject(oldJson, SummarySymptomModel.class);
            Calendar cal = Calendar.getInstance();
            // The counts are rebuilt around the stored last symptom time, so that time itself does
            // not change here.
            cal.setTimeInMillis(oldSummarySymptomModel.getLastSymptomTime());
            SummarySymptomModel skinCleanSummary = buildSymptomSummary(
                    cal, symptomCode, recordCycles);
            boolean keepSummary = false;
            // With no cycles, or with no marks of this symptom in the current cycle, the summary
            // type is deleted below.
            if (recordCycles == null || recordCycles.size() <= 0
                    || skinCleanSummary.getNowSymptomCycleTimesModel() == null
                    || skinCleanSummary.getNowSymptomCycleTimesModel().getAllTimes() <= 0) {
                // 之前存在干预，但当前周期已无该症状，下面将其移除
            } else {
                // 当前周期存在该症状，保留干预
                String newJson = JSON.toJSONString(skinCleanSummary, SerializerFeature.DisableCircularReferenceDetect);
                // 干预数据发生变化直接刷新，不管是否是有效的
                if (!oldJson.equals(newJson)) {
                    // The summary is saved once with status 2, then saved again with status 1 and
                    // the new JSON.
                    markSummaryInvalid(summary, from);
                    summary.setObjectJson(newJson);
                    summary.setStatus(1);
                    summary.setFrom(from);
                    summary.setRecordTime(Calendar.getInstance().getTimeInMillis());
                    SummaryRepository.getInstance().save(summary);
                }
                keepSummary = true;
            }
            if (!keepSummary) {
                SummaryRepository.getInstance().deleteByTypeAndNotify(summaryType, from);
            }
        }
    }

    /**
     * Null is ignored. Callers usually go on to change the same object and save it again.
     */
    private void markSummaryInvalid(SummaryModel summaryModel, int from) {
        if (summaryModel != null) {
            summaryModel.setFrom(from);
            summaryModel.setStatus(2);
            summaryModel.setRecordTime(Calendar.getInstance().getTimeInMillis());
            SummaryRepository.getInstance().save(summaryModel);
        }
    }

    /**
     * Saves a new row with no JSON, status 0 and an effective time of now. The summary built
     * afterwards is saved as a separate object.
     */
    private void insertSummary(int type, int from) {
        SummaryModel model = new SummaryModel();
        model.setType(type);
        model.setFrom(from);
        model.setEffectiveTime(Calendar.getInstance().getTimeInMillis());
        model.setStatus(0);
        SummaryRepository.getInstance().save(model);
    }

    /**
     * Both public refresh methods return at once when the switch is off, and no task is queued.
     */
    private boolean isRefreshDisabled() {
        return !SymptomSummaryFeatureSwitch.SummaryControllerHolder.getInstance()
                .isEnabled();
    }
}
