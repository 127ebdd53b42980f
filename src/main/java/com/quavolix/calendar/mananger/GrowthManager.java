/*
 * Manages a baby's growth records (height, weight, head size): it reads them from the local ORM
 * store, syncs them with the server, and compares them with reference tables. Local reads build
 * QueryConditions from a few helpers. These combine a calendar window in epoch seconds, filters
 * that exclude syncStatus 2 and is_delete 1, and a babyVirtualId filter, and pass them to
 * getDbHelper(). Status checks and growth curves look up low/high reference values by day of age
 * in a separate SQLite file, opened lazily and held in one shared field. Birthday and gender come
 * from the CalendarController2 and BabyInfoController singletons, so those must be set up before
 * most methods give meaningful results.
 */
package com.quavolix.calendar.mananger;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.db.HealthScoreDatabase;
import com.quavolix.calendar.db.QueryConditions;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.model.BabyInfoModel;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.GrowthModel;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;
import view.metrics.ViewMetrics;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝宝生长管理器
 */

public class GrowthManager extends CalendarOrmBaseManager {
    /**
     * The context may be null; getDatabase then falls back to the application context from
     * AppContextHolder.
     */
    public GrowthManager(final Context mContext) {
        super(mContext);
    }

    /**
     * Index 0 selects height, 1 selects weight, and any other value selects head size. A
     * measurement counts only when it is strictly positive, so index 2 with head 0 gives false.
     */
    private boolean hasMeasurement(int index, GrowthModel o) {
        return index == 0 ? o.getHeight() > 0 : (index == 1 ? o.getWeight() > 0 : o.getHead() > 0);
    }


