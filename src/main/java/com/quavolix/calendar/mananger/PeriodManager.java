/*
 * Keeps one account's period records (start and end Calendar pairs) in a list held newest first,
 * loaded lazily from PeriodDatabase by getPeriodList and kept as a cache. Query methods combine
 * that list with the pregnancy end dates from CalendarController2's pregnancy manager and the
 * cycle and period lengths from PeriodDataSource. From these they work out the current and next
 * periods, cycle lengths, statistics and whether a date may be a start or an end. Edits go in the
 * same order each time: change the in-memory model, then tell TraceDataControl, then write
 * periodDb, then queue the changed dates in SynchroSaver, and only when asked request a sync from
 * SynchroController. Per-account UI flags live in CalendarPrefs3 under keys suffixed with the
 * userId. A separate key-value store holds the "end set" flag, which tells whether the newest
 * period is closed, and autoFillPeriod uses it to close that period in the background.
 */
package com.quavolix.calendar.mananger;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.AppContextHolder;
import calendar.period.PeriodDataSource;
import com.quavolix.calendar.cache.CalendarCacheFacade;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.CalendarProviderController;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.db.PeriodDatabase;
import com.quavolix.calendar.db.trace.TraceDataControl;
import com.quavolix.calendar.diaryflow.controller.ServiceOvulationController;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodCycleModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PeriodStatModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3;
import com.quavolix.calendar.sync.SynchroController;
import com.quavolix.calendar.sync.SynchroSaver;
import com.quavolix.calendar.util.AbTestHelper;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.CalendarPrefs3;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.date.DateHelper;
import com.quavolix.calendar.util.panel.BaseHelper;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.PeriodType;

@SuppressLint("ConcatenateStringAtLog")
public class PeriodManager {
    /**
     * Name of the key-value store opened by getPrefs; it holds only the is_end_set flags read by
     * isEndSet and written by setEndSet.
     */
    private static final String STORE_NAME = "period_mananger_name";
    public static final int NOT_FOUND = -1;         // 未找到
    public static final int FOUND = 1;              // 找到了
    public static final int NONE = 0;               // 无经期记录
    /**
     * Holds the application context taken in the constructor, which lives as long as the process
     * rather than as long as the caller's screen.
     */
    private Context appContext;                     // 当前的上下文环境 Context
    /**
     * Source of the configured cycle length (getCycleLengthAt), period length (getDurationAt) and
     * the configured current day (getCalendarAt), each read per userId.
     */
    private PeriodDataSource cycleConfig;           // 姨妈周期配置
    /**
     * In-memory cache of the records, newest start first, as the early exit in getPeriodsSince
     * assumes. It is set to null by reset and deleteAllPeriods. getPeriodList reloads it from
     * periodDb whenever it is null or empty, while a few methods read the field directly and do
     * not trigger that load.
     */
    private List<PeriodModel> periods;
    /**
     * Account id. A value of 0 or less is the main account: its preference keys carry no suffix,
     * and only it may run autoFillPeriod or get a fresh database on reset.
     */
    private long userId;                            // 多账号userId
    private String logTag = "PeriodManager";

    /**
     * Per-account storage behind the cached list; every add, move or removal is written here after
     * the list is changed.
     */
    private PeriodDatabase periodDb;

    /**
     * Set when autoFillPeriod queues its background task and cleared in onFinish or when queuing
     * fails, so two runs never overlap.
     */
    private boolean isRunning = false;  // 是否运行中

    /**
     * Only the application context is kept, so holding a manager does not keep the caller's
     * context alive.
     */
    private PeriodManager(Context context, PeriodDataSource config, long userId) {
        this.appContext = context.getApplicationContext();
        this.userId = userId;
        periodDb = new PeriodDatabase(userId);
        periods = new LinkedList<>();
        cycleConfig = config;
    }

    /**
     * 创建周期对象
     *
     * @param context   当前的上下文环境 Context
     * @param config    周期配置 PeriodDataSource
     * @param userId    多账号用户id
     * @return
     */
    public static PeriodManager create(Context context, PeriodDataSource config, long userId) {
        // Factory used instead of the private constructor; it builds a fresh manager each call and
        // does not cache it.
        PeriodManager mgr = new PeriodManager(context, config, userId);
        return mgr;
    }

    // 多账号时 key 后缀 userId
    private String scopedKey(String key) {
        // For example, key "predictOffsetDays" becomes "predictOffsetDays_42" for userId 42, while
        // userId 0 or a negative id uses the bare key.
        return userId > 0 ? key + "_" + userId : key;
    }

    /**
     * While the end is set, the newest record is the current one; while the newest period is still
     * open, the second record is returned instead, and that is null when fewer than two exist.
     */
    public PeriodModel getCurrentPeriod() {
        if (isEndSet()) {
            return getFirstModel();
        } else {
            return getSecondPeriod();
        }
    }

    /**
     * Same as getModelForPregnancy with this account's pregnancy list, so the result can be a
     * virtual period ending on a pregnancy's end date.
     */
    @Nullable
    public PeriodModel getCurrentModel() {
        List<PregnancyModel> pregnancies = CalendarController2.getInstance()
                .getPregnancyManagerById(userId)
                .getPregnancyList();
        return getModelForPregnancy(pregnancies);
    }

    /**
     * Store is looked up by name on each call through IoHandleCache rather than kept in a field.
     */
    private MmkvStore getPrefs() {
        return IoHandleCache.getInstance().getHandle(STORE_NAME);
    }

    /***
     * 是否点击过辅助模式开关
     * @return
     */
    public boolean isYimaSwitchClicked() {
        // Only the literal "click" written by saveYimaClick counts; saveYimaSwitch and
        // saveYimaScoreState write null, which reads as not clicked.
        String timeStamp = CalendarPrefs3.getStringPref(scopedKey("saveClickYimaSwitch"), appContext);
        return !StringUtils.isEmpty(timeStamp) && "click".equals(timeStamp);
    }

    /**
     * Days the predicted period start is shifted by for this account; 0 when none was stored.
     */
    public int getPredictOffsetDays() {
        return CalendarPrefs3.getIntPref(scopedKey("predictOffsetDays"), appContext);
    }

    /**
     * The head's period info opens a page whose address came from a server request (stored as
     * "1" for this account); otherwise the click is reported as a plain module click.
     */
    public boolean openUrlFromRequest() {
        return "1".equals(CalendarPrefs3.getStringPref(scopedKey("openUrlFromRequest"), appContext));
    }

    /**
     * Whether the calendar page scrolls its panel to the bottom after jumping to today: stored as
     * "1" for this account; no scroll otherwise.
     */
    public boolean shouldScrollPanel() {
        return "1".equals(CalendarPrefs3.getStringPref(scopedKey("scrollPanel"), appContext));
    }

    /**
     * Uses the period that contains today, falling back to the newest record, and compares a stamp
     * "year_start_end" with the one saved by saveYimaScoreState. A new calendar year or a change
     * to that period's start or end makes this false again. It is also false when there are no
     * records or no stamp is stored.
     */
    public boolean isYimaScoreShowed() {
        PeriodModel last = CalendarController2.getInstance().getPeriodManagerById(userId).findPeriodAt(Calendar.getInstance());
        if (last == null) {
            last = CalendarController2.getInstance().getPeriodManagerById(userId).getFirstModel();
        }

        boolean showed = false;
        if (null != last) {
            String daystamp = CalendarPrefs3.getStringPref(scopedKey("saveYimaScoreShowFlag"), appContext);
            if (!StringUtil.isBlank(daystamp)) {
                // For example, year 2024 with start string S and end string E gives "2024_S_E";
                // this must match the format built in saveYimaScoreState exactly.
                String todayDaystamp = Calendar.getInstance().get(Calendar.YEAR) +
                        "_" +
                        last.getStartCalendarStr() +
                        "_" +
                        last.getEndCalendarStr();
                if (todayDaystamp.equals(daystamp)) {
                    showed = true;
                }
            }
        }

        return showed;
    }

    /**
     * An empty string written here, as clearCandoFlag does, makes isYimaScoreShowed return false
     * because a blank stamp is skipped.
     */
    private void saveYimaScoreFlag(String dayStamp) {
        CalendarPrefs3.putStringPref(scopedKey("saveYimaScoreShowFlag"), dayStamp, appContext);
    }


    /**
     * 记录打卡次数，经期变化后从0计数
     */
    public int[] incrementCandoFlag(PeriodModel lastPeriod) {
        // Returns the counters after this call, as {day, week}; both are stored together and
        // always move in step.
        int[] arr = new int[]{0, 0};    // 默认返回天、周
        // Stored value has the form "<year>_<start>_<end>_<day>_<week>". The first call for a
        // period stores "..._0_0" and returns {0,0}; the next call for the same period parses 0
        // and 0 and stores and returns 1 and 1. A change of year or of the period's dates breaks
        // the prefix match and restarts from 0.
        String candoFlag = CalendarPrefs3.getStringPref(scopedKey("getAndIncrementCandoFlag"), appContext);
        String daystamp;
        if (null != lastPeriod) {
            daystamp = Calendar.getInstance().get(Calendar.YEAR) +
                    "_" +
                    lastPeriod.getStartCalendarStr() +
                    "_" +
                    lastPeriod.getEndCalendarStr() +
                    "_";
        } else {
            daystamp = "";
        }

        // With a null period the prefix is empty, so any stored value matches; only a remainder
        // that splits into exactly two parts is counted, otherwise the counters restart at 0.
        if (!StringUtils.isEmpty(candoFlag) && candoFlag.startsWith(daystamp)) {
            // Removing the prefix leaves "<day>_<week>", for example "3_3", which the split below
            // turns into two numbers.
            String dayData = candoFlag.replace(daystamp, "");
            String[] daysnums = dayData.split("_");
            if (null != daysnums && daysnums.length == 2) {
                int day_num = Integer.parseInt(daysnums[0]);
                int week_num = Integer.parseInt(daysnums[1]);
                // 计数
                day_num++;
                week_num++;
                arr[0] = day_num;
                arr[1] = week_num;
            }
        }

        // 记录
        CalendarPrefs3.putStringPref(scopedKey("getAndIncrementCandoFlag"), daystamp + String.valueOf(arr[0]) + "_" + String.valueOf(arr[1]), appContext);
        return arr;
    }

    /**
     * 清掉打卡次数的记录
     */
    public void clearCandoFlag(Calendar todayCal) {
        // Clears both the score stamp and the counter, but only once today (todayCal) is on or
        // after the newest period's start; a null argument or no records leaves them untouched.
        if (null != todayCal) {
            PeriodModel lastPeriod = CalendarController2.getInstance().getPeriodManagerById(userId).getFirstModel();
            if (null != lastPeriod && DateUtil.daysBetween(lastPeriod.getStartCalendar(), todayCal) >= 0) {
                CalendarController2.getInstance().getPeriodManagerById(userId).saveYimaScoreFlag("");
                CalendarPrefs3.putStringPref(scopedKey("getAndIncrementCandoFlag"), "", appContext);
            }
        }
    }

    /**
     * Writes null under the click key, which resets the state read by isYimaSwitchClicked.
     */
    public void saveYimaSwitch() {
        CalendarPrefs3.putStringPref(scopedKey("saveClickYimaSwitch"), null, appContext);
    }

    /**
     * Saves the same year_start_end stamp that isYimaScoreShowed compares, built from the period
     * containing now or else the newest one, then resets the switch click.
     */
    public void saveYimaScoreState() {
        PeriodModel last = CalendarController2.getInstance().getPeriodManagerById(userId).findPeriodAt(Calendar.getInstance());
        if (last == null) {
            last = CalendarController2.getInstance().getPeriodManagerById(userId).getFirstModel();
        }
        if (null != last) {
            String daystamp = Calendar.getInstance().get(Calendar.YEAR) +
                    "_" +
                    last.getStartCalendarStr() +
                    "_" +
                    last.getEndCalendarStr();
            saveYimaScoreFlag(daystamp);
        }
        saveYimaSwitch();
    }

    /**
     * Stores the current epoch milliseconds as a string, which getYimaGoTimestamp hands back.
     */
    public void saveGoTimestampNow() {
        CalendarPrefs3.putStringPref(scopedKey("saveClickYimaGoTS"), String.valueOf(System.currentTimeMillis()), appContext);
    }

    /**
     * Click flag and timestamp are saved together, so isYimaSwitchClicked and getYimaGoTimestamp
     * report the same click.
     */
    public void saveYimaClick() {
        CalendarPrefs3.putStringPref(scopedKey("saveClickYimaSwitch"), "click", appContext);       // 记录点击
        saveGoTimestampNow();   // 记录时间戳
    }

    /**
     * Writes null under the timestamp key, so getYimaGoTimestamp afterwards gives whatever the
     * prefs helper returns for a cleared key.
     */
    public void saveYimaGoTimestamp() {
        CalendarPrefs3.putStringPref(scopedKey("saveClickYimaGoTS"), null, appContext);
    }

    @Nullable
    public String getYimaGoTimestamp() {
        return CalendarPrefs3.getStringPref(scopedKey("saveClickYimaGoTS"), appContext);
    }

    /**
     * Config value for this account as returned by getLocalCycleAt; this class makes no further
     * use of it.
     */
    public int getCycleSetting() {
        return cycleConfig.getLocalCycleAt(userId);
    }

    /**
     * Despite the name this is the cycle length (getCycleLengthAt); the bleeding days come from
     * getMensDays and getPeriodLength, which both read getDurationAt.
     */
    public int getDuration() {
        return cycleConfig.getCycleLengthAt(userId);
    }

    /**
     * 经期天数
     */
    public int getMensDays() {
        return cycleConfig.getDurationAt(userId);
    }

    /**
     * 周期天数
     */
    public int getPeriodDays() {
        return getDuration();
    }

    /**
     * Same cycle length as getDuration but from the config's strict getter.
     */
    public int getMaxDuration() {
        return cycleConfig.getCycleLengthStrict(userId);
    }