    /**
     * 为记录补填宝宝标识
     * 宝宝标识与虚拟标识都为0时才补填
     */
    private void fillBabyIdsIfMissing(@NonNull GrowthModel record) {
        // Any exception thrown while looking up ids is printed and swallowed, so the caller goes
        // on and saves the record with whatever ids it already had.
        try {
            long babyId = record.getBabyId();
            long babyVirtualId = record.getBabyVirtualId();
            // The ids are filled only when both are zero; a record that already has either id
            // keeps it unchanged.
            if (babyId == 0 && babyVirtualId == 0) {
                BabyInfoController.getInstance().fillBabyIds(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Filters by the default baby's virtual id. If there is no default baby, or the lookup throws,
     * no baby filter is added and the query then matches rows of every baby.
     */
    private void addCurrentBabyVirtualCondition(QueryConditions qc) {
        try {
            BabyModel babyModel = BabyInfoController.getInstance().getDefaultBaby();
            if (babyModel != null) {
                qc.addWithConnector("babyVirtualId",
                        String.valueOf(babyModel.getBabyVirtualId()),
                        "=");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the default-baby variant, this trusts the caller's baby. A null babyModel throws a
     * NullPointerException, which the catch prints, leaving qc without a baby filter.
     */
    private void addBabyVirtualCondition(BabyModel babyModel, QueryConditions qc) {
        try {
            qc.addWithConnector("babyVirtualId",
                    String.valueOf(babyModel.getBabyVirtualId()),
                    "=");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These are the filters shared by most reads. Rows with syncStatus 2 or is_delete 1 are
     * excluded, and the default baby's virtual id is then added.
     */
    private void addUnsyncedCondition(final QueryConditions qc) {
        qc.addWithConnector("syncStatus",
                String.valueOf(2),
                "!=");
        qc.addWithConnector("is_delete",
                String.valueOf(1),
                "!=");
        addCurrentBabyVirtualCondition(qc);
    }

    /**
     * This is the same filter set as addUnsyncedCondition, but scoped to the given baby instead of
     * the default one.
     */
    private void addBabyFilter(BabyModel babyModel, QueryConditions qc) {
        qc.addWithConnector("syncStatus",
                String.valueOf(2),
                "!=");
        qc.addWithConnector("is_delete",
                String.valueOf(1),
                "!=");
        addBabyVirtualCondition(babyModel, qc);
    }

    /**
     * The window runs from the start of the configured birthday to the start of today, both in
     * epoch seconds to match the calendar column. The upper bound is today's midnight, not the
     * current time, so a row stamped later today falls outside it.
     */
    private QueryConditions buildRangeCondition() {
        QueryConditions qc = new QueryConditions();

        //从宝宝出生到今天
        qc.addWithConnector("calendar",
                String.valueOf(DateUtil.startOfDay(
                        CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday()
                ).getTimeInMillis() / 1000),
                ">=");

        qc.addWithConnector("calendar",
                String.valueOf(
                        DateUtil.startOfDay(Calendar.getInstance()).getTimeInMillis() / 1000
                ),
                "<=");

        return qc;
    }

    /**
     * Same shape as buildRangeCondition, but the lower bound is the caller's start date, which
     * lets a specific baby's birthday be used instead of the configured one.
     */
    private QueryConditions buildRangeConditionFrom(Calendar startDate) {
        QueryConditions qc = new QueryConditions();

        qc.addWithConnector("calendar",
                String.valueOf(DateUtil.startOfDay(startDate).getTimeInMillis() / 1000),
                ">=");

        qc.addWithConnector("calendar",
                String.valueOf(
                        DateUtil.startOfDay(Calendar.getInstance()).getTimeInMillis() / 1000
                ),
                "<=");

        return qc;
    }

    /**
     * Reference-standard database. It is created on first use by getDatabase and reused for every
     * later lookup.
     */
    private HealthScoreDatabase database;

    /**
     * Synchronized so that concurrent first callers share a single HealthScoreDatabase instance
     * instead of each opening one.
     */
    private synchronized HealthScoreDatabase getDatabase() {
        if (null == this.database) {
            this.database = new HealthScoreDatabase(
                    mContext == null ? AppContextHolder.getContext() : mContext,
                    "baby_standard_v3.db");
        }
        return this.database;
    }


    /**
     * The cutoff is the current moment, so this includes rows stamped earlier today. The rows are
     * ordered by calendar with the "true" flag, and on SQLException an empty list is returned
     * instead of null.
     */
    public List<GrowthModel> getAllRecords() {
        List<GrowthModel> result = new ArrayList<>();

        Calendar todayEnd = Calendar.getInstance();

        QueryConditions qc = new QueryConditions();
        qc.addWithConnector("calendar",
                String.valueOf(todayEnd.getTimeInMillis() / 1000),
                "<");
        addUnsyncedCondition(qc);
        QueryConditions ordering = new QueryConditions();
        ordering.add("calendar", "true");

        try {
            result = getDbHelper().query(GrowthModel.class, qc, ordering, false,
                    0, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 在给定的记录中查找今天的非空记录
     */
    public GrowthModel findTodayRecord(List<GrowthModel> records) {
        // Stored calendars are seconds, so each is scaled to milliseconds before the same-day
        // check. The first record in list order that is on today and not empty wins; null means
        // none matched.
        Calendar today = Calendar.getInstance();
        for (GrowthModel o : records) {
            Calendar targetDay = Calendar.getInstance();
            targetDay.setTimeInMillis(o.getCalendar() * 1000);
            if (CalendarUtil.isSameDay(targetDay, today) && !o.isEmpty()) {
                return o;
            }
        }
        return null;
    }

    /**
     * Adds currentDay days to a copy of the birthday, so the configured Calendar is left
     * unchanged. Both dates are converted to Joda LocalDate (month +1, because Calendar months
     * start at 0). Only whole years and months count: a period of 2 years 3 months 10 days yields
     * 27.
     */
    public int getBabyAgeInMonths(int currentDay) {
        Calendar birthday = CalendarController2.getInstance().getConfigProvider().getBabyBirthDay();
        LocalDate start = new LocalDate(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH) + 1, birthday.get(Calendar.DAY_OF_MONTH));
        Calendar c = (Calendar) birthday.clone();
        c.add(Calendar.DAY_OF_YEAR, currentDay);
        LocalDate end = new LocalDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        Period age = new Period(start, end, PeriodType.yearMonthDay());
        return 12 * age.getYears() + age.getMonths();
    }

    /**
     * Uses the latest record's time. When there are no records, getLatestRecord supplies calendar
     * -1, so the timestamp passed on is -1000 ms.
     */
    public GrowthModel.Status getWeightStatus(double weight) {
        return getWeightStatus(weight, getLatestRecord().getCalendar() * 1000L);
    }

    /**
     * Zero means nothing was entered. Otherwise the day age since birthday selects the weight
     * reference row (index 1). The bounds are inclusive: with low 3.2 and high 4.8, a weight of
     * 4.8 is NORMAL and 4.81 is HIGH.
     */
    public GrowthModel.Status getWeightStatus(double weight, long timestamp) {
        if (weight == 0) {
            return GrowthModel.Status.NOT_RECORDED;
        }
        //宝宝生日
        Calendar birthday = CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday();

        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);

        int dayAge = DateUtil.daysBetween(birthday, target);
        float maxValue = getStandardValue(1, dayAge, "high");
        float minValue = getStandardValue(1, dayAge, "low");

        if (weight < minValue) {
            return GrowthModel.Status.LOW;
        } else if (weight > maxValue) {
            return GrowthModel.Status.HIGH;
        } else {
            return GrowthModel.Status.NORMAL;
        }
    }


    /**
     * 是否有记录的数据
     */
    @WorkerThread
    public boolean hasRecordData() {
        // Counts rows up to today's midnight, minus the excluded sync and delete states, with no
        // baby filter, so any baby's record makes this true. A SQLException is logged and treated
        // as a count of zero.
        QueryConditions qc = new QueryConditions();
        long timestamp = DateUtil.startOfDay(Calendar.getInstance()).getTimeInMillis() / 1000;
        qc.addWithConnector("calendar", "" + timestamp, "<=");
        qc.addWithConnector("syncStatus", String.valueOf(2), "!=");
        qc.addWithConnector("is_delete", String.valueOf(1), "!=");
        long count = 0;
        try {
            count = getDbHelper().countWhere(GrowthModel.class, qc);
        } catch (SQLException e) {
            Logger2.errorWithCause("GrowthManager", "check hasRecordData error", e);
        }
        return count > 0;
    }

    /**
     * 判断指定宝宝是否有记录的数据
     */
    @WorkerThread
    public boolean hasRecordDataForBaby(long babyId) {
        // Same count as hasRecordData, narrowed by the server-side babyId column rather than
        // babyVirtualId.
        QueryConditions qc = new QueryConditions();
        long timestamp = DateUtil.startOfDay(Calendar.getInstance()).getTimeInMillis() / 1000;
        qc.addWithConnector("calendar", "" + timestamp, "<=");
        qc.addWithConnector("syncStatus", String.valueOf(2), "!=");
        qc.addWithConnector("is_delete", String.valueOf(1), "!=");
        qc.addWithConnector("babyId", String.valueOf(babyId), "=");
        long count = 0;
        try {
            count = getDbHelper().countWhere(GrowthModel.class, qc);
        } catch (SQLException e) {
            Logger2.errorWithCause("GrowthManager", "check hasRecordData error", e);
        }
        return count > 0;
    }

    /**
     * The birth-to-today window is combined with this day's window [midnight, next midnight), so a
     * row must satisfy both. A day before birth or after today therefore always yields false.
     */
    public boolean hasRecordOnDay(long timestampSeconds) {
        QueryConditions qc = buildRangeCondition();

        Calendar dayBegin = Calendar.getInstance();
        dayBegin.setTimeInMillis(timestampSeconds * 1000);
        dayBegin = DateUtil.startOfDay(dayBegin);
        Calendar dayEnd = DateUtil.addDaysCalendar(dayBegin, 1);

        qc.addWithConnector("calendar",
                String.valueOf(dayBegin.getTimeInMillis() / 1000),
                ">=");
        qc.addWithConnector("calendar",
                String.valueOf(dayEnd.getTimeInMillis() / 1000),
                "<");

        addUnsyncedCondition(qc);

        List<GrowthModel> result = new ArrayList<GrowthModel>();

        try {
            result = getDbHelper().query(GrowthModel.class, qc, null,
                    false, 0L, 0L);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // True as soon as at least one row matched; a query failure leaves the list empty and
        // gives false.
        return (result.size() == 0) ? false : true;
    }

    /**
     * Birth-to-today rows of the default baby, ordered by calendar with the "false" flag.
     * getLatestRecord and the getHeight, getWeight and getHeadSize getters treat element 0 of this
     * list as the latest record.
     */
    public List<GrowthModel> getUnsyncedPastRecords() {
        QueryConditions qc = buildRangeCondition();
        addUnsyncedCondition(qc);
        QueryConditions ordering = new QueryConditions();
        ordering.add("calendar", "false");
        List<GrowthModel> result = new ArrayList<GrowthModel>();

        try {
            result = getDbHelper().query(GrowthModel.class, qc, ordering,
                    false, 0L, 0L);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Runs the same query as getAllRecords: rows before now for the default baby, ordered with the
     * "true" flag.
     */
    public List<GrowthModel> getPastRecords() {
        List<GrowthModel> result = new ArrayList<>();

        Calendar todayEnd = Calendar.getInstance();

        QueryConditions qc = new QueryConditions();
        qc.addWithConnector("calendar",
                String.valueOf(todayEnd.getTimeInMillis() / 1000),
                "<");
        addUnsyncedCondition(qc);
        QueryConditions ordering = new QueryConditions();
        ordering.add("calendar", "true");

        try {
            result = getDbHelper().query(GrowthModel.class, qc, ordering, false,
                    0, 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获得 某一宝宝的记录
     */
    public GrowthModel findRecordFor(BabyModel babyModel, Calendar day) {
        //没有宝宝信息时按当前宝宝查找
        if (babyModel == null) {
            // With no baby given, the lookup falls back to the default baby and the configured
            // birthday.
            return findRecordOn(day);
        }
        // The blank model is returned when nothing matches or the query fails, so this method
        // never returns null.
        GrowthModel result = new GrowthModel();

        //按照新生儿出生计算
        Calendar birthday = Calendar.getInstance();
        // The baby's birthday is stored in milliseconds; it becomes the lower bound of the window
        // in place of the configured birthday.
        birthday.setTimeInMillis(babyModel.getBirthday());


        // addBabyFilter already scopes the query to this baby's virtual id, alongside the sync and
        // delete exclusions.
        QueryConditions qc = buildRangeConditionFrom(birthday);
        addBabyFilter(babyModel, qc);

        //按照虚拟标识获取
        addBabyVirtualCondition(babyModel, qc);

        Calendar dayBegin = day;
        dayBegin = DateUtil.startOfDay(dayBegin);
        Calendar dayEnd = DateUtil.addDaysCalendar(dayBegin, 1);

        qc.addWithConnector("calendar",
                String.valueOf(dayBegin.getTimeInMillis() / 1000),
                ">=");
        qc.addWithConnector("calendar",
                String.valueOf(dayEnd.getTimeInMillis() / 1000),
                "<");

        QueryConditions ordering = new QueryConditions();
        ordering.add("calendar", "false");

        List<GrowthModel> resultList = new ArrayList<GrowthModel>();

        try {
            resultList = getDbHelper().query(GrowthModel.class, qc,
                    ordering, false, 0L, 0L);
            // The first row under the "false" calendar ordering is taken when several match the
            // same day.
            if (resultList.size() > 0) {
                result = resultList.get(0);
            } else {
                Logger2.error("Rowan", "======================== 查找的数据为空 Data Error");
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取某一天的记录
     * 用于展示数据
     */
    public GrowthModel findRecordOn(Calendar day) {
        // The blank model is returned on no match or failure, so callers such as getBabyInfo
        // always get an object back.
        GrowthModel result = new GrowthModel();

        // Uses the configured birthday and the default baby, so it only sees rows between that
        // birthday and today.
        QueryConditions qc = buildRangeCondition();
        addUnsyncedCondition(qc);

        //按照虚拟标识获取
        addCurrentBabyVirtualCondition(qc);

        Calendar dayBegin = day;
        dayBegin = DateUtil.startOfDay(dayBegin);
        Calendar dayEnd = DateUtil.addDaysCalendar(dayBegin, 1);

        qc.addWithConnector("calendar",
                String.valueOf(dayBegin.getTimeInMillis() / 1000),
                ">=");
        qc.addWithConnector("calendar",
                String.valueOf(dayEnd.getTimeInMillis() / 1000),
                "<");

        QueryConditions ordering = new QueryConditions();
        ordering.add("calendar", "false");

        List<GrowthModel> resultList = new ArrayList<GrowthModel>();

        try {
            resultList = getDbHelper().query(GrowthModel.class, qc,
                    ordering, false, 0L, 0L);
            if (resultList.size() > 0) {
                result = resultList.get(0);
            } else {
                Logger2.error("Rowan", "======================== 查找的数据为空 Data Error");
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取 相邻的6 条记录
     */
    public List<GrowthModel> getRecordsAround(Calendar day, int dayRange) {
        // Collects up to six neighbours around a day using three disjoint queries: strictly before
        // day, strictly after day, and exactly equal to day. Each side spans half of dayRange;
        // with dayRange 6 that is 3 × 86400 = 259200 seconds. The earlier side never reaches
        // before the birthday's midnight, and the later side never goes past the current time.
        long longDay = day.getTimeInMillis() / 1000;
        Calendar birthday = CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday();
        long minTime = DateUtil.startOfDay(birthday).getTimeInMillis() / 1000;
        long maxTime = day.getTimeInMillis() / 1000 + (dayRange * 86400 / 2);
        long nowTime = Calendar.getInstance().getTimeInMillis() / 1000;
        List<GrowthModel> lastTwo = new ArrayList<GrowthModel>();
        List<GrowthModel> lastTwoResult = new ArrayList<GrowthModel>();
        QueryConditions qc = new QueryConditions();

        qc.addWithConnector("calendar",
                String.valueOf(
                        Math.max(longDay - (dayRange * 86400 / 2), minTime)
                ),
                ">="
        );

        qc.addWithConnector("calendar",
                String.valueOf(day.getTimeInMillis() / 1000),
                "<");
        addUnsyncedCondition(qc);

        List<GrowthModel> nextTwo = new ArrayList<GrowthModel>();
        QueryConditions qp = new QueryConditions();
        qp.addWithConnector("calendar",
                String.valueOf(day.getTimeInMillis() / 1000),
                ">"
        );

        //现在的时间戳（秒）
        qp.addWithConnector("calendar",
                String.valueOf(Math.min(maxTime, nowTime)),
                "<="
        );
        addUnsyncedCondition(qp);

        List<GrowthModel> todayList = new ArrayList<GrowthModel>();
        QueryConditions qday = new QueryConditions();
        qday.addWithConnector("calendar",
                String.valueOf(day.getTimeInMillis() / 1000),
                "="
        );
        addUnsyncedCondition(qday);

        QueryConditions ordering = new QueryConditions();
        ordering.add("calendar", "true");

        try {
            // If any query throws, nothing has been added yet, so an empty list is returned.
            lastTwo = getDbHelper().query(GrowthModel.class, qc,
                    ordering, false, 0L, 0L);
            nextTwo = getDbHelper().query(GrowthModel.class, qp,
                    ordering, false, 0L, 0L);
            todayList = getDbHelper().query(GrowthModel.class, qday,
                    null, false, 0L, 0L);
            // When no row sits exactly on day, a placeholder carrying only day's timestamp keeps
            // the middle slot filled.
            GrowthModel todayRecord = new GrowthModel();
            todayRecord.setCalendar(day.getTimeInMillis() / 1000);
            if (todayList.size() > 0) {
                todayRecord = todayList.get(0);
            }
            int lastTwoSize = lastTwo.size();
            int nextTwoSize = nextTwo.size();
            // Fewer than six neighbours in total are all kept, so the result has at most six
            // neighbours plus the day's record.
            if (lastTwoSize + nextTwoSize < 6) {
                lastTwoResult.addAll(lastTwo);
                lastTwoResult.add(todayRecord);
                lastTwoResult.addAll(nextTwo);
            } else {
                // Otherwise the result is trimmed to six neighbours, taken from the end of the
                // earlier list and the start of the later list. With 5 before and 2 after,
                // subList(5 - 4, 5) keeps 4 earlier rows, giving 4 + day + 2.
                if (lastTwoSize >= 3) {
                    if (nextTwoSize < 3) {
                        lastTwoResult.addAll(lastTwo.subList(
                                lastTwoSize - (6 - nextTwoSize),
                                lastTwoSize));
                        lastTwoResult.add(todayRecord);
                        lastTwoResult.addAll(nextTwo);
                    } else {
                        lastTwoResult.addAll(lastTwo.subList(lastTwoSize - 3, lastTwoSize));
                        lastTwoResult.add(todayRecord);
                        lastTwoResult.addAll(nextTwo.subList(0, 3));
                    }
                } else {
                    // With fewer than 3 earlier rows, the later side fills the rest: 1 before and
                    // 8 after gives 1 + day + the first 5 later rows.
                    lastTwoResult.addAll(lastTwo);
                    lastTwoResult.add(todayRecord);
                    lastTwoResult.addAll(nextTwo.subList(0, 6 - lastTwoSize));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return lastTwoResult;
    }


    /**
     * Rows of any baby between the configured birthday and today with syncStatus exactly 2 and a
     * non-zero babyId. Neither the is_delete filter nor the virtual-id filter is applied here.
     */
    public List<GrowthModel> getUnsyncedBabyRecords() {
        QueryConditions qc = buildRangeCondition();
        qc.addWithConnector("syncStatus",
                String.valueOf(2),
                "=");

        qc.addWithConnector("babyId",
                String.valueOf(0),
                "!=");

        List<GrowthModel> result = new ArrayList<GrowthModel>();

        try {
            result = getDbHelper().query(GrowthModel.class, qc, null,
                    false, 0L, 0L);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same window and babyId rule as getUnsyncedBabyRecords, but it selects syncStatus 0.
     */
    public List<GrowthModel> getPendingRecords() {
        QueryConditions qc = buildRangeCondition();
        qc.addWithConnector("syncStatus",
                String.valueOf(0),
                "=");

        qc.addWithConnector("babyId",
                String.valueOf(0),
                "!=");

        List<GrowthModel> result = new ArrayList<GrowthModel>();

        try {
            result = getDbHelper().query(GrowthModel.class, qc, null,
                    false, 0L, 0L);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sends the record's day as a two-digit-year "yy-MM-dd" string plus its babyId as form
     * parameters. Any failure is printed and null returned, so callers must check for null.
     */
    public HttpResult<LingganDataWrapper> postRecord(HttpHelper http, GrowthModel record) {
        HashMap<String, String> map = new HashMap<>();
        map.put("post_date", DateUtil.formatTime(record.getCalendar() * 1000L, "yy-MM-dd"));
        map.put("baby_id", "" + record.getBabyId());
        HttpResult<LingganDataWrapper> result = null;
        try {
            result = requestWithinParseJson(http,
                    CalendarApiUrl.BABY_GROWTH_EXTRA.getUrl(),
                    CalendarApiUrl.BABY_GROWTH_EXTRA.getMethod(),
                    new RequestParams(map), LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The stored "growth-timestamp" is sent only when it is non-empty, so the first call requests
     * without it. This method reads the value but does not update it; failures return null.
     */
    public HttpResult<LingganDataWrapper> fetchRecords(HttpHelper http) {
        HttpResult<LingganDataWrapper> result = null;
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            String timestamp = FileStoreProxy.getString2("growth-timestamp");
            if (!StringUtils.isEmpty(timestamp)) {
                map.put("timestamp", timestamp);
            }
            result = requestWithinParseJson(http,
                    CalendarApiUrl.BABY_GROWTH_LIST.getUrl(),
                    CalendarApiUrl.BABY_GROWTH_LIST.getMethod(),
                    new RequestParams(map), LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes syncStatus 1 to every GrowthModel row, with no condition.
     */
    public void resetSyncStatus() {
        getDbHelper().updateColumn(GrowthModel.class,
                "syncStatus", String.valueOf(1));
    }

    /**
     * Ids must be filled before save so the stored row carries them.
     */
    public void saveRecord(GrowthModel record) {
        fillBabyIdsIfMissing(record);
        getDbHelper().save(record);
    }

    /**
     * Builds a JSON array with one object per record: a nested data object holding height, weight
     * and head, plus baby_id and a yy-MM-dd post_date. It is sent as the raw JSON body with no
     * extra parameters.
     */
    public HttpResult<LingganDataWrapper> uploadRecords(HttpHelper http, List<GrowthModel> list) {
        HttpResult<LingganDataWrapper> result = null;
        JSONArray recordArr = new JSONArray();
        try {
            for (GrowthModel item : list) {
                JSONObject obj = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("height", item.getHeight());
                data.put("weight", item.getWeight());
                data.put("head", item.getHead());
                obj.put("data", data);
                obj.put("baby_id", item.getBabyId());
                obj.put("post_date", DateUtil.formatTime(item.getCalendar() * 1000, "yy-MM-dd"));
                recordArr.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> extras = new HashMap<String, String>();
        JsonRequestParams params = new JsonRequestParams(recordArr.toString(), extras);

        // HTTP, parse and IO failures are printed and give null. Other unchecked exceptions are
        // not caught here and reach the caller.
        try {
            result = requestWithinParseJson(http,
                    CalendarApiUrl.BABY_GROWTH_SAVE.getUrl(),
                    CalendarApiUrl.BABY_GROWTH_SAVE.getMethod(),
                    params,
                    LingganDataWrapper.class);

        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies the list in order into a new array of the same size; an empty list gives an empty
     * array.
     */
    public String[] toStringArray(List<String> l) {
        String[] result = new String[l.size()];
        for (int i = 0; i < l.size(); i++) {
            result[i] = l.get(i);
        }
        return result;
    }


    /**
     * Physically deletes every row of the default baby on the given day, whatever its sync or
     * delete flags. With no default baby the filter is absent, and that day's rows for all babies
     * are removed.
     */
    public void deleteRecordsOnDay(long timestampSeconds) {
        QueryConditions qc = new QueryConditions();
        //按照虚拟标识获取
        addCurrentBabyVirtualCondition(qc);

        Calendar dayBegin = Calendar.getInstance();
        dayBegin.setTimeInMillis(timestampSeconds * 1000);
        dayBegin = DateUtil.startOfDay(dayBegin);
        Calendar dayEnd = DateUtil.addDaysCalendar(dayBegin, 1);

        qc.addWithConnector("calendar",
                String.valueOf(dayBegin.getTimeInMillis() / 1000),
                ">=");
        qc.addWithConnector("calendar",
                String.valueOf(dayEnd.getTimeInMillis() / 1000),
                "<");
        try {
            getDbHelper().deleteWhere(GrowthModel.class, qc);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds one curve point per period of interval months, starting at birth. For each period it
     * prefers a record that has the chosen measurement. When no record qualifies, it inserts a
     * synthetic point at the midpoint of the low/high reference values, marked with calendar -1.
     */
    public List<GrowthModel> buildGrowthCurve(int index, int interval) {
        int growthIndex;
        // Head size uses the same 2160-day cap as its reference table, and height and weight use
        // 2430. babyMonth is the whole months from birth to birth plus that many days, so the
        // curve length depends on the birthday only, not on today's date. For example, 6 years 7
        // months gives 79.
        if (index == 2) {
            growthIndex = 2160;
        } else {
            growthIndex = 2430;
        }
        int babyMonth = getBabyAgeInMonths(growthIndex);
        int measureMonth = 0;
        List<GrowthModel> growthModels = new ArrayList<GrowthModel>();
        GrowthModel today = null;
        List<GrowthModel> records = getAllRecords();
        //获得出生日期
        Calendar birthday = CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday();
        // Hours, minutes and seconds are zeroed (milliseconds are left as they are), so period
        // boundaries start near midnight of the birthday.
        birthday.set(Calendar.HOUR_OF_DAY, 0);
        birthday.set(Calendar.MINUTE, 0);
        birthday.set(Calendar.SECOND, 0);
        try {
            // Whole months from birth to now; it identifies the period whose point needs the extra
            // selection rules below.
            measureMonth = DateUtil.monthsSince(birthday);
            today = findTodayRecord(records);
            // Periods start at 0, interval, 2 × interval and so on, up to babyMonth × interval
            // inclusive; the final subList cuts the result back to babyMonth points.
            for (int i = 0; i <= babyMonth * interval; i += interval) {
                GrowthModel currentMonthModel = null;
                GrowthModel tempmodel = null;
                for (int j = 0; j < records.size(); j++) {
                    // A record qualifies for period i when its measurement is positive and its
                    // calendar lies in [birthday + i months, birthday + i + interval months).
                    if (hasMeasurement(index, records.get(j))
                            && (records.get(j).getCalendar() >= (DateUtil.addMonths(birthday, i).getTime() / 1000))
                            && (records.get(j).getCalendar() < (DateUtil.addMonths(birthday, i + interval).getTime() / 1000))
                            ) {
                        if (interval == 1) {
                            Calendar targetDay = Calendar.getInstance();
                            targetDay.setTimeInMillis(records.get(j).getCalendar() * 1000);
                            // A record dated today replaces whatever this period already
                            // collected. The list is cut at the first point in the period, today's
                            // record is appended, and scanning for this period stops.
                            if (CalendarUtil.isSameDay(targetDay, Calendar.getInstance())) {
                                today.setToday(true);
                                if (growthModels.size() > 0) {
                                    for (int k = 0; k < growthModels.size(); k++) {
                                        if (growthModels.get(k).getCalendar() >= (DateUtil.addMonths(birthday, i).getTime() / 1000) && growthModels.get(k).getCalendar() < (DateUtil.addMonths(birthday, i + interval).getTime() / 1000)) {
                                            growthModels = growthModels.subList(0, k);
                                            break;
                                        }
                                    }
                                }
                                growthModels.add(today);
                                break;
                            } else {
                                // In the current month a record is picked when monthsSince for it
                                // equals measureMonth and for the next record does not. If the
                                // next record lacks the measurement, the current one is only held
                                // in tempmodel as a fallback. At the last record, it is taken when
                                // nothing was picked yet.
                                if (i == measureMonth) {
                                    if (j == (records.size() - 1)) {
                                        if (currentMonthModel == null) {
                                            currentMonthModel = records.get(j);
                                            growthModels.add(currentMonthModel);
                                            tempmodel = null;
                                        }
                                    } else {
                                        Calendar month1 = (Calendar) Calendar.getInstance().clone();
                                        month1.setTimeInMillis(records.get(j).getCalendar() * 1000);
                                        int diff1 = DateUtil.monthsSince(month1);
                                        Calendar month2 = (Calendar) Calendar.getInstance().clone();
                                        month2.setTimeInMillis(records.get(j + 1).getCalendar() * 1000);
                                        int diff2 = DateUtil.monthsSince(month2);
                                        if (!hasMeasurement(index, records.get(j + 1))) {
                                            tempmodel = records.get(j);
                                        } else if (diff1 == measureMonth && diff2 != measureMonth) {
                                            if (currentMonthModel == null) {
                                                currentMonthModel = records.get(j);
                                                growthModels.add(currentMonthModel);
                                                tempmodel = null;
                                            }
                                        }
                                    }
                                } else if (currentMonthModel == null) {
                                    currentMonthModel = records.get(j);
                                    growthModels.add(currentMonthModel);
                                }
                            }
                            // For monthly curves a matched record skips the fallback checks below
                            // and scanning goes on, so the placeholder at the last index only
                            // appears when the last record itself did not qualify.
                            continue;
                        } else if (interval == 2) {
                            // Two-month curves take the first qualifying record in the period and
                            // stop scanning.
                            growthModels.add(records.get(j));
                            break;
                        }
                    }
                    if (interval == 1) {
                        if (i == measureMonth) {
                            // After a non-matching record in the current month, a held fallback is
                            // promoted when no record was chosen yet.
                            if (tempmodel != null && currentMonthModel == null) {
                                growthModels.add(tempmodel);
                                currentMonthModel = tempmodel;
                            }
                        }
                    }
                    // At the last record with no point chosen for this period, a placeholder is
                    // added at day i × 30. With low 70 and high 80 it holds 75 in the field
                    // matching index.
                    if (j == (records.size() - 1) && currentMonthModel == null) {
                        GrowthModel model = new GrowthModel();
                        float height = (getStandardValue(index, i * 30, "low")
                                + getStandardValue(index, i * 30, "high")) / 2;
                        model.setCalendar(-1);
                        if (index == 0)
                            model.setHeight(height);
                        else if (index == 1)
                            model.setWeight(height);
                        else
                            model.setHead(height);
                        growthModels.add(model);
                    }
                }
            }
            // With no records the inner loop never runs, so this fills every month 0..babyMonth
            // with reference midpoints instead.
            if (growthModels.size() == 0) {
                for (int i = 0; i <= babyMonth; i++) {
                    float height = (getStandardValue(index, i * 30, "low")
                            + getStandardValue(index, i * 30, "high")) / 2;
                    GrowthModel model = new GrowthModel();
                    model.setCalendar(-1);
                    if (index == 0)
                        model.setHeight(height);
                    else if (index == 1)
                        model.setWeight(height);
                    else
                        model.setHead(height);
                    growthModels.add(model);

                }
            }
            // Caps the result at babyMonth points: 80 points with babyMonth 79 become 79. Any
            // exception earlier leaves the points built so far.
            growthModels = growthModels.subList(0, babyMonth > growthModels.size() ? growthModels.size() : babyMonth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return growthModels;
    }

    public BabyInfoModel getBabyInfo(int currentDay) {
        // This uses getCurrentBaby for the birthday and gender, while findRecordOn filters rows by
        // getDefaultBaby's virtual id.
        BabyModel tempm = BabyInfoController.getInstance().getCurrentBaby();
        if (tempm != null) {
            Calendar birthday = Calendar.getInstance();
            birthday.setTimeInMillis(tempm.getBirthday());
            Calendar current = (Calendar) birthday.clone();
            // The target day is the baby's birthday plus currentDay days.
            current.add(Calendar.DAY_OF_YEAR, currentDay);
            GrowthModel growth3 = findRecordOn(current);

            float height = 0;
            float head = 0;
            float weight = 0;
            float heightLow = 0;
            float heightHigh = 0;
            float weightLow = 0;
            float weightHigh = 0;

            int gender = tempm.getGender();
            String genderStr;
            if (gender == 1) {
                genderStr = "boy";
            } else {
                genderStr = "girl";
            }

            // Reference bounds are looked up only up to day 1904; past that, all four bounds stay
            // 0. queryStandardRange also caps the lookup day at 1094.
            if (currentDay <= 1904) {
                ViewMetrics heightLimit = queryStandardRange(gender, currentDay);

                if (heightLimit != null) {

                    // The range row is read through ViewMetrics fields: scaleY is the low height,
                    // height the high height, scaleX the low weight and width the high weight.
                    heightLow = heightLimit.getScaleY();
                    heightHigh = heightLimit.getHeight();
                    weightLow = heightLimit.getScaleX();
                    weightHigh = heightLimit.getWidth();
                }
            }

            height = (float) (growth3 != null ? growth3.getHeight() : 0);
            weight = (float) (growth3 != null ? growth3.getWeight() : 0);
            head = (float) (growth3 != null ? growth3.getHead() : 0);


            BabyInfoModel model = new BabyInfoModel(genderStr, height, heightLow, heightHigh, weight, weightLow, weightHigh, head);

            return model;
        }
        // With no current baby, an empty BabyInfoModel is returned after logging.
        Logger2.error("Rowan", "======================== babyModel 为空 Null Error");
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
            new Exception(DynamicLangController.getString(R.string.calendar_GrowthManager_string_1));
        }
        return new BabyInfoModel();
    }

    /**
     * 获取宝宝信息
     */
    public BabyInfoModel getBabyInfoFor(BabyModel babyModel, int currentDay) {
        // babyModel must not be null here, since its birthday is read before findRecordFor's null
        // fallback could apply.
        Calendar birthday = Calendar.getInstance();

        birthday.setTimeInMillis(babyModel.getBirthday());
        Calendar current = (Calendar) birthday.clone();
        current.add(Calendar.DAY_OF_YEAR, currentDay);
        GrowthModel growth3 = findRecordFor(babyModel, current);

        float height = 0;
        float head = 0;
        float weight = 0;
        float heightLow = 0;
        float heightHigh = 0;
        float weightLow = 0;
        float weightHigh = 0;
        // Uses the same day limit and field mapping as getBabyInfo, but with this baby's gender.
        if (currentDay <= 1904) {
            ViewMetrics heightLimit = queryStandardRange(babyModel.getGender(), currentDay);
            if (heightLimit != null) {

                heightLow = heightLimit.getScaleY();
                heightHigh = heightLimit.getHeight();
                weightLow = heightLimit.getScaleX();
                weightHigh = heightLimit.getWidth();
            }
        }

        height = (float) (growth3 != null ? growth3.getHeight() : 0);
        weight = (float) (growth3 != null ? growth3.getWeight() : 0);
        head = (float) (growth3 != null ? growth3.getHead() : 0);
        String genderStr;
        if (babyModel.getGender() == 1) {
            genderStr = "boy";
        } else {
            genderStr = "girl";
        }
        BabyInfoModel model = new BabyInfoModel(genderStr, height, heightLow, heightHigh, weight, weightLow, weightHigh, head);
        // Attaches the baby so callers can tell which baby the figures belong to.
        model.setBabyModel(babyModel);
        return model;
    }

    /**
     * Returns 0 when there are no rows, otherwise the head size of the first row of
     * getUnsyncedPastRecords.
     */
    public double getHeadSize() {
        if (getUnsyncedPastRecords().size() == 0) {
            return 0d;
        } else {
            return getLatestRecord().getHead();
        }
    }

    /**
     * Returns 0 when there are no rows, otherwise the height of the latest record.
     */
    public double getHeight() {
        if (getUnsyncedPastRecords().size() == 0) {
            return 0d;
        } else {
            return getLatestRecord().getHeight();
        }
    }

    /**
     * The latest record is element 0 of getUnsyncedPastRecords. With no rows, a blank model with
     * calendar -1 is returned instead of null.
     */
    public GrowthModel getLatestRecord() {
        GrowthModel result = new GrowthModel();
        result.setCalendar(-1);
        if (getUnsyncedPastRecords().size() == 0) {
            return result;
        } else {
            return getUnsyncedPastRecords().get(0);
        }
    }

    /**
     * Returns 0 when there are no rows, otherwise the weight of the latest record.
     */
    public double getWeight() {
        if (getUnsyncedPastRecords().size() == 0) {
            return 0d;
        } else {
            return getLatestRecord().getWeight();
        }
    }

    /**
     * Same as getWeightStatus: the latest record's time, or -1000 ms when there are no records.
     */
    public GrowthModel.Status getHeadStatus(double head) {
        return getHeadStatus(head, getLatestRecord().getCalendar() * 1000L);
    }

    /**
     * Zero means not recorded. Otherwise the head reference table (index 2) gives inclusive bounds
     * for the day age.
     */
    public GrowthModel.Status getHeadStatus(double head, long timestamp) {
        if (head == 0) {
            return GrowthModel.Status.NOT_RECORDED;
        }
        //宝宝生日
        Calendar birthday = CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday();

        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);


        int dayAge = DateUtil.daysBetween(birthday, target);
        float maxValue = getStandardValue(2, dayAge, "high");
        float minValue = getStandardValue(2, dayAge, "low");

        if (head < minValue) {
            return GrowthModel.Status.LOW;
        } else if (head > maxValue) {
            return GrowthModel.Status.HIGH;
        } else {
            return GrowthModel.Status.NORMAL;
        }
    }

    /**
     * Uses the latest record's timestamp, as the weight and head variants do.
     */
    public GrowthModel.Status getHeightStatus(double height) {
        return getHeightStatus(height, getLatestRecord().getCalendar() * 1000L);
    }

    /**
     * Zero means not recorded. Otherwise the height reference table (index 0) gives inclusive
     * bounds; only values strictly outside them are LOW or HIGH.
     */
    public GrowthModel.Status getHeightStatus(double height, long timestamp) {
        if (height == 0) {
            return GrowthModel.Status.NOT_RECORDED;
        }
        //宝宝生日
        Calendar birthday = CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday();

        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);

        int dayAge = DateUtil.daysBetween(birthday, target);
        float maxValue = getStandardValue(0, dayAge, "high");
        float minValue = getStandardValue(0, dayAge, "low");

        if (height < minValue) {
            return GrowthModel.Status.LOW;
        } else if (height > maxValue) {
            return GrowthModel.Status.HIGH;
        } else {
            return GrowthModel.Status.NORMAL;
        }
    }

    /**
     * Reads one reference value. The table is chosen by the configured gender (1 is "boy", any
     * other is "girl") and index, tag names the column, and the row is the capped day. For a girl
     * with index 1 and day 3000 it reads girl_weight_day at day 2430. Float.parseFloat throws when
     * the stored value is null or not numeric.
     */
    public float getStandardValue(int index, int day, String tag) {
        int gender = CalendarController2.getInstance().getCalendarDataManager().getBabyGender();
        String genderStr = null;
        if (gender == 1) {
            genderStr = "boy";
        } else {
            genderStr = "girl";
        }
        String dbIndex;
        int dayAge;
        if (index == 0) {
            dbIndex = genderStr + "_height_day";
            dayAge = Math.min(2430, day);

        } else if (index == 1) {
            dbIndex = genderStr + "_weight_day";
            dayAge = Math.min(2430, day);
        } else {
            dbIndex = genderStr + "_head_size_day";
            dayAge = Math.min(2160, day);
        }
        String value = getDatabase().queryColumn(dbIndex, tag, "day = ?", new String[]{String.valueOf(dayAge)}, null);
        return Float.parseFloat(value);
    }

    /**
     * Caps the day at 1094 and maps every gender other than 1 to 2 before querying
     * pregnancy_baby_wi_hi by day and gender. The result may be null, which both getBabyInfo
     * methods check for.
     */
    public ViewMetrics queryStandardRange(int gender, int day) {
        int dayAge;
        dayAge = Math.min(1094, day);
        if (gender != 1) {
            gender = 2;
        }
        ViewMetrics range = getDatabase().queryRecord("pregnancy_baby_wi_hi", "day = ? and  gender = ?", new String[]{String.valueOf(dayAge), String.valueOf(gender)}, null);
        return range;
    }

    /**
     * Always returns 0 whatever the arguments are.
     */
    public float getStandardPlaceholder(int index, int day, String tag) {
        float value = 0F;
        return value;
    }
}