    /**
     * Starts from the configured cycle length. When a manual ovulation record is found for the
     * current model's end, the length becomes the days from the model's start to that ovulation
     * day plus CalendarHelper.ovulationOffset. For example, ovulation 14 days after the start with
     * an offset of k gives 14 + k. Any failure keeps the configured value.
     */
    public int getCycleLength() {
        int duration = CalendarController2.getInstance().getPeriodManagerById(userId).getDuration();
        try {
            PeriodModel model = getCurrentModel();
            if (model != null) {
                Calendar start = model.getStartCalendar();
                Calendar end = model.getEndCalendar();
                // A result of 0 or less means no manual ovulation record, and the configured
                // length stays.
                long time = ManualOvulationController.getInstance(userId).findRecordTimeByMillis(end.getTimeInMillis());
                if (time > 0) {
                    Calendar ovulation = Calendar.getInstance();
                    ovulation.setTimeInMillis(time);
                    Calendar real = (Calendar) ovulation.clone();
                    real.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset);
                    duration = DateHelper.getInstance().daysBetween(start, real);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return duration;
    }

    /**
     * Days from the expected next start (getNextDateForPregnancy) to the current manual ovulation
     * day; without an ovulation day the configured cycle length is returned.
     */
    public int getManualCycleLength() {
        int duration = CalendarController2.getInstance().getPeriodManagerById(userId).getDuration();
        Calendar ovulation = ManualOvulationController.getInstance(userId).getCurrentOvulationCalendar();
        if (ovulation != null) {
            Calendar next = CalendarController2.getInstance().getPeriodManagerById(userId).getNextDateForPregnancy();
            duration = DateHelper.getInstance().daysBetween(next, ovulation);
        }
        return duration;
    }

    public Calendar getSelectedCalendar() {
        // Nothing sets a selected day on the managers (the calendar screen keeps its own), so this answers today.
        return Calendar.getInstance();
    }

    /**
     * Start of index 0, the newest record; null when the account has no records even after a
     * database load.
     */
    @Nullable
    public Calendar getFirstStart() {
        if (getPeriodList().size() == 0) {
            return null;
        } else {
            return getPeriodList().get(0).getStartCalendar();
        }
    }

    /**
     * Returns -1 as the no-record marker instead of null.
     */
    public long getStartMillis() {
        Calendar cal = getFirstStart();
        return (cal == null) ? -1 : cal.getTimeInMillis();
    }

    /**
     * Never null while a record exists: an open newest period, one with no end Calendar, reads as
     * ending now.
     */
    @Nullable
    public Calendar getFirstEnd() {
        if (getPeriodList().size() == 0) {
            return null;
        } else {
            Calendar cal = getFirstEndCalendar();
            // Substitutes the current moment for a missing end so that callers can always compare
            // dates.
            if (cal == null) {
                cal = Calendar.getInstance();
            }
            return cal;
        }
    }

    @Nullable
    public Calendar getFirstEndCalendar() {
        if (getPeriodList().size() == 0) {
            return null;
        }
        return getPeriodList().get(0).getEndCalendar();
    }

    /**
     * End of the model from getModelForPregnancy; null when there are no records.
     */
    public Calendar getNextExpected() {
        return getEndFromPregnancy(CalendarController2.getInstance()
                .getPregnancyManagerById(userId)
                .getPregnancyList());
    }

    public Calendar getNextDateForPregnancy() {
        List<PregnancyModel> pregnancies = CalendarController2.getInstance()
                .getPregnancyManagerById(userId)
                .getPregnancyList();
        return getNextDateFor(pregnancies);
    }

    /**
     * Always counts from a start: the date returned is the first day of the virtual period, not
     * the day after the pregnancy.
     */
    @Nullable
    public Calendar getNextDateFor(List<PregnancyModel> models) {
        return getNextDate(models, true);
    }

    /**
     * Falls back to the newest start. When the earliest pregnancy end in models is later than that
     * start, the result moves to that end. With fromStart, the end minus getPeriodLength() + 1 is
     * returned; otherwise the day after the end. For example, an end on June 10 with a 5-day
     * period gives June 6, or June 11 without fromStart.
     */
    @Nullable
    public Calendar getNextDate(List<PregnancyModel> models, boolean fromStart) {
        Calendar calendar = getFirstStart();
        if (calendar == null) {
            return null;
        }
        Calendar end = CalendarController2.getInstance()
                .getPregnancyManagerById(userId)
                .getEarliestEndDateIn(models);
        // A pregnancy end on or before the newest start is ignored, because a period has already
        // been recorded after it.
        if (end != null && end.after(calendar)) {
            calendar = (Calendar) end.clone();
            if (fromStart) {
                // End - length + 1 makes the virtual period span exactly getPeriodLength days and
                // end on the pregnancy end, matching getModelForPregnancy.
                calendar.add(Calendar.DAY_OF_YEAR, -getPeriodLength() + 1);
            } else {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
        return calendar;
    }

    /**
     * 预期结束日期
     *
     * @return
     */
    public Calendar getEndFromPregnancy(List<PregnancyModel> models) {
        // The model may be virtual, so this end can be a pregnancy end date rather than a recorded
        // one.
        PeriodModel model = getModelForPregnancy(models);
        if (model != null) {
            return model.getEndCalendar();
        } else {
            return null;
        }
    }

    /**
     * Goes through getPeriodList, so calling it may load the list from the database.
     */
    @Nullable
    public PeriodModel getFirstModel() {
        if (getPeriodList().size() == 0) {
            return null;
        } else {
            return getPeriodList().get(0);
        }
    }

    @Nullable
    public PeriodModel getFirstPeriod() {
        try {
            // Reads the cached field only, with no database load, so it returns null until
            // something has filled the list; any exception also yields null.
            List<PeriodModel> list = this.periods;
            if (list != null && list.size() != 0) {
                return this.periods.get(0);
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Index 1, the second-newest record; null when fewer than two exist.
     */
    @Nullable
    public PeriodModel getSecondPeriod() {
        if (getPeriodList().size() <= 1) {
            return null;
        } else {
            return getPeriodList().get(1);
        }
    }

    @Nullable
    public Calendar getSecondStart() {
        PeriodModel second = getSecondPeriod();
        if (second == null) {
            return null;
        } else {
            return second.getStartCalendar();
        }
    }

    /**
     * 结合怀孕信息得到的当前周期，必要时生成虚拟经期
     *
     * @return
     */
    @Nullable
    public PeriodModel getModelForPregnancy(List<PregnancyModel> models) {
        Calendar firstDate = getFirstStart();
        if (firstDate == null) {
            return null;
        }

        Calendar calendar = CalendarController2.getInstance()
                .getPregnancyManagerById(userId)
                .getEarliestEndDateIn(models);
        // Example: newest start March 1, earliest pregnancy end in models on June 10 and a period
        // length of 5. The model built is June 6 to June 10, marked virtual. A pregnancy end on or
        // before March 1 leaves the newest real record in place.
        if (calendar != null && calendar.after(firstDate)) {
            Calendar start2 = (Calendar) calendar.clone();
            start2.add(Calendar.DAY_OF_YEAR, -getPeriodLength() + 1);
            PeriodModel model2 = new PeriodModel(start2, (Calendar) calendar.clone());
            model2.setVirtualPeriod(true);
            return model2;
        } else {
            return getFirstModel();
        }
    }

    public Calendar getNextPeriodDate() {
        Calendar next = null;
        try {
            PeriodModel model = getCurrentModel();
            if (model != null) {
                // Next period day is the manual ovulation day plus CalendarHelper.ovulationOffset
                // when such a record exists. Otherwise it is the current model's start plus the
                // cycle length; for example, a start on May 1 with a 28-day cycle gives May 29.
                // The result is null when there is no model or on failure.
                Calendar start = model.getStartCalendar();
                Calendar end = model.getEndCalendar();
                long time = ManualOvulationController.getInstance(userId).findRecordTimeByMillis(end.getTimeInMillis());
                if (time > 0) {
                    Calendar ovulation = Calendar.getInstance();
                    ovulation.setTimeInMillis(time);
                    next = (Calendar) ovulation.clone();
                    next.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset);
                } else {
                    // Works on a clone, so the model's own start Calendar is not shifted.
                    next = (Calendar) start.clone();
                    next.add(Calendar.DAY_OF_YEAR, getDuration());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return next;
    }

    /***
     * 获取列表中最后一条的start
     * @return
     */
    @Nullable
    public Calendar getLastStart() {
        // Last index holds the oldest record, because the list is ordered newest first.
        if (getPeriodList().size() == 0) {
            return null;
        } else {
            return getPeriodList().get(getPeriodList().size() - 1).getStartCalendar();
        }
    }

    /**
     * @return 当前周期最后一天，非虚拟结束时取其后一天；无周期取today
     */
    public Calendar getLastDayOrToday() {
        // Reads the cycle from CalendarProviderController rather than from this manager's list,
        // and returns today when there is none.
        PeriodCycleModel cycleModel = CalendarProviderController.getInstance().getCurrentCycle();
        if (cycleModel == null) {
            return Calendar.getInstance();
        }
        Calendar end = (Calendar) cycleModel.getLastDayCalendar().clone();
        // A virtual end is returned as is; a real end is moved one day later, to the first day
        // after the cycle. Both are clones.
        if (cycleModel.isVirtualInEnd()) {
            return end;
        } else {
            end.add(Calendar.DAY_OF_MONTH, 1);
            return end;
        }
    }

    /**
     * Reading DateUtil.periodBetween(a, b) as days from a to b, date must fall strictly after
     * today. It must also fall strictly before prev, the earliest start later than today found by
     * findStartBefore, when there is one. Intl builds always get false.
     */
    public boolean isStartAllowed(Calendar date, Calendar today, List<PeriodModel> models) {
        // Checked first, so Intl builds never reach the date checks below.
        if (AppPackageChecker.isIntlApp()) {
            return false;
        }
        // Looked up before the date checks but only used after them; null means no later start, so
        // no upper limit applies.
        Calendar prev = findStartBefore(today, models);
        if (DateUtil.periodBetween(today, date, PeriodType.days()).getDays() <= 0) {
            return false;
        }
        if (prev == null) {
            return true;
        }
        // Strictly positive: a date on the same day as that later start is refused.
        return DateUtil.periodBetween(date, prev, PeriodType.days()).getDays() > 0;
    }

    /**
     * Same window as isStartAllowed, but the upper bound comes from findStartOnOrBefore, so a
     * start on today counts. There is no Intl check here.
     */
    public boolean isEndAllowed(Calendar date, Calendar today, List<PeriodModel> models, boolean listModel) {
        Calendar prev = findStartOnOrBefore(today, models);
        int days = DateUtil.periodBetween(today, date, PeriodType.days()).getDays();
        // Only in list mode is date == today allowed; otherwise date must lie at least one day
        // after today.
        if (listModel && days == 0) {
            return true;
        }
        if (days <= 0) {
            return false;
        }
        if (prev == null) {
            return true;
        }
        return DateUtil.periodBetween(date, prev, PeriodType.days()).getDays() > 0;
    }

    /**
     * Uses the config's current day at midnight as the lower bound, the full list, and no list
     * mode.
     */
    public boolean isDateInCycle(Calendar date) {
        return isEndAllowed(date, DateUtil.startOfDay(cycleConfig.getCalendarAt(userId)), getPeriodList(), false);
    }

    /**
     * True with no records. Otherwise the day from the calendar data manager must be after the
     * newest start; when that day is unknown (null) the answer is false.
     */
    public boolean canStartNow() {
        PeriodModel model = getFirstModel();
        if (model == null) {
            return true;
        }
        // This reference day comes from CalendarController2's data manager, not from the device
        // clock used elsewhere in this class.
        Calendar currentServerTime = CalendarController2.getInstance().getCalendarDataManager().getToday();
        if (currentServerTime != null) {
            return currentServerTime.after(model.getStartCalendar());
        }
        return false;
    }

    /**
     * isStartAllowed against the data manager's day at midnight; false on Intl builds or when that
     * day is unknown.
     */
    public boolean isAutoFillable(Calendar date) {
        if (AppPackageChecker.isIntlApp()) {
            return false;
        }
        Calendar click = CalendarController2.getInstance().getCalendarDataManager().getToday();
        if (click != null) {
            return isStartAllowed(date, DateUtil.startOfDay(click), getPeriodList());
        } else {
            return false;
        }
    }

    /**
     * @return 今天是第一条经期开始后的第几天，无经期返回-1
     */
    @WorkerThread
    public int getDayIndex() {
        // One-based, so today being the start day gives 1 and two days later gives 3.
        Calendar start = getFirstStart();
        return start != null ? DateHelper
                .getInstance()
                .daysBetween(start, Calendar.getInstance()) + 1 : -1;
    }

    /**
     * Returns {from, to}. With a newest record, from is its start. to is today once more than a
     * cycle length has passed since that start; otherwise it is the day before the expected next
     * start. Example: a start on March 1, a 28-day cycle and today March 10 give March 1 to March
     * 28. With no records the range is the last 60 days.
     */
    public Calendar[] getDateRange() {
        Calendar[] range = new Calendar[2];
        PeriodModel current = getFirstModel();
        if (current != null) {
            range[0] = current.getStartCalendar();
            // More than one cycle since the start means the prediction is already late, so the
            // range is cut at today instead.
            if (CalendarHelper.daysBetween(current.getStartCalendar(), Calendar.getInstance()) > getDuration()) {
                range[1] = Calendar.getInstance();
            } else {
                Calendar next = getExpectedNextStart();
                if (next != null) {
                    next.add(Calendar.DAY_OF_YEAR, -1);
                    range[1] = next;
                } else {
                    range[1] = null;
                }
            }
        } else {
            // No records: a fixed 60-day window ending now.
            range[0] = Calendar.getInstance();
            range[0].add(Calendar.DAY_OF_YEAR, -60);
            range[1] = Calendar.getInstance();
        }
        return range;
    }

    /**
     * Keeps, newest first, at most count records whose start is on a later day than the latest
     * pregnancy end; every record is eligible when there is no pregnancy.
     */
    public List<PeriodModel> getLatestPeriods(int count) {
        List<PeriodModel> list = new ArrayList<>();
        List<PeriodModel> models = getPeriodList();
        Calendar calendar = CalendarController2.getInstance()
                .getPregnancyManagerById(userId)
                .getLatestEndDate();
        for (int i = 0; i < models.size() && list.size() < count; i++) {
            PeriodModel model = models.get(i);
            Calendar c = (Calendar) model.getStartCalendar().clone();
            boolean add = true;
            // A start on the same day as the pregnancy end is dropped as well, even when its time
            // of day is later.
            if (calendar != null && (!c.after(calendar) || CalendarHelper.isSameDay(c, calendar))) {
                add = false;
            }
            if (add) {
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Records starting between afterTime and now, by findPeriodsBetween; newest first.
     */
    public List<PeriodModel> getPeriodsAfter(Calendar afterTime) {
        return findPeriodsBetween(afterTime, Calendar.getInstance());
    }

    /***
     * 获取指定时间到当前的经期列表
     * @return
     */
    @Nullable
    @WorkerThread
    public List<PeriodModel> getPeriodsSince(long timeStampMills) {
        // Returns records newest first until one starts before the cut-off day. The cut-off is the
        // later of the given day and the day after the latest pregnancy end. Example: asking from
        // January 1 with a pregnancy that ended March 10 gives only records starting on or after
        // March 11.
        List<PeriodModel> history = null;
        try {
            history = new ArrayList<>();
            long startTime = DateHelper.getInstance().startOfDay(timeStampMills);
            Calendar dangerStart = CalendarController2.getInstance()
                    .getPregnancyManagerById(userId)
                    .getLatestEndDate();
            if (dangerStart != null) {
                Calendar prevDay = (Calendar) dangerStart.clone();
                prevDay.add(Calendar.DAY_OF_YEAR, 1);

                // Both sides are reduced to the start of their day, so the comparison is by
                // calendar day.
                startTime = Math.max(startTime, DateHelper.getInstance().startOfDay(prevDay.getTimeInMillis()));
            }
            // Iterates a copy, so changes to the cached list during the loop do not affect it; an
            // exception returns what was gathered so far.
            List<PeriodModel> allPeriods = new ArrayList<>(getPeriodList());
            if (allPeriods.size() > 0) {
                for (int i = 0; i < allPeriods.size(); i++) {
                    PeriodModel model = allPeriods.get(i);
                    if (model != null) {
                        Calendar calendar = model.getStartCalendar();
                        long comparedDate = DateHelper.getInstance().startOfDay(calendar.getTimeInMillis());
                        if (comparedDate < startTime) { // 列表按时间倒序，早于筛选时间即可退出
                            return history;
                        }
                        history.add(model);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return history;
    }

    /**
     * Looks only at the cached list and never loads from the database, unlike hasData.
     */
    public boolean hasCachedPeriods() {
        List<PeriodModel> list = this.periods;
        return list != null && list.size() != 0;
    }

    @Nullable
    @WorkerThread
    public List<PeriodModel> getRecentSixMonths() {
        // Fixed 180-day look-back, not calendar months; the same window as getRecentStats.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -180);
        return getPeriodsSince(DateHelper.getInstance()
                .startOfDay(calendar.getTimeInMillis()));
    }

    /**
     * Loads the list first when the cache is empty, then checks for exactly one record.
     */
    public boolean hasSinglePeriod() {
        if (periods == null || periods.size() == 0) {
            periods = getPeriodList();
        }
        return periods != null && periods.size() == 1;
    }

    /**
     * Post-pregnancy records (the newest only when its end is set), capped at the 9 newest; the
     * capped result is a view of a fresh list.
     */
    public List<PeriodModel> getRecentPeriods() {
        List<PeriodModel> periods = getPeriods(true);
        if (periods.size() > 9) {
            periods = periods.subList(0, 9);
        }
        return periods;
    }

    public List<PeriodStatModel> getAllStats() {
        return getPeriodStats(getPeriodList());
    }

    /**
     * Same stats as getAllStats, limited to records starting in the last 180 days.
     */
    public List<PeriodStatModel> getRecentStats() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -180);
        return getPeriodStats(getPeriodsAfter(calendar));
    }

    /**
     * Builds one stat per record, newest first. mDuration counts days inclusively, so March 1 to
     * March 5 is 5. mCircle is the gap to the next-newer start. For the newest record mCircle is
     * -1 and mReserveCircle is an estimate. Failures return the stats built so far.
     */
    public List<PeriodStatModel> getPeriodStats(List<PeriodModel> models) {
        List<PeriodStatModel> list = new ArrayList<>();
        try {
            // Cuts the list at the first record starting before the latest pregnancy end, so only
            // records after the pregnancy are counted. Only the local reference changes; the
            // caller's list is not modified.
            Calendar calendar = CalendarController2.getInstance().getPregnancyManagerById(userId).getLatestEndDate();
            if (calendar != null) {
                for (int i = 0; i < models.size(); i++) {
                    PeriodModel model = models.get(i);
                    if (calendar.after(model.getStartCalendar())) {
                        models = models.subList(0, i);
                        break;
                    }
                }
            }

            for (int i = 0, size = models.size(); i < size; i++) {
                PeriodModel model = models.get(i);
                PeriodStatModel stat = new PeriodStatModel();
                stat.mStartCalendar = model.getStartCalendar();
                if (model.getEndCalendar() != null) {
                    // Left unset when the record has no end, such as an open period without an end
                    // Calendar.
                    stat.mDuration = CalendarHelper.dayDiff(model.getStartCalendar(), model.getEndCalendar()) + 1;
                }
                if (i > 0) {
                    PeriodModel last = models.get(i - 1);
                    // Example: this start March 4 and the newer start April 1 give a 28-day cycle.
                    stat.mCircle = CalendarHelper.dayDiff(model.getStartCalendar(), last.getStartCalendar());
                } else {
                    // Newest record: cycle is days since its end, cycle2 days since its start,
                    // cycle3 the configured cycle length.
                    int cycle = CalendarHelper.dayDiff(model.getEndCalendar(), Calendar.getInstance());
                    int cycle2 = CalendarHelper.dayDiff(model.getStartCalendar(), Calendar.getInstance());
                    int cycle3 = getDuration();
                    stat.mCircle = -1;

                    // Once at least a full cycle has passed since the end, the days since the
                    // start are reported; otherwise the configured length is used. For example,
                    // with a 28-day cycle, an end 30 days ago and a start 35 days ago give 35.
                    if (cycle > 0 && cycle >= cycle3) {
                        stat.mReserveCircle = cycle2;
                    } else {
                        stat.mReserveCircle = cycle3;
                    }
                }
                list.add(stat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @param calendar
     * @return 严格早于calendar的最近一次经期开始时间
     */
    @Nullable
    public Calendar findPreviousStart(@NonNull Calendar calendar) {
        return findStartBefore(calendar, getPeriodList());
    }

    /**
     * @param calendar
     * @return 不晚于calendar的最近一次经期开始时间
     */
    @Nullable
    public Calendar findNextStart(@NonNull Calendar calendar) {
        return findStartOnOrBefore(calendar, getPeriodList());
    }

    /**
     * 取最近两条经期，有怀孕记录时只取怀孕之后的
     *
     * @return
     */
    public List<PeriodModel> getUpcomingPeriods() {
        // At most the two newest records. When a pregnancy exists, each must start on a later day
        // than its end; an empty list is returned when the account has no data.
        List<PeriodModel> models = new ArrayList<>();
        if (!hasData()) {
            return models;
        }

        Calendar pregnancyCal = CalendarController2
                .getInstance()
                .getPregnancyManagerById(userId)
                .getLatestEndDate();
        PeriodModel first = getFirstModel();
        PeriodModel second = getSecondPeriod();
        // Each of the two is filtered on its own, so the result can hold the second without the
        // first only if the first fails the check.
        if (pregnancyCal != null) {
            if (first != null && first.getStartCalendar()
                    .after(pregnancyCal) && !CalendarHelper.isSameDay(first.getStartCalendar(), pregnancyCal)) {
                models.add(first);
            }
            if (second != null && second.getStartCalendar()
                    .after(pregnancyCal) && !CalendarHelper.isSameDay(second.getStartCalendar(), pregnancyCal)) {
                models.add(second);
            }
        } else {
            if (first != null) {
                models.add(first);
            }
            if (second != null) {
                models.add(second);
            }
        }
        return models;
    }

    /***
     * @param calendar
     * @return 第一条结束时间早于calendar的经期
     */
    public PeriodModel findEndedPeriod(Calendar calendar) {
        // Scans newest first, so this is the newest record whose end lies before calendar; open
        // records without an end are skipped.
        if (calendar != null) {
            List<PeriodModel> models = getPeriodList();
            for (PeriodModel model : models) {
                if (model.getEndCalendar() != null && calendar.after(model.getEndCalendar())) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * 日期是否在最近一次的经期中
     *
     * @param calendar
     * @return
     */
    public boolean isInPeriod(Calendar calendar) {
        // Only the newest record is checked, with both bounds taken from CalendarHelper.isBetween.
        PeriodModel model = getFirstModel();
        return model != null && model.getEndCalendar() != null
                && CalendarHelper.isBetween(model.getStartCalendar(), model.getEndCalendar(), calendar);
    }

    /**
     * Newest record when it starts on a later day than the latest pregnancy end, or any newest
     * record when there was no pregnancy; null otherwise.
     */
    public PeriodModel getPendingPeriod() {
        if (hasData()) {
            Calendar calendar = CalendarController2.getInstance()
                    .getPregnancyManagerById(userId)
                    .getLatestEndDate();
            PeriodModel start = getFirstModel();
            if (calendar != null) {
                if (start != null && start.getStartCalendar().after(calendar)
                        && !CalendarHelper.isSameDay(start.getStartCalendar(), calendar)) {
                    return start;
                }
            } else if (start != null) {
                return start;
            }
        }
        return null;
    }

    /**
     * True with no records; otherwise input must be on or after the newest start's day.
     */
    public boolean isAfterLimit(Calendar input) {
        Calendar min = CalendarController2.getInstance().getPeriodManagerById(userId).getFirstStart();
        if (min == null) {
            return true;
        } else {
            return CalendarHelper.daysBetween(min, input) >= 0;
        }
    }

    /** Today's zero-based day in the newest period, -1 outside it. */
    public int getDayOffset() {
        return getDayOffset(Calendar.getInstance(), getFirstModel());
    }

    /** The newest period's start, the day that the cycle's days count from; null without data. */
    public Calendar getBaseCalendar() {
        return getFirstStart();
    }

    /**
     * @param date
     * @return date在经期中的第几天（从0开始），不在经期中返回-1
     */
    public int getDayOffset(@org.jetbrains.annotations.Nullable Calendar date, PeriodModel model) {
        // Zero-based day: a start on March 1 and a date on March 3 give 2; a null date, a null
        // model or a date outside the model's range gives -1.
        if (date == null || model == null || !DateHelper.getInstance()
                .isDateInRange(model.getStartCalendar(), model.getEndCalendar(), date)) {
            return -1;
        }
        return DateHelper.getInstance()
                .daysBetween(model.getStartCalendar(), date);
    }

    /**
     * True when the time since the predicted next start (newest start + cycle) reaches two more
     * cycles. With a 28-day cycle that means 28 + 56 = 84 days after the start.
     */
    public boolean isLongCycle() {
        if (hasData()) {
            int days = getDuration();
            Calendar end = (Calendar) getFirstStart().clone();
            end.add(Calendar.DAY_OF_YEAR, days);
            // Predicted next start is computed on a clone, so the record's start is unchanged.
            if (CalendarHelper.dayDiff(end, Calendar.getInstance()) >= days * 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Defaults to true when nothing is stored, so an account whose flag was never written is
     * treated as having a closed newest period.
     */
    public boolean isEndSet() {
        if (userId > 0) {
            // Key shape here and in setEndSet must stay identical, or the flag is lost between
            // writes and reads.
            return IoHandleCache.getBoolean(getPrefs(), "is_end_set_" + userId, true);
        } else {
            return IoHandleCache.getBoolean(getPrefs(), "is_end_set", true);
        }
    }

    /**
     * True when the newest period has an end on or before today and today is not inside a period.
     */
    public boolean isPeriodEndedToday() {
        Calendar today = Calendar.getInstance();
        Calendar end = getFirstEnd();
        return end != null && !isInPeriod(today) && DateUtil.daysBetween(end, today) >= 0;
    }

    /**
     * Whether the newest period is a filled-in (virtual) one whose start the user has not entered
     * or corrected.
     */
    public boolean isBeginUncorrected() {
        PeriodModel model = getFirstModel();
        return model != null && model.isVirtualPeriod();
    }

    /**
     * Fixed 45-day limit from the newest start, independent of the configured cycle length.
     */
    public boolean isOverdue() {
        return hasData() && CalendarHelper.dayDiff(getFirstStart(), Calendar.getInstance()) > 45;
    }

    /**
     * Cache first; when it is empty the database is asked, without loading the list into the
     * cache.
     */
    public boolean hasData() {
        List<PeriodModel> list = this.periods;
        if (list != null && list.size() != 0) {
            return true;
        }
        return periodDb.hasData();
    }

    /**
     * Compares the newest start plus the configured period length with the config's current day at
     * midnight: true while that day is still before start + length.
     */
    public boolean isWithinPeriodLength() {
        Calendar today = DateUtil.startOfDay(cycleConfig.getCalendarAt(userId));
        Calendar start = getFirstStart();
        if (start == null) {
            return false;
        }
        start.add(Calendar.DAY_OF_YEAR, cycleConfig.getDurationAt(userId));
        return start.after(today);
    }

    /**
     * True when there is no pregnancy, or when the newest start is on or after the latest
     * pregnancy end day. getFirstEnd is non-null whenever a record exists, so the end check only
     * needs a record.
     */
    public boolean isFirstStartAfterLatestPregnancy() {
        Calendar start = getFirstStart();
        if (getFirstEnd() != null && start != null) {
            Calendar pregnancy = CalendarController2.getInstance()
                    .getPregnancyManagerById(userId)
                    .getLatestEndDate();
            if (pregnancy == null) {
                return true;
            }
            // A start on the same day as the pregnancy end counts as after it.
            if (CalendarHelper.dayDiff(pregnancy, start) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same day test as isFirstStartAfterLatestPregnancy, against calendar or, when calendar is
     * null, against the latest pregnancy end.
     */
    public boolean isFirstStartOnOrAfter(Calendar calendar) {
        Calendar start = getFirstStart();
        return getFirstEnd() != null && start != null && CalendarHelper.dayDiff(calendar == null
                ? CalendarController2.getInstance().getPregnancyManagerById(userId).getLatestEndDate()
                : calendar, start) >= 0;
    }

    /**
     * True when no record starts in the 60 days ending on the config's current day.
     */
    public boolean hasNoRecentPeriod() {
        Calendar calendar = cycleConfig.getCalendarAt(userId);
        Calendar prev = (Calendar) calendar.clone();
        prev.add(Calendar.DAY_OF_YEAR, -60);
        return !hasPeriodBetween(prev, calendar);
    }

    /**
     * @return 前两条经期中经期超过7天，或周期不在21~35天之间
     */
    public boolean isIrregular() {
        // Only the two newest records are checked: a period longer than 7 inclusive days, or a gap
        // between their starts outside 21 to 35 days, counts as irregular.
        int size = getPeriodList().size();
        for (int i = 0; i < size; i++) {
            // Stops after index 1, so older records never affect the result.
            if (i > 1) {
                return false;
            }
            PeriodModel model = getPeriodList().get(i);
            if (model != null && model.getEndCalendar() != null
                    && CalendarHelper.dayDiff(model.getStartCalendar(), model.getEndCalendar()) + 1 > 7) {
                return true;
            }
            if (i > 0) {
                PeriodModel prev = getPeriodList().get(i - 1);
                // Example: the newer start March 1 and the older start January 20 are 40 days
                // apart, which is above 35, so this returns true.
                int cycle = CalendarHelper.dayDiff(model.getStartCalendar(), prev.getStartCalendar());
                if (cycle > 35 || cycle < 21) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 以今天为准结束经期，按配置决定是否进入未设定结束状态
     *
     * @return 是否设定了结束
     */
    public boolean updatePeriodRange(Calendar first, Calendar second, Calendar today, boolean eventBus, boolean virtualPeriod) {
        // Adds a record from first to second and sets the end flag from how second relates to now.
        // It returns true only when the period is closed; any failure returns false.
        try {
            Calendar modified = (Calendar) second.clone();
            boolean smallerThanToday;
            // When the calendar is not ready, or second lies after now, the period stays open
            // (false).
            if (CalendarController2.isCalendarReady() && CalendarHelper.daysBetween(second, Calendar.getInstance()) >= 0) {
                // A second date before today, or a today argument that is not the current day,
                // closes the period at second.
                if (!CalendarHelper.isToday(second) || !CalendarHelper.isSameDay(today, Calendar.getInstance())) {
                    smallerThanToday = true;
                } else {
                    // Second is today: the stored end becomes tomorrow and the period stays open,
                    // so today still counts as inside it.
                    modified.add(Calendar.DAY_OF_YEAR, 1);
                    smallerThanToday = false;
                }
            } else {
                smallerThanToday = false;
            }
            // Must come before the insert: insertPeriod clears the flag again when the stored end
            // lies after now.
            setEndSet(smallerThanToday);
            // virtualPeriod passes through to the new model; eventBus only decides whether a sync
            // request follows the insert.
            addPeriodWithSync(first, modified, eventBus, virtualPeriod);
            if (smallerThanToday) {
                SummaryPeriodDaysManager3.Companion.getInstance().changePeriodEnd(true, getFirstPeriod());
            }
            return smallerThanToday;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 判断某一天是否在第一条经期中
     */
    public boolean isInFirstPeriod(Calendar date) {
        // Only index 0 is checked, through CalendarHelper.isWithinPeriod; false for a null date or
        // an empty list.
        if (getPeriodList().size() != 0 && date != null) {
            PeriodModel first = getPeriodList().get(0);
            return CalendarHelper.isWithinPeriod(first.getStartCalendar(), first.getEndCalendar(), date);
        } else {
            return false;
        }
    }

    /**
     * Removes the record starting on deleteDate, also resetting its daily records; returns a copy
     * of its end or null.
     */
    public Calendar removePeriodAtDate(Calendar deleteDate) {
        return removePeriodReturnEnd(deleteDate, true);
    }

    /**
     * Positions outside the list are only logged, never thrown.
     */
    private void removePeriodAt(int position) {
        if (position >= 0 && position < getPeriodList().size()) {
            PeriodModel modelToRemove = getPeriodList().get(position);
            removePeriod(modelToRemove);
        } else {
            Logger2.error("deletePeriod", "position : IndexOutOfBoundsException");
        }
    }

    /**
     * 修改经期开始时间
     *
     * @param date
     * @param model
     */
    public void setPeriodStart(Calendar date, PeriodModel model, boolean sync) {
        // Finds the record containing the old start. It queues both the new and the old start with
        // SynchroSaver before overwriting, then sets the start to 00:00 of its day (seconds
        // unchanged), traces the change and writes the new range to periodDb. When no record
        // matches, nothing happens.
        int position = CalendarHelper.findPeriodIndex(model.getStartCalendar(), getPeriodList());
        if (position >= 0) {
            // Must run before setStartCalendar, or the old start would be lost.
            SynchroSaver.getInstance(appContext)
                    .addCalendars(userId, date, getPeriodList().get(position).getStartCalendar());
            // Only hour and minute are cleared here; seconds and milliseconds stay as passed in.
            if (date != null) {
                date.set(Calendar.HOUR_OF_DAY, 0);
                date.set(Calendar.MINUTE, 0);
            }
            getPeriodList().get(position).setStartCalendar(date);
            TraceDataControl.getInstance()
                    .onPeriodStartChanged(getPeriodList().get(position).getStartCalendar(), getPeriodList().get(position).getEndCalendar());
            // Receives the already updated start together with the record's current end.
            periodDb.removeRange(getPeriodList().get(position).getStartCalendar(), getPeriodList().get(position).getEndCalendar());
            if (sync) {
                SynchroController.getInstance()
                        .requestSyncWithFlags(false, true);
            }
        }
    }

    /**
     * 修改经期开始时间
     *
     * @param date
     * @param oldModel
     * @return 是否找到对应经期
     */
    public boolean setPeriodStartAt(Calendar date, PeriodModel oldModel, boolean sync) {
        // Same steps as setPeriodStart, but reports whether a record containing oldModel's start
        // was found.
        int position = CalendarHelper.findPeriodIndex(oldModel.getStartCalendar(), getPeriodList());
        if (position >= 0) {
            SynchroSaver.getInstance(appContext)
                    .addCalendars(userId, date, getPeriodList().get(position).getStartCalendar());
            if (date != null) {
                date.set(Calendar.HOUR_OF_DAY, 0);
                date.set(Calendar.MINUTE, 0);
            }
            getPeriodList().get(position).setStartCalendar(date);
            TraceDataControl.getInstance()
                    .onPeriodStartChanged(getPeriodList().get(position).getStartCalendar(), getPeriodList().get(position).getEndCalendar());
            periodDb.removeRange(getPeriodList().get(position).getStartCalendar(), getPeriodList().get(position).getEndCalendar());
            if (sync) {
                SynchroController.getInstance()
                        .requestSyncWithFlags(false, true);
            }
            return true;
        }
        return false;
    }

    /**
     * 修改经期开始时间；未设定结束且今天在经期中时，按经期长度调整结束时间
     */
    public void movePeriodStart(Calendar date, PeriodModel model, boolean sync) {
        // Unlike setPeriodStart, the new date is set to midnight before SynchroSaver sees it.
        // While today lies in the period and the end is not set, the end is also moved to follow
        // the new start.
        int position = CalendarHelper.findPeriodIndex(model.getStartCalendar(), getPeriodList());
        if (position >= 0) {
            PeriodModel head = getPeriodList().get(position);
            if (date != null) {
                date.set(Calendar.HOUR_OF_DAY, 0);
                date.set(Calendar.MINUTE, 0);
            }
            SynchroSaver.getInstance(appContext)
                    .addCalendars(userId, date, head.getStartCalendar());
            head.setStartCalendar(date);
            TraceDataControl.getInstance().onPeriodStartChanged(head.getStartCalendar(), head.getEndCalendar());
            periodDb.removeRange(head.getStartCalendar(), head.getEndCalendar());
            Calendar today = Calendar.getInstance();
            // Only an open period that contains today gets its end adjusted; closed or past
            // periods keep their end.
            if (CalendarHelper.isWithinPeriod(head.getStartCalendar(), head.getEndCalendar(), today) && !isEndSet()) {
                Calendar defaultEnd = (Calendar) head.getStartCalendar().clone();
                defaultEnd.add(Calendar.DAY_OF_YEAR, getPeriodLength() - 1);
                // End becomes start + period length - 1, or today if that day is already past. For
                // example, a new start on March 3 with a 5-day length gives March 7. setPeriodEnd
                // runs without sync, because this method's own sync request covers both changes.
                if (DateHelper.getInstance().daysBetween(defaultEnd, today) > 0) {
                    defaultEnd = (Calendar) today.clone();
                }
                if (DateHelper.getInstance().daysBetween(defaultEnd, head.getEndCalendar()) != 0) {
                    setPeriodEnd(defaultEnd, head, false);
                }
            }
            if (sync) {
                SynchroController.getInstance()
                        .requestSyncWithFlags(false, true);
            }
        }
    }

    /**
     * Finds the record by model's end in the cached field (no database load), queues the new and
     * old end, sets the new end at 23:59 and rewrites the record's range. Returns true even when
     * no record matched; only an exception returns false.
     */
    public boolean setPeriodEnd(Calendar date, PeriodModel model, boolean sync) {
        try {
            // Uses the periods field directly, so an unloaded cache finds nothing.
            int i = CalendarHelper.findPeriodIndex(model.getEndCalendar(), periods);
            if (i >= 0) {
                PeriodModel head = getPeriodList().get(i);
                SynchroSaver.getInstance(appContext)
                        .addCalendars(userId, date, head.getEndCalendar());
                if (date != null) {
                    // Ends are stored at 23:59 so the whole last day counts as inside the period.
                    date.set(Calendar.HOUR_OF_DAY, 23);
                    date.set(Calendar.MINUTE, 59);
                }
                Calendar startTmp = (Calendar) head.getEndCalendar().clone();
                Calendar endTmp = (Calendar) date.clone();

                // 结束时间提前时，删除多出来的记录
                if (!endTmp.after(startTmp)) {
                    // Shortening or equal end: the daily records from the day after the new end
                    // through the old end are handed to updatePeriodEnd. Example: old end March 7
                    // and new end March 5 pass March 6 to March 7.
                    endTmp.add(Calendar.DAY_OF_YEAR, 1);
                    CalendarController2.getInstance()
                            .getRecordManagerById(userId)
                            .updatePeriodEnd(endTmp, startTmp);
                }
                head.setEndCalendar(date);

                // Writes the record's new start and end range to periodDb and traces the end
                // change.
                removeRecordAt(i);
                if (sync) {
                    SynchroController.getInstance()
                            .requestSyncWithFlags(false, true);
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * After a change of the period length, moves the newest period's end to its start plus
     * getMensDays() - 1. Nothing moves when the user set the end (isEndSet) or there is no period.
     */
    public void fixLastPeriodEnd() {
        // Example: start March 1 with 5 period days sets the end to March 5 and requests a sync.
        PeriodModel last = getFirstModel();
        if (last == null || last.getStartCalendar() == null || isEndSet()) {
            return;
        }
        Calendar end = (Calendar) last.getStartCalendar().clone();
        end.add(Calendar.DAY_OF_MONTH, getMensDays() - 1);
        setPeriodEnd(end, last, true);
    }

    public boolean setPeriodEndAt(Calendar date, Calendar date2, boolean sync) {
        try {
            // Like setPeriodEnd, but the record is found by date2 instead of a model's end; same
            // true result when nothing matched.
            int i = CalendarHelper.findPeriodIndex(date2, periods);
            if (i >= 0) {
                PeriodModel head = getPeriodList().get(i);
                SynchroSaver.getInstance(appContext)
                        .addCalendars(userId, date, head.getEndCalendar());
                if (date != null) {
                    date.set(Calendar.HOUR_OF_DAY, 23);
                    date.set(Calendar.MINUTE, 59);
                }
                Calendar startTmp = (Calendar) head.getEndCalendar().clone();
                Calendar endTmp = (Calendar) date.clone();

                if (!endTmp.after(startTmp)) {
                    endTmp.add(Calendar.DAY_OF_YEAR, 1);
                    CalendarController2.getInstance()
                            .getRecordManagerById(userId)
                            .updatePeriodEnd(endTmp, startTmp);
                }
                head.setEndCalendar(date);
                removeRecordAt(i);
                if (sync) {
                    SynchroController.getInstance()
                            .requestSyncWithFlags(false, true);
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Removes the record starting on removeDate. With sync, its daily records are reset for
     * caredType first. Its service ovulation is always deleted. With removePeriod, the start and
     * end are queued for sync. Returns a copy of the end taken before removal, or null.
     */
    public Calendar removeRecordReturnEnd(Calendar removeDate, boolean sync, int caredType, boolean removePeriod) {
        // findStartIndex matches the start day, unlike removeRecordOn which finds the period
        // containing the date.
        int i = CalendarHelper.findStartIndex(removeDate, getPeriodList());
        Calendar end = null;
        if (i != -1) {
            PeriodModel model = getPeriodList().get(i);

            if (sync) {
                CalendarController2.getInstance().getRecordManagerById(userId)
                        .resetRemovedPeriod(removeDate, model, caredType);
            }

            ServiceOvulationController.getInstance()
                    .deleteOvulationByStartCalendar(model.getStartCalendar());

            if (removePeriod) {
                SynchroSaver.getInstance(appContext)
                        .addCalendars(userId, removeDate, model.getEndCalendar());
            }
            // Cloned before removal so the caller gets a Calendar the removed record no longer
            // refers to.
            if (model.getEndCalendar() != null) {
                end = (Calendar) model.getEndCalendar().clone();
            }
            // sync is passed on but removePeriodRecord's steps do not depend on it.
            removePeriodRecord(model, sync);
        }
        return end;
    }

    /**
     * Removes whichever record contains removeDate, with the same steps as removeRecordReturnEnd
     * but keyed on that record's own start; returns whether one was found.
     */
    public boolean removeRecordOn(Calendar removeDate, boolean sync, int caredType, boolean removePeriod) {
        int i = CalendarHelper.findPeriodIndex(removeDate, getPeriodList());
        if (i != -1) {
            PeriodModel model = getPeriodList().get(i);

            if (sync) {
                CalendarController2.getInstance().getRecordManagerById(userId)
                        .resetRemovedPeriod(model.getStartCalendar(), model, caredType);
            }

            ServiceOvulationController.getInstance()
                    .deleteOvulationByStartCalendar(model.getStartCalendar());

            if (removePeriod) {
                SynchroSaver.getInstance(appContext)
                        .addCalendars(userId, model.getStartCalendar(), model.getEndCalendar());
            }
            removePeriodRecord(model, sync);
            return true;
        }
        return false;
    }

    /***
     * @param removeDate
     * @param removeRecords 是否同时删除经期内的记录
     * @param sync
     * @return 被删除经期的结束时间
     */
    public Calendar removeModelReturnEnd(Calendar removeDate, boolean removeRecords, boolean sync) {
        // Removes the record starting on removeDate. removeRecords resets its daily records, and
        // sync queues the start and end for sync. Returns a copy of the end, or null when no
        // record starts there.
        int i = CalendarHelper.findStartIndex(removeDate, getPeriodList());
        Calendar end = null;
        if (i != -1) {
            PeriodModel head = getPeriodList().get(i);

            if (removeRecords) {
                CalendarController2.getInstance().getRecordManagerById(userId)
                        .resetRemovePeriod(removeDate, head);
            }

            if (sync) {
                SynchroSaver.getInstance(appContext)
                        .addCalendars(userId, removeDate, head.getEndCalendar());
            }
            if (head.getEndCalendar() != null) {
                end = (Calendar) head.getEndCalendar().clone();
            }
            removePeriod(head);
        }
        return end;
    }

    /**
     * Drops the model from the list if present, then reports the start to TraceDataControl and
     * periodDb.checkRepair with copies. A missing model or start is only logged.
     */
    private void removePeriodRecord(PeriodModel model, boolean updateZhLevel) {
        if (model != null) {
            if (getPeriodList().indexOf(model) >= 0) {
                getPeriodList().remove(model);
            }
            if (model.getStartCalendar() != null) {
                TraceDataControl.getInstance()
                        .onMenstruationDate((Calendar) model.getStartCalendar()
                                .clone());
                periodDb.checkRepair((Calendar) model.getStartCalendar()
                        .clone());
            } else {
                Logger2.error("deletePeriod", "PeriodModel startCalendar is null");
            }
        } else {
            Logger2.error("deletePeriod", "PeriodModel is null");
        }
    }

    /**
     * Reads periodDb directly, bypassing the cached list.
     */
    public PeriodModel getPeriodCache(Calendar calendar) {
        return periodDb.getPeriodOn(calendar);
    }

    /**
     * Also a direct database read; replacePeriod uses the same getPeriodAfter lookup to recover a
     * missing tid.
     */
    public PeriodModel getPeriodCacheMonth(Calendar point) {
        return periodDb.getPeriodAfter(point);
    }

    /**
     * Same steps as removePeriodRecord; used by the removal paths that take no sync flag.
     */
    private void removePeriod(PeriodModel model) {
        if (model != null) {
            if (getPeriodList().indexOf(model) >= 0) {
                getPeriodList().remove(model);
            }
            if (model.getStartCalendar() != null) {
                TraceDataControl.getInstance()
                        .onMenstruationDate((Calendar) model.getStartCalendar()
                                .clone());
                periodDb.checkRepair((Calendar) model.getStartCalendar()
                        .clone());
            } else {
                Logger2.error("deletePeriod", "PeriodModel startCalendar is null");
            }
        } else {
            Logger2.error("deletePeriod", "PeriodModel is null");
        }
    }

    /**
     * True when at least one record starts within the two dates (CalendarHelper.isBetween).
     */
    public boolean hasPeriodBetween(Calendar date1, Calendar date2) {
        List<PeriodModel> models = findPeriodsBetween(date1, date2);
        return models != null && models.size() > 0;
    }

    /**
     * @return 开始时间在[start, end]内的所有经期
     */
    private List<PeriodModel> findPeriodsBetween(Calendar start, Calendar end) {
        // Keeps list order, so the result is newest first.
        List<PeriodModel> list = new ArrayList<>();
        for (PeriodModel model : getPeriodList()) {
            if (CalendarHelper.isBetween(start, end, model.getStartCalendar())) {
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Every record starting on a later day than the latest pregnancy end, or all of them when
     * there was no pregnancy.
     */
    public List<PeriodModel> getPeriodsAfterPregnancy() {
        List<PeriodModel> list = new ArrayList<>();
        List<PeriodModel> models = getPeriodList();
        Calendar calendar = CalendarController2.getInstance()
                .getPregnancyManagerById(userId)
                .getLatestEndDate();
        for (int i = 0; i < models.size(); i++) {
            PeriodModel model = models.get(i);
            Calendar c = (Calendar) model.getStartCalendar().clone();
            boolean add = true;
            if (calendar != null && (!c.after(calendar) || CalendarHelper.isSameDay(c, calendar))) {
                add = false;
            }
            if (add) {
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Records after the latest pregnancy. When the argument is true, the newest record (raw index
     * 0) is included only while isEndSet() holds, which leaves out an open period.
     */
    public List<PeriodModel> getPeriods(boolean isEndSet) {
        List<PeriodModel> list = new ArrayList<>();
        List<PeriodModel> models = getPeriodList();
        Calendar calendar = CalendarController2.getInstance()
                .getPregnancyManagerById(userId)
                .getLatestEndDate();
        for (int i = 0; i < models.size(); i++) {
            PeriodModel model = models.get(i);
            Calendar c = (Calendar) model.getStartCalendar().clone();
            boolean add = true;
            if (calendar != null) {
                if (!c.after(calendar) || CalendarHelper.isSameDay(c, calendar)) { //在怀孕之前
                    add = false;
                }
            }
            if (add) {
                // Checks the raw list index, so this applies only when the newest record itself
                // passed the pregnancy filter.
                if (isEndSet && i == 0) {
                    if (isEndSet()) {
                        list.add(model);
                    }
                } else {
                    list.add(model);
                }
            }
        }
        return list;
    }

    /**
     * 改变经期的start和end
     *
     * @param findDate
     * @param modifyModel
     * @return 是否查找到相应的经期
     */
    public boolean replacePeriod(Calendar findDate, PeriodModel modifyModel) {
        try {
            // Scans the cached field without loading, matching findDate against each start by day;
            // false when nothing matches or on failure.
            for (PeriodModel current : periods) {
                if (CalendarHelper.isSameDay(findDate, current.getStartCalendar())) {
                    Calendar oldEnd = current.getEndCalendar();
                    // When the end grows, mid-type service ovulations from the old start to the
                    // new end are deleted, because they would now fall inside the period.
                    if (modifyModel.getEndCalendar()
                            .after(oldEnd)) {
                        ServiceOvulationController.getInstance()
                                .deleteOvulationByRange(current.getStartCalendar(), modifyModel.getEndCalendar(), ServiceOvulationController.TYPE_MIDDLE);
                    }

                    current.setStartCalendar(modifyModel.getStartCalendar());
                    current.setEndCalendar(modifyModel.getEndCalendar());
                    int tid = current.getTid();
                    // A tid of -1 means the in-memory model has no database id yet, so it is read
                    // from the stored record found for findDate and kept.
                    if (tid == -1) {
                        tid = periodDb.getPeriodAfter(findDate).getTid();
                        current.setTid(tid);
                    }

                    // Database row is updated from modifyModel, while the cached model got the
                    // same start and end just above.
                    periodDb.updatePeriod(tid, modifyModel);
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * @return 从后往前找，第一个不晚于findDate的start
     */
    public Calendar findStartOnOrBefore(@NonNull Calendar findDate, List<PeriodModel> models) {
        // Scans from the list end (oldest) toward the front. It returns the first start for which
        // DateUtil.periodBetween(findDate, start) is zero or more days. With the list newest
        // first, that is the earliest start on or after findDate's day.
        if (models.size() != 0 && findDate != null) {
            for (int i = models.size() - 1; i >= 0; i--) {
                Calendar date = models.get(i).getStartCalendar();
                // Zero counts, so a start on findDate itself matches; findStartBefore uses a
                // strict check instead.
                if (date != null && DateUtil.periodBetween(findDate, date, PeriodType.days()).getDays() >= 0) {
                    return date;
                }
            }
        }
        return null;
    }

    /**
     * @return 从后往前找，第一个早于findDate的start
     */
    public Calendar findStartBefore(@NonNull Calendar findDate, List<PeriodModel> models) {
        // Same scan as findStartOnOrBefore but requires a strictly positive day count, so a start
        // on findDate's own day is skipped.
        if (models.size() != 0 && findDate != null) {
            for (int i = models.size() - 1; i >= 0; i--) {
                Calendar date = models.get(i).getStartCalendar();
                if (date != null && DateUtil.periodBetween(findDate, date, PeriodType.days()).getDays() > 0) {
                    return date;
                }
            }
        }
        return null;
    }

    /***
     * @return 最近两条经期开始时间的间隔，不足两条返回-1
     */
    public int getIntervalBetween() {
        // Days from the second to the first upcoming start; -1 unless both exist after any
        // pregnancy. Example: March 4 and April 1 give 28.
        List<PeriodModel> models = getUpcomingPeriods();
        if (models != null && models.size() == 2) {
            Calendar date = models.get(0).getStartCalendar();
            return CalendarHelper.daysBetween(models.get(1).getStartCalendar(), date);
        }
        return -1;
    }

    /**
     * A null model counts as valid; otherwise its end is checked.
     */
    public boolean isModelEndValid(PeriodModel model) {
        if (model == null) {
            return true;
        } else {
            return isEndValid(model.getEndCalendar());
        }
    }

    /**
     * A missing end is valid. So is any end followed by a later start, since that period is surely
     * over. Otherwise the answer is the end flag, so an open newest period is invalid.
     */
    public boolean isEndValid(Calendar end) {
        if (end == null) {
            return true;
        }
        // end之后还有经期视为有效，否则取决于是否设定了结束
        if (findLaterPeriod(end) != null) {
            return true;
        }
        return isEndSet();
    }

    /***
     * 从后往前找第一条开始时间在指定时间之后的经期
     * @param date
     * @return
     */
    public PeriodModel findLaterPeriod(Calendar date) {
        // Scanning from the oldest end, this is the earliest record whose start lies after date,
        // comparing full time stamps.
        for (int i = getPeriodList().size() - 1; i >= 0; i--) {
            PeriodModel model = getPeriodList().get(i);
            if (model.getStartCalendar()
                    .after(date)) {
                return model;
            }
        }
        return null;
    }

    /***
     * 按天比较，从后往前找第一条开始时间在指定日期之后的经期
     * @param date
     * @return
     */
    public PeriodModel findPeriodBefore(Calendar date) {
        // Both sides are set to midnight on clones, so this returns the earliest record starting
        // on a later calendar day than date, ignoring time of day.
        date = (Calendar) date.clone();
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.MILLISECOND, 0);
        for (int i = getPeriodList().size() - 1; i >= 0; i--) {
            PeriodModel period = getPeriodList().get(i);
            Calendar periodCal = (Calendar) period.getStartCalendar()
                    .clone();
            periodCal.set(Calendar.HOUR_OF_DAY, 0);
            periodCal.set(Calendar.SECOND, 0);
            periodCal.set(Calendar.MINUTE, 0);
            periodCal.set(Calendar.MILLISECOND, 0);
            if (periodCal.after(date)) {
                return period;
            }
        }
        return null;
    }

    /**
     * @return date之后最早的经期开始或怀孕开始时间
     */
    public Calendar getNextStartOrPregnancy(Calendar date) {
        // Earliest of the next recorded start and the next pregnancy start after date, both as
        // clones; null when neither exists.
        PeriodModel period = findLaterPeriod(date);
        Calendar periodStart = period != null ? (Calendar) period.getStartCalendar().clone() : null;
        PregnancyModel pregnancy = CalendarController2.getInstance()
                .getPregnancyManagerById(userId)
                .getNextPregnancy(date);
        Calendar pregnancyStart = pregnancy != null ? (Calendar) pregnancy.getCalendarStart().clone() : null;
        if (pregnancyStart != null && periodStart != null) {
            // On a tie the pregnancy start is returned.
            return !pregnancyStart.after(periodStart) ? pregnancyStart : periodStart;
        }
        return pregnancyStart != null ? pregnancyStart : periodStart;
    }

    /**
     * End of the period predicted one cycle after date: date + cycle + length - 1. Example: March
     * 1 with 28 and 5 gives April 2.
     */
    public Calendar getNextPeriodEnd(Calendar date) {
        int length = getPeriodLength();
        Calendar end = getNextCycleStart(date);
        end.add(Calendar.DAY_OF_YEAR, length - 1);
        return end;
    }

    /**
     * True when the newest start is not before the latest pregnancy end (same day included) or
     * when there is no pregnancy; false without data.
     */
    public boolean isFirstPeriodAfterPregnancy() {
        if (hasData()) {
            Calendar pregnancy = CalendarController2.getInstance()
                    .getPregnancyManagerById(userId)
                    .getLatestEndDate();
            Calendar start = getFirstStart();
            return pregnancy == null || !pregnancy.after(start)
                    || CalendarHelper.isSameDay(start, pregnancy);
        }
        return false;
    }

    /**
     * Adds a virtual record, queues its dates for sync and sends no sync request.
     */
    public void addPeriod(Calendar start, Calendar end) {
        addPeriodWithSync(start, end, false, true);
    }

    /**
     * Always queues the dates with SynchroSaver; eventBus only adds a SynchroController request.
     */
    public void addPeriodWithSync(Calendar start, Calendar end, boolean eventBus, boolean virtualPeriod) {
        addPeriodNow(start, end, eventBus, virtualPeriod, true);
    }

    /**
     * 插入经期，按需请求同步
     *
     * @param start
     * @param end
     */
    public void addPeriodNow(Calendar start, Calendar end, boolean eventBus, boolean virtualPeriod, boolean syncSave) {
        // syncSave reaches insertPeriod as its queue flag, while eventBus only triggers the sync
        // request below.
        insertPeriod(new PeriodModel(start, end, virtualPeriod), syncSave);
        if (eventBus) {
            SynchroController.getInstance()
                    .requestSyncWithFlags(false, true);
        }
    }

    /**
     * 按开始时间插入列表并保存；开始时间晚于今天的不插入
     *
     * @param model
     * @param eventBus 是否记录同步
     */
    private void insertPeriod(PeriodModel model, boolean eventBus) {
        // Null models, models without a start, and starts after today are dropped without notice.
        if (model == null) {
            return;
        }
        if (model.getStartCalendar() == null) {
            return;
        }
        // Start on a later day than now means a future period, which is never stored.
        if (DateUtil.daysBetween(model.getStartCalendar(), Calendar.getInstance()) < 0) {
            return;
        }
        // An end after now means the period is still running, so the newest period is marked open.
        if (model.getEndCalendar() != null
                && DateUtil.daysBetween(Calendar.getInstance(), model.getEndCalendar()) > 0) {
            setEndSet(false);
        }
        // findInsertIndex places the model by its start, keeping the newest-first order the other
        // methods rely on.
        int pos = CalendarHelper.findInsertIndex(model.getStartCalendar(), getPeriodList());
        Logger2.info(logTag, "插入位置为：" + pos);
        getPeriodList().add(pos, model);

        TraceDataControl.getInstance()
                .onPeriodSaved(model);
        periodDb.savePeriod(model);

        // Parameter named eventBus here receives syncSave from addPeriodNow and only controls
        // SynchroSaver.
        if (eventBus) {
            SynchroSaver.getInstance(appContext).addCalendars(userId, model.getStartCalendar(), model.getEndCalendar());
        }
    }

    /**
     * Changes the end of the record whose end matches startModel's end, without sync; see
     * setPeriodEnd.
     */
    public boolean updatePeriodEndOf(Calendar end, PeriodModel startModel) {
        return setPeriodEnd(end, startModel, false);
    }

    /**
     * updatePeriodEnd with no sync request; autoFillPeriod uses this for each change.
     */
    public PeriodModel updatePeriodEndNow(Calendar end) {
        return updatePeriodEnd(end, false);
    }

    /***
     * 更新经期结束时间
     * @param end 新的结束时间
     * @return 更新后的经期，未更新返回null
     */
    public PeriodModel updatePeriodEnd(Calendar end, boolean eventBus) {
        // Three cases. If end is today, the newest record takes it. If end falls within a record,
        // that record takes it. Otherwise the newest record takes it only when the result spans
        // exactly the period length. Returns a new model copying the changed record's dates, or
        // null when nothing changed or on failure.
        PeriodModel ls = null;
        try {
            // Today branch: always edits index 0 and returns null when there are no records.
            if (CalendarHelper.isSameDay(Calendar.getInstance(), end)) {
                if (end != null) {
                    end.set(Calendar.HOUR_OF_DAY, 23);
                    end.set(Calendar.MINUTE, 59);
                }
                if (getPeriodList().size() == 0) {
                    return null;
                }
                Calendar startTmp = (Calendar) getPeriodList().get(0)
                        .getEndCalendar()
                        .clone();
                Calendar endTmp = (Calendar) end.clone();

                // 结束时间提前时，删除多出来的记录
                int count = CalendarHelper.dayDiff(startTmp, endTmp);
                // dayDiff below 0 means the new end is earlier than the old one; the records from
                // the day after the new end through the old end are reset.
                if (count < 0) {
                    endTmp.add(Calendar.DAY_OF_YEAR, 1);
                    CalendarController2.getInstance()
                            .getRecordManagerById(userId)
                            .updatePeriodEnd(endTmp, startTmp);
                }

                Logger2.debug(logTag, "---updatePeriodEnd start:" + startTmp.getTime().toLocaleString() + "--->end:" + endTmp.getTime().toLocaleString() + "-->count:" + count);
                // End object is stored as passed in, now at 23:59.
                getPeriodList().get(0).setEndCalendar(end);
                removeRecordAt(0);
                // Only the new end is queued here, unlike the other branches, which queue the new
                // and old ends.
                SynchroSaver.getInstance(appContext)
                        .addCalendars(userId, getPeriodList().get(0).getEndCalendar());
                ls = new PeriodModel(getPeriodList().get(0).getStartCalendar(), getPeriodList().get(0).getEndCalendar());
            } else {
                // findPeriodIndex finds the record containing end, so this branch moves an end
                // within an existing period.
                int i = CalendarHelper.findPeriodIndex(end, getPeriodList());
                Logger2.info(logTag, "-->position:" + i);
                if (i >= 0) {
                    Calendar startc = getPeriodList().get(i).getEndCalendar();
                    Calendar startb = getPeriodList().get(i).getStartCalendar();

                    // Remote config switch "period_manager_update_end" decides whether the new and
                    // old ends are queued before the change or after it (startc keeps the old end
                    // object).
                    ConfigHelper.ConfigReader configHelper = ConfigHelper.ConfigReader;
                    if (configHelper.hasConfig(AppContextHolder.getContext(), "period_manager_update_end")) {
                        SynchroSaver.getInstance(appContext)
                                .addCalendars(userId, end, getPeriodList().get(i).getEndCalendar());
                    }

                    if (end != null) {
                        end.set(Calendar.HOUR_OF_DAY, 23);
                        end.set(Calendar.MINUTE, 59);
                    }
                    Calendar startTmp = (Calendar) getPeriodList().get(i)
                            .getEndCalendar()
                            .clone();
                    Calendar endTmp = (Calendar) end.clone();

                    // Same shortening check as the today branch: records after the new end and
                    // through the old one are reset.
                    int count = CalendarHelper.dayDiff(startTmp, endTmp);
                    if (count < 0) {
                        endTmp.add(Calendar.DAY_OF_YEAR, 1);
                        CalendarController2.getInstance()
                                .getRecordManagerById(userId)
                                .updatePeriodEnd(endTmp, startTmp);
                    }

                    Logger2.debug(logTag, "---updatePeriodEnd start:" + startTmp.getTime().toLocaleString() + "--->end:" + endTmp.getTime().toLocaleString() + "-->count:" + count);
                    getPeriodList().get(i).setEndCalendar(end);
                    removeRecordAt(i);
                    // Runs only when the config is absent, so the dates are queued exactly once in
                    // either setting.
                    if (!configHelper.hasConfig(AppContextHolder.getContext(), "period_manager_update_end")) {
                        SynchroSaver.getInstance(appContext)
                                .addCalendars(userId, end, startc);
                    }
                    ls = new PeriodModel(getPeriodList().get(i).getStartCalendar(), getPeriodList().get(i).getEndCalendar());
                } else {
                    // End outside every record: extend the newest one only if end is after its
                    // current end and start-to-end spans exactly getPeriodLength days inclusive.
                    // Example: start March 1, length 5, end March 5 passes. An empty list throws
                    // here and ends with null.
                    Calendar startb = getPeriodList().get(0).getEndCalendar();
                    Calendar euqalS = getPeriodList().get(0).getStartCalendar();
                    // Days start-to-end plus one is the inclusive length, so March 1 to March 5
                    // gives 4 + 1 = 5.
                    if (CalendarHelper.daysBetween(startb, end) > 0
                            && CalendarHelper.daysBetween(euqalS, end) + 1 == getPeriodLength()) {
                        end.set(Calendar.HOUR_OF_DAY, 23);
                        end.set(Calendar.MINUTE, 59);
                        getPeriodList().get(0).setEndCalendar(end);
                        removeFullPeriod(getPeriodList().get(0));
                        SynchroSaver.getInstance(appContext)
                                .addCalendars(userId, end, startb);
                        ls = new PeriodModel(getPeriodList().get(0).getStartCalendar(), getPeriodList().get(0).getEndCalendar());
                    } else {
                        ls = null;
                    }
                }
            }

            if (eventBus) {
                SynchroController
                        .getInstance()
                        .requestSyncWithFlags(false, true);
            }
        } catch (Exception ex) {
            // Exceptions are printed and the method returns whatever ls holds, often null.
            ex.printStackTrace();
        }
        return ls;
    }

    /**
     * Traces and writes the new range to periodDb only when the model spans exactly the period
     * length; otherwise nothing is written.
     */
    private void removeFullPeriod(PeriodModel model) {
        try {
            if (model == null) return;

            // Inclusive day count, matching the check updatePeriodEnd made before calling this.
            long overlap = CalendarHelper.daysBetween(model.getStartCalendar(), model.getEndCalendar()) + 1;
            if (overlap == getPeriodLength()) {
                TraceDataControl.getInstance()
                        .onPeriodEndChanged(model.getStartCalendar(), model.getEndCalendar());
                periodDb.replaceRange(model.getStartCalendar(), model.getEndCalendar());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Key shape must match isEndSet: the userId suffix only for sub-accounts.
     */
    public void setEndSet(boolean set) {
        if (userId > 0) {
            getPrefs().putBoolean("is_end_set_" + userId, set);
        } else {
            getPrefs().putBoolean("is_end_set", set);
        }
    }

    /**
     * Calls the same periodDb.rebuildIndex as deleteAllPeriods but leaves the in-memory list in
     * place.
     */
    public void clearCache() {
        periodDb.rebuildIndex();
    }

    /**
     * @return -100：既是开始又是结束，-1：开始，1：结束，0：其他
     */
    public int getConflictStatus(CalendarModel item) {
        // Only items with status 2 are checked; every other status gives 0.
        if (item.status != 2) {
            return 0;
        }

        // Uses the cached field without loading; the newest matching record wins, and a start
        // match is reported before an end match.
        for (int i = 0; i < periods.size(); i++) {
            PeriodModel period = periods.get(i);
            if (period.getStartCalendar() != null && CalendarHelper.isSameDay(item.calendar, period.getStartCalendar()) && period.getEndCalendar() != null &&
                    CalendarHelper.isSameDay(item.calendar, period.getEndCalendar())) {
                return -100;
            }
            if (period.getStartCalendar() != null && CalendarHelper.isSameDay(item.calendar, period.getStartCalendar())) {
                return -1;
            }
            if (period.getEndCalendar() != null && CalendarHelper.isSameDay(item.calendar, period.getEndCalendar())) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Failures of the lookup give 0, the same value as "no conflict".
     */
    public int getConflictIndex(Calendar cal) {
        int index;
        try {
            index = getPeriodConflictIndex(cal, getPeriodList());
        } catch (Exception ex) {
            ex.printStackTrace();
            index = 0;
        }
        return index;
    }

    /**
     * Like getConflictStatus, except a match on the newest record's end gives 1 only while its end
     * is set; an open newest period's end gives 0.
     */
    public int getPeriodConflictIndex(Calendar cal, List<PeriodModel> periods) {
        if (periods != null) {
            for (int i = 0, size = periods.size(); i < size; i++) {
                PeriodModel period = periods.get(i);
                if (period.getStartCalendar() != null && CalendarHelper.isSameDay(cal, period.getStartCalendar()) && period.getEndCalendar() != null && CalendarHelper.isSameDay(cal, period.getEndCalendar())) {
                    return -100;
                }
                if (period.getStartCalendar() != null && CalendarHelper.isSameDay(cal, period.getStartCalendar())) {
                    return -1;
                }
                if (period.getEndCalendar() != null && CalendarHelper.isSameDay(cal, period.getEndCalendar())) {
                    // Reads the end flag through the controller's manager for this userId rather
                    // than from this instance.
                    if (i == 0) {
                        if (CalendarController2.getInstance().getPeriodManagerById(userId)
                                .isEndSet()) {
                            return 1;
                        }
                        return 0;
                    }
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Null models pass null starts, which makes getDaysDiff fall back to the cycle length.
     */
    public int getDaysBetween(PeriodModel prev, PeriodModel calendar, boolean overdue) {
        return getDaysDiff(prev != null ? prev.getStartCalendar() : null, calendar != null ? calendar.getStartCalendar() : null, overdue);
    }

    /**
     * @return start到end的天数；overdue时若近60天无经期且配置日期晚于start或end，则返回周期长度
     */
    public int getDaysDiff(Calendar start, Calendar end, boolean overdue) {
        // Returns days from start to end, or the cycle length when either is null or on failure.
        // With overdue and no record in the 60 days up to the config day, that day must not be
        // after start or after end. Otherwise the cycle length is used instead of the real gap.
        try {
            if (end != null && start != null) {
                boolean isAfterEnd = true;
                boolean isNormal;
                if (overdue) {
                    Calendar cal = cycleConfig.getCalendarAt(userId);
                    Calendar prev = (Calendar) cal.clone();
                    prev.add(Calendar.DAY_OF_YEAR, -60);
                    // Any recent record cancels the overdue check, so the real gap is used.
                    if (this.hasPeriodBetween(prev, cal)) cal = null;
                    if (cal != null) {
                        // Config day after start makes the gap abnormal; config day after end
                        // rules out the real gap as well.
                        isNormal = !cal.after(start);
                        if (cal.after(end)) {
                            isAfterEnd = false;
                        }
                    } else {
                        isNormal = true;
                    }
                } else {
                    isNormal = true;
                }
                // Both checks must pass for the real difference; otherwise the configured cycle
                // length stands in.
                if (isAfterEnd && isNormal) {
                    return CalendarHelper.daysBetween(start, end);
                }
                return this.getDuration();
            }
            return this.getDuration();
        } catch (Exception ex) {
            ex.printStackTrace();
            return this.getDuration();
        }
    }

    /**
     * Inclusive: the same day gives 1, and March 1 to March 5 gives 5.
     */
    public int getInclusiveDays(Calendar firstStart, Calendar start) {
        return CalendarHelper.daysBetween(firstStart, start) + 1;
    }

    public int getInclusiveDaysBetween(Calendar date, Calendar calendar) {
        return CalendarHelper.daysBetween(date, calendar) + 1;
    }

    /**
     * Period (bleeding) length from config, the same value as getMensDays.
     */
    public int getPeriodLength() {
        return cycleConfig.getDurationAt(userId);
    }

    /**
     * Overload that ignores its last argument and delegates to the four-argument removeRecordOn.
     */
    public boolean removeRecordOn(Calendar fixed, boolean eventBus, int caredType, boolean removePeriod, Void unused) {
        return removeRecordOn(fixed, eventBus, caredType, removePeriod);
    }

    /**
     * 列表为空时从数据库加载
     */
    @NonNull
    public List<PeriodModel> getPeriodList() {
        // Reloads whenever the cache is null or empty, so an account with no records queries the
        // database on every call.
        try {
            if (periods == null || periods.size() == 0) {
                periods = periodDb.getAllPeriods();
            }
            return periods;
        } catch (Exception ex) {
            ex.printStackTrace();
            return periods;
        }
    }

    /**
     * Traces the end change and writes the record's current start and end to periodDb; indexes at
     * or past the size are ignored.
     */
    private void removeRecordAt(int index) {
        if (getPeriodList().size() != 0 && index < getPeriodList().size()) {
            PeriodModel model = getPeriodList().get(index);
            TraceDataControl.getInstance().onPeriodEndChanged(model.getStartCalendar(), model.getEndCalendar());
            periodDb.replaceRange(model.getStartCalendar(), model.getEndCalendar());
        }
    }

    /**
     * Whole cycles overdue: returns diff / cycle once at least two cycles have passed since the
     * predicted next start, else 0. Example: a 28-day cycle with the start 100 days ago gives 72
     * days of diff, which meets the 56 limit, so 72 / 28 = 2.
     */
    public int getOverdueDays() {
        if (hasData()) {
            int days = getDuration();
            Calendar end = (Calendar) getFirstStart().clone();
            end.add(Calendar.DAY_OF_YEAR, days);
            // Predicted next start (newest start + cycle) is built on a clone, so the record
            // itself is unchanged.
            int diff = CalendarHelper.dayDiff(end, Calendar.getInstance());
            if (diff >= days * 2) {
                return diff / days;
            }
        }
        return 0;
    }

    /**
     * Whether period tracking has anything to work on: true once a period is recorded.
     */
    public boolean isPeriodEnabled() {
        return hasData();
    }

    /**
     * Whether a recorded period starts inside one of this user's pregnancies.
     */
    public boolean hasPeriodInPregnancy() {
        for (PeriodModel model : getPeriodList()) {
            if (model != null && CalendarController2.getInstance().getPregnancyManagerById(userId)
                    .isDateInPregnancy(model.getStartCalendar())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether any of this user's daily records holds a symptom.
     */
    public boolean hasSymptomRecord() {
        for (CalendarRecordModel record : CalendarController2.getInstance().getRecordManagerById(userId).getRecords()) {
            if (record != null && record.getmSymptom().hasRecord()) {
                return true;
            }
        }
        return false;
    }

    public boolean isPeriodEnabled(long tid) {
        return CalendarController2.getInstance()
                .deleteDatabase2("period", tid);
    }

    /**
     * Removes the record starting on removeDate. The dates are always queued for sync; eventBus
     * additionally resets its daily records. Returns a copy of its end, or null.
     */
    public Calendar removePeriodReturnEnd(Calendar removeDate, boolean eventBus) {
        int i = CalendarHelper.findStartIndex(removeDate, getPeriodList());
        Calendar end = null;
        if (i != -1) {
            PeriodModel head = getPeriodList().get(i);

            // Record reset must run while the model is still in the list.
            if (eventBus) {
                CalendarController2.getInstance().getRecordManagerById(userId)
                        .resetRemovePeriod(removeDate, head);
            }
            SynchroSaver.getInstance(appContext)
                    .addCalendars(userId, removeDate, head.getEndCalendar());
            if (head.getEndCalendar() != null) {
                end = (Calendar) head.getEndCalendar().clone();
            }
            removePeriod(head);
        }
        return end;
    }

    /**
     * Start Calendars in list order, newest first; empty list when there are no records.
     */
    public List<Calendar> getStartDates() {
        List<PeriodModel> list = getPeriodList();
        if (list != null && list.size() > 0) {
            List<Calendar> csa = new ArrayList<>();
            for (PeriodModel model : list) {
                csa.add(model.getStartCalendar());
            }
            return csa;
        }
        return new ArrayList<>();
    }

    /**
     * 今天在指定日期所在经期中时，取消结束设定
     */
    public boolean resetEndSetIfInPeriod(Calendar calendar) {
        try {
            // Null when no record contains calendar, which fails below and ends in false.
            PeriodModel model = findPeriodAt(calendar);
            if (CalendarHelper.isBetween(model.getStartCalendar(), model.getEndCalendar(),
                    Calendar.getInstance())) {
                // With the calendar ready, a period ending today stays closed; otherwise the
                // newest period is reopened.
                if (CalendarController2.isCalendarReady()
                        && CalendarHelper.isSameDay(model.getEndCalendar(), Calendar.getInstance())) {
                    return false;
                }
                setEndSet(false);
                Logger2.info(logTag, "\u8bbe\u7f6e\u4e3a\u8bbe\u5b9a False");
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Newest start plus the cycle length, as a clone; null without records. getDateRange takes one
     * day off it.
     */
    public Calendar getExpectedNextStart() {
        PeriodModel model = getFirstModel();
        Calendar calendar;
        if (model != null) {
            calendar = (Calendar) model.getStartCalendar().clone();
            calendar.add(Calendar.DAY_OF_YEAR, getDuration());
        } else {
            calendar = null;
        }
        return calendar;
    }

    /**
     * Adds one configured cycle to a clone of calendar; the argument is not changed.
     */
    public Calendar getNextCycleStart(Calendar calendar) {
        int duration = getDuration();
        Calendar next = (Calendar) calendar.clone();
        next.add(Calendar.DAY_OF_YEAR, duration);
        return next;
    }

    /**
     * Searches only post-pregnancy records, including an open newest period, so periods before a
     * pregnancy are never returned.
     */
    @Nullable
    public PeriodModel findPeriodAfterPregnancy(Calendar calendar) {
        List<PeriodModel> list = getPeriods(false);
        if (list.size() > 0) {
            int index = CalendarHelper.findPeriodIndex(calendar, list);
            if (index >= 0) {
                return list.get(index);
            }
        }
        return null;
    }

    /**
     * 与[start, end]有交集的经期；未设定结束时第一条只看开始时间
     */
    public List<PeriodModel> getPeriodsInRange(Calendar start, Calendar end) {
        List<PeriodModel> list = new ArrayList<>();
        if (start != null && end != null) {
            // Reversed bounds are swapped, so callers may pass them in either order.
            if (start.getTimeInMillis() > end.getTimeInMillis()) {
                Calendar temp = end;
                end = start;
                start = temp;
            }
            boolean first = true;
            for (PeriodModel model : getPeriodList()) {
                // Open newest period: any start on or before end's day counts, since its real end
                // is unknown. Later records need a day overlap with the range.
                if (first && !isEndSet() && !CalendarHelper.isAfterDay(model.getStartCalendar(), end)
                        && model.getStartCalendar() != null) {
                    list.add(model);
                } else if (model.getEndCalendar() != null
                        && !CalendarHelper.isAfterDay(start, model.getEndCalendar())
                        && model.getStartCalendar() != null
                        && !CalendarHelper.isAfterDay(model.getStartCalendar(), end)
                        && !list.contains(model)) {
                    list.add(model);
                }
                first = false;
            }
        }
        return list;
    }

    /**
     * Record whose range contains calendar, by CalendarHelper.findPeriodIndex; null when none or
     * no records.
     */
    @Nullable
    public PeriodModel findPeriodAt(@NonNull Calendar calendar) {
        return findPeriodIn(calendar, getPeriodList());
    }

    @WorkerThread
    public PeriodModel findPeriodIn(@NonNull Calendar calendar, List<PeriodModel> list) {
        // Works on any list passed in, such as the filtered one from getPeriods.
        if (list != null && list.size() != 0) {
            int i = CalendarHelper.findPeriodIndex(calendar, list);
            if (i >= 0) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Whether the account is in pregnancy-prepare mode (mode 2).
     */
    public boolean isPrepareMode() {
        return CalendarController2.getInstance().getCycleManager().isModeTwo();
    }

    /**
     * Whether a prepare start time has been saved (PrepareReminderHelper.savePrepareTime).
     */
    public boolean isPrepareStarted() {
        return PrepareReminderHelper.getPrepareTime(AppContextHolder.getContext()) > 0;
    }

    /**
     * The day preparation started, from the saved prepare time (the epoch when none is saved).
     */
    public Calendar getPrepareStartCalendar() {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(PrepareReminderHelper.getPrepareTime(AppContextHolder.getContext()));
        return start;
    }

    /**
     * Deletes every stored period of this user and drops the cached list.
     */
    public void deleteAllPeriods() {
        periodDb.rebuildIndex();
        periods = null;
    }

    /**
     * Closes the database and drops the cache. Only the main account (userId 0 or less) gets a new
     * PeriodDatabase here.
     */
    public void reset() {
        PeriodDatabase db = periodDb;
        if (db != null) {
            db.closeDatabase();
        }
        // Sub-accounts keep the closed database object after this call.
        if (userId <= 0) {
            periodDb = new PeriodDatabase(userId);
        }
        periods = null;
    }

    /**
     * 未设定结束时，后台按经期长度和记录自动补全第一条经期的结束时间
     */
    public void autoFillPeriod(Context context, BaseHelper.UiCallback callback) {
        try {
            // Only the main account is auto-filled, and a run already in progress makes this a
            // no-op.
            if (userId > 0) {
                return;
            }
            if (isRunning) {
                return;
            }
            isRunning = true;
            // Array so the anonymous task can set it; its value is the task's result.
            boolean[] changed = {false};
            // onExcute runs on the calendar IO task group and its result reaches onFinish.
            TaskGroupHelper.addTaskForCalendarIoMsg(context, true, "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    PeriodManager manager = CalendarController2.getInstance().getPeriodManagerById(userId);
                    CalendarCacheFacade.getInstance().initLastTimeDurationAndAi();
                    // The last run's length and readiness are read before the current ones
                    // overwrite them. This lets the task notice a changed period length or a
                    // calendar that just became ready.
                    int cachedLength = CalendarCacheFacade.getInstance().getLastTimeDuration();
                    int periodLength = CalendarController2.getInstance().getConfigProvider().getDurationAt(userId);
                    boolean wasReady = CalendarCacheFacade.getInstance().isLastTimeDurationAi();
                    CalendarCacheFacade.getInstance().setLastTimeDuration(periodLength);
                    CalendarCacheFacade.getInstance().setLastTimeIsDurationAi(CalendarController2.isCalendarReady());
                    // Nothing is filled while the end is set; the branches below run only for an
                    // open newest period and take the first that applies.
                    if (!manager.isEndSet()) {
                        Logger2.info(logTag, "\u672a\u8bbe\u5b9a-----\u300b\u8fdb\u884c\u5904\u7406");
                        if (manager.getPeriodList().size() > 0) {
                            Calendar start = manager.getFirstStart();
                            Calendar end = manager.getFirstEnd();
                            CalendarRecordModel record = CalendarController2.getInstance().getRecordManagerById(userId)
                                    .getOrCreateRecord(end);
                            int duration = manager.getDuration();
                            if (CalendarController2.isCalendarReady()) {
                                try {
                                    // Ready calendar: a changed length or the first ready run
                                    // resets the end to start + length - 1. Example: March 1 with
                                    // 5 days gives March 5.
                                    if (cachedLength != periodLength || !wasReady) {
                                        end = (Calendar) start.clone();
                                        end.add(Calendar.DAY_OF_YEAR, periodLength - 1);
                                        manager.updatePeriodEndNow(end);
                                        changed[0] = true;
                                    }
                                    // Once that end is today or past, the period is closed there
                                    // and the summary is told the end changed.
                                    if (CalendarHelper.daysBetween(end, Calendar.getInstance()) >= 0) {
                                        manager.updatePeriodEndNow(end);
                                        manager.setEndSet(true);
                                        SummaryPeriodDaysManager3.Companion.getInstance().changePeriodEnd(true, manager.getFirstPeriod());
                                        changed[0] = true;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else if (CalendarHelper.daysBetween(start, Calendar.getInstance()) >= duration) {
                                // 从周期末尾往前找最后一天有经期记录的日子作为结束
                                Calendar day = (Calendar) start.clone();
                                // Not ready and a full cycle passed. The loop walks back from
                                // start + cycle - 1 to start + length - 1, ending the period on
                                // the latest day marked with period pain. With 28 and 5 that
                                // checks start + 27 down to start + 4.
                                day.add(Calendar.DAY_OF_YEAR, duration);
                                boolean found = false;
                                // Below the period length no day is checked; the loop only counts
                                // duration down to zero.
                                while (duration > 0) {
                                    day.add(Calendar.DAY_OF_MONTH, -1);
                                    // Days earlier than start + length - 1 are never picked, so a
                                    // found end gives at least the configured length.
                                    if (duration > periodLength - 1) {
                                        CalendarRecordModel dayRecord = CalendarController2.getInstance()
                                                .getRecordManagerById(userId).getOrCreateRecord(day);
                                        if (dayRecord != null && dayRecord.hasPeriodDysmenorrhea()) {
                                            manager.updatePeriodEndNow(day);
                                            manager.setEndSet(true);
                                            Logger2.info(logTag,
                                                    "\u81ea\u52a8\u7ed3\u675f\u5728\uff1a"
                                                    + day.getTime().toLocaleString());
                                            found = true;
                                            break;
                                        }
                                    }
                                    duration--;
                                }
                                // No marked day: the end is start + length - 1, and the period is
                                // closed.
                                if (!found) {
                                    start.add(Calendar.DAY_OF_MONTH, periodLength - 1);
                                    manager.updatePeriodEndNow(start);
                                    manager.setEndSet(true);
                                    Logger2.info(logTag,
                                            "-----------\u300b\u8bf4\u660e\u90fd\u6ca1\u6709\u8bb0\u5f55\uff0c\u81ea\u52a8\u7ed3\u675f\u5728:"
                                            + start.getTime().toLocaleString());
                                }
                                changed[0] = true;
                            } else if (DateUtil.daysBetween(end, Calendar.getInstance()) > 0 && !record.isPeriodEnd()) {
                                Logger2.info(logTag,
                                        "--->\u4eca\u5929\u5728\u4e0a\u4e2a\u7ecf\u671f\u4e4b\u540e\u4e14\u672a\u8865\u5168\uff0c\u5219\u8865\u5168\u5230\u4eca\u5929");
                                // End already behind today and not marked as an end: the open
                                // period is extended through today.
                                manager.updatePeriodEndNow(Calendar.getInstance());
                                changed[0] = true;
                            } else if (AbTestHelper.INSTANCE.isJsrEnabled()
                                    && CalendarHelper.daysBetween(start, end) + 1 >= periodLength
                                    && !record.isPeriodEnd()) {
                                // With the AB flag, a period already at least the length long ends
                                // today. If today is before start + length - 1, that day is used
                                // instead.
                                if (CalendarHelper.daysBetween(start, Calendar.getInstance()) + 1 >= periodLength) {
                                    manager.updatePeriodEndNow(Calendar.getInstance());
                                } else {
                                    Calendar defaultEnd = (Calendar) start.clone();
                                    defaultEnd.add(Calendar.DAY_OF_YEAR, periodLength - 1);
                                    manager.updatePeriodEndNow(defaultEnd);
                                }
                                changed[0] = true;
                            } else if (CalendarHelper.isFutureDay(end)
                                    && CalendarHelper.daysBetween(start, end) + 1 != periodLength
                                    && !record.isPeriodEnd()) {
                                Calendar defaultEnd = (Calendar) start.clone();
                                defaultEnd.add(Calendar.DAY_OF_YEAR, periodLength - 1);
                                // Future end of the wrong length: it is set to start + length - 1,
                                // or to today if that day has already passed.
                                if (CalendarHelper.daysBetween(defaultEnd, Calendar.getInstance()) > 0) {
                                    manager.updatePeriodEndNow(Calendar.getInstance());
                                } else {
                                    manager.updatePeriodEndNow(defaultEnd);
                                }
                                changed[0] = true;
                            }
                        }
                    }
                    return changed[0];
                }

                @Override
                public void onFinish(Object result) {
                    // Cleared before the callback runs, so a callback that starts another fill is
                    // not refused.
                    isRunning = false;
                    // Callback fires only when some branch changed the end.
                    if ((Boolean) result) {
                        callback.onComplete();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            // Failure to queue the task resets the guard, so a later call can try again.
            isRunning = false;
        }
    }
}
