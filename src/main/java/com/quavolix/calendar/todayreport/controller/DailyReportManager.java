/*
 * Fetches the full-cycle report over the network and keeps the pieces that the daily report screen
 * reuses. fetchFullCircleReport picks the mate or the normal endpoint and sends the last stored
 * range string with the request. It then stores the returned range and the Gson-serialized report
 * before handing the report to the caller, so loadFullCircleReport with the same buildCacheKey
 * value can read it back later. buildCalendarItems, buildWeekItems and buildRangeItems each
 * produce a strip of date cells, and buildReportItems wraps a TodayReportModel into chart and
 * advice rows. The current type, the enabled flag and two type-keyed list caches are plain fields
 * on the shared instance with no locking, while a request counter lives in the "pref_tips"
 * preferences.
 */
package com.quavolix.calendar.todayreport.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.velmefen.seeyou.util_seeyou.PreferenceHelper;
import com.quavolix.calendar.R;
import com.quavolix.calendar.model.PeriodCycleModel;
import com.quavolix.calendar.todayreport.model.DailyReportAdviceModel;
import com.quavolix.calendar.todayreport.model.DailyReportCalendarItemData;
import com.quavolix.calendar.todayreport.model.DailyReportChartModel;
import com.quavolix.calendar.todayreport.model.FullCircleModel;
import com.quavolix.calendar.todayreport.model.TodayReportModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.premium.PremiumController;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.melnerix.callbacks.NetResultCallBack;
import app.AppContextHolder;
import report.conception.api.ConceptionReportApi;
import app.account.mate.AccountMateManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide singleton. The list caches live only in memory and are keyed by report type, while
 * reports and the range string persist in the "sybero_daily_report_fragment" MmkvStore.
 */
public class DailyReportManager {

    /**
     * The instance is created when InstanceHolder is first touched, which happens on the first
     * call here; class initialization makes that creation happen once even with concurrent
     * callers.
     */
    public static DailyReportManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Of these constants, only TYPE_1 to TYPE_4 are tested by methods in this class.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;

    /**
     * Starts at 0, which matches none of the TYPE constants until setCurrentType is called.
     */
    private int currentType;
    private boolean enabled = true;

    /**
     * Both maps accept null values through their put methods, so a get that returns null cannot
     * tell a stored null from a type that was never cached.
     */
    private HashMap<Integer, List<MultiItemEntity>> listCache = new HashMap<>();
    private HashMap<Integer, List<MultiItemEntity>> pagedListCache = new HashMap<>();
    private MmkvStore storage;

    private ConceptionReportApi api;

    /**
     * Runs once, through InstanceHolder, so every caller shares the store and the API service
     * built here.
     */
    private DailyReportManager() {
        storage = new MmkvStore(AppContextHolder.getContext(), "sybero_daily_report_fragment");
        api = Mountain.getInstance(HostConfig.getGravidityHost()).createService(ConceptionReportApi.class);
    }

    private static class InstanceHolder {
        private static DailyReportManager instance = new DailyReportManager();
    }


    /**
     * Both branches send the same arguments and differ only in the API method, which the mate-mode
     * check chooses at call time. On success a non-null result is persisted first (the range
     * string, then the whole report under the key from birth_mode, feedType and
     * sliding_card_index) and only then passed to callBack, so the callback can already read it
     * back with loadFullCircleReport; failures are forwarded unchanged.
     */
    public void fetchFullCircleReport(String birth_mode, String feedType, String babyId, String calendarType,
                                      String range_times, String start_date, String end_date,
                                      String reg, String lang, boolean show_chart, boolean show_advice,
                                      String sliding_card_index, NetResultCallBack<FullCircleModel> callBack) {

        // The empty-string default is what gets sent before any response has stored a range.
        String range_times_local = storage.getString("sybero_v3_daily_report_range", "");
        if (AccountMateManager.getInstance().isInMateMode2()) {
            api.queryMateConceptionReport(birth_mode, feedType, babyId, calendarType, range_times, range_times_local,
                            start_date, end_date, reg, lang, show_chart, show_advice, sliding_card_index)
                    .enqueue(new NetResultCallBack<FullCircleModel>() {
                        @Override
                        public void onSuccess(FullCircleModel result) {
                            if (result != null) {
                                // An empty or null range in the response leaves the previously
                                // stored range in place for the next request.
                                if (!TextUtils.isEmpty(result.getRange_times())) {
                                    storage.putString("sybero_v3_daily_report_range", result.getRange_times());
                                }
                                // For example, birth_mode "1", feedType "2" and sliding_card_index
                                // "0" store the report under "0getFullCircleDailyReport_1_2_0".
                                saveFullCircleReport(result, buildCacheKey("getFullCircleDailyReport", birth_mode, feedType, sliding_card_index));
                                callBack.onSuccess(result);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            callBack.onFailure(code, message);
                        }
                    });
        } else {
            // Same handling as the mate branch above, against the regular report endpoint.
            api.queryConceptionReport(birth_mode, feedType, babyId, calendarType, range_times, range_times_local,
                            start_date, end_date, reg, lang, show_chart, show_advice, sliding_card_index)
                    .enqueue(new NetResultCallBack<FullCircleModel>() {
                        @Override
                        public void onSuccess(FullCircleModel result) {
                            if (result != null) {
                                if (!TextUtils.isEmpty(result.getRange_times())) {
                                    storage.putString("sybero_v3_daily_report_range", result.getRange_times());
                                }
                                saveFullCircleReport(result, buildCacheKey("getFullCircleDailyReport", birth_mode, feedType, sliding_card_index));
                                callBack.onSuccess(result);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            callBack.onFailure(code, message);
                        }
                    });
        }
    }


    /**
     * Plain concatenation, so a null argument appears as the text "null" in the key; two keys
     * match only when all three values match exactly.
     */
    @NonNull
    public String buildCacheKey(String method, String birth_mode, String feedType, String sliding_card_index) {
        return "0" + method + "_" + birth_mode + "_" + feedType + "_" + sliding_card_index;
    }

    /**
     * 保存全生命周期资料
     */
    public void saveFullCircleReport(FullCircleModel result, String keystr) {
        // Any exception from serializing or storing is swallowed, so the caller gets no signal
        // that the save failed.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(result);
            storage.putString(keystr, json);
        } catch (Exception e) {
        }
    }

    /**
     * 读取全生命周期资料
     */
    public FullCircleModel loadFullCircleReport(String keystr) {

        // Returns null both when nothing is stored under the key and when the stored JSON cannot
        // be parsed, so callers must treat null as no cached report.
        FullCircleModel result = null;
        String json = storage.getString(keystr, null);
        if (json != null) {
            try {
                Gson gson = new Gson();
                result = gson.fromJson(json, FullCircleModel.class);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 保存
     */
    public void saveTodayReport(TodayReportModel result, String keystr) {
        // Shares the store with the full-cycle reports, so keys passed here must differ from those
        // built for FullCircleModel or one save overwrites the other; exceptions are swallowed as
        // in saveFullCircleReport.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(result);
            storage.putString(keystr, json);
        } catch (Exception e) {
        }
    }

    /**
     * 读取
     */
    public TodayReportModel loadTodayReport(String keystr) {

        // Null means the key is missing or the JSON is unparsable, as in loadFullCircleReport.
        TodayReportModel result = null;
        String json = storage.getString(keystr, null);
        if (json != null) {
            try {
                Gson gson = new Gson();
                result = gson.fromJson(json, TodayReportModel.class);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Builds seven cells for the days startCalendar-5 through startCalendar+1, so cell 5 is
     * startCalendar itself and gets the top marker. Example: a startCalendar of 3 March in a
     * non-leap year gives 26 February to 4 March, and cell 0 and cell 3 (1 March) get a month
     * label.
     */
    public List<DailyReportCalendarItemData> buildCalendarItems(Calendar now_calendar, Calendar startCalendar,
                                                                String rangeTimes, int type) {

        // A null start is replaced by five days before the current system time, not five days
        // before now_calendar.
        if (startCalendar == null) {
            startCalendar = Calendar.getInstance();
            startCalendar.add(Calendar.DAY_OF_YEAR, -5);
        }
        // TYPE_3 ignores the fixed offsets and lays out the window from rangeTimes instead;
        // startCalendar is then used only to place the top marker.
        if (type == DailyReportManager.TYPE_3) {
            return buildRangeItems(now_calendar, startCalendar, rangeTimes);
        }

        List<DailyReportCalendarItemData> items = new ArrayList<>();

        for (int i = 0; i < 7; i++) {
            // Each cell clones the start so that add never shifts the shared Calendar.
            Calendar calendar_curr = (Calendar) startCalendar.clone();
            calendar_curr.add(Calendar.DAY_OF_YEAR, i - 5);
            DailyReportCalendarItemData itemData = new DailyReportCalendarItemData();
            itemData.setShowTop(i == 5);
            int month = calendar_curr.get(Calendar.MONTH) + 1;
            int day = calendar_curr.get(Calendar.DAY_OF_MONTH);
            if (i == 0 || day == 1) {
                itemData.setMonth(DateFormatUtil.Helper.formatMonthShort(calendar_curr));
            }

            // A zero day difference from now_calendar replaces the day number with the localized
            // "today" string and sets the today flag.
            int days = CalendarHelper.daysBetween(calendar_curr, now_calendar);
            if (days == 0) {
                itemData.setDay(DynamicLangController.getPluginString(R.string.sybero_report_guidance_chart_today));
                itemData.setToday(true);
            } else {
                itemData.setDay(day + "");
            }
            // TYPE_2 shows the bottom marker on cells 0, 2, 4, 5 and 6, TYPE_1 shows it on all
            // seven cells, and every other type shows it on none.
            if (type == DailyReportManager.TYPE_2) {
                if (i == 0 || i == 2 || i > 3) {
                    itemData.setShowBottom(true);
                }
            } else if (type == DailyReportManager.TYPE_1) {
                itemData.setShowBottom(true);
            }
            items.add(itemData);
        }


        return items;
    }

    /**
     * Same cell layout and labels as buildCalendarItems, with the TYPE_2 bottom pattern but
     * without the null default, so startCalendar must not be null or the clone throws a
     * NullPointerException.
     */
    public List<DailyReportCalendarItemData> buildWeekItems(Calendar now_calendar, Calendar startCalendar) {
        List<DailyReportCalendarItemData> items = new ArrayList<>();

        for (int i = 0; i < 7; i++) {
            Calendar calendar_curr = (Calendar) startCalendar.clone();
            calendar_curr.add(Calendar.DAY_OF_YEAR, i - 5);
            DailyReportCalendarItemData itemData = new DailyReportCalendarItemData();
            itemData.setShowTop(i == 5);
            int month = calendar_curr.get(Calendar.MONTH) + 1;
            int day = calendar_curr.get(Calendar.DAY_OF_MONTH);
            if (i == 0 || day == 1) {
                itemData.setMonth(DateFormatUtil.Helper.formatMonthShort(calendar_curr));
            }

            int days = CalendarHelper.daysBetween(calendar_curr, now_calendar);
            if (days == 0) {
                itemData.setDay(DynamicLangController.getPluginString(R.string.sybero_report_guidance_chart_today));
                itemData.setToday(true);
            } else {
                itemData.setDay(day + "");
            }
            if (i == 0 || i == 2 || i > 3) {
                itemData.setShowBottom(true);
            }
            items.add(itemData);
        }

        return items;
    }

    /**
     * Expects rangeTimes as "type,day". Type 17 starts the seven-day window at now_calendar + 4 -
     * day and type 16 starts it at now_calendar + 8 - day; for example, "17,6" and "16,10" both
     * give now-2 to now+4, with today in cell 2. Any other type, or a null or malformed string,
     * leaves sensitive_type at -1 and returns an empty list.
     */
    public List<DailyReportCalendarItemData> buildRangeItems(Calendar now_calendar, Calendar startCalendar, String rangeTimes) {
        List<DailyReportCalendarItemData> items = new ArrayList<>();
        int sensitive_type = -1;
        int sensitive_day = 0;
        try {
            String[] temp = rangeTimes.split(",");
            // Strings such as "17" or "17,6,1" split into one or three parts and are skipped.
            if (temp.length == 2) {
                sensitive_type = Integer.valueOf(temp[0]);
                sensitive_day = Integer.valueOf(temp[1]);
            }
        } catch (Exception ex) {
        }
        if (sensitive_type == 17) {
            for (int i = 0; i < 7; i++) {
                Calendar calendar_curr = (Calendar) now_calendar.clone();
                calendar_curr.add(Calendar.DAY_OF_YEAR, 4 - sensitive_day + i);
                DailyReportCalendarItemData itemData = new DailyReportCalendarItemData();
                // The top marker goes only on the cell matching startCalendar, so no cell gets it
                // when startCalendar falls outside the window.
                itemData.setShowTop(CalendarHelper.daysBetween(calendar_curr, startCalendar) == 0);

                int month = calendar_curr.get(Calendar.MONTH) + 1;
                int day = calendar_curr.get(Calendar.DAY_OF_MONTH);
                if (i == 0 || day == 1) {
                    itemData.setMonth(DateFormatUtil.Helper.formatMonthShort(calendar_curr));
                }

                int days = CalendarHelper.daysBetween(calendar_curr, now_calendar);
                if (days == 0) {
                    itemData.setDay(DynamicLangController.getPluginString(R.string.sybero_report_guidance_chart_today));
                    itemData.setToday(true);
                } else {
                    itemData.setDay(day + "");
                }
                // The last four cells, 3 to 6, carry the bottom marker in both range types.
                if (i >= 3) {
                    itemData.setShowBottom(true);
                }
                items.add(itemData);
            }
        } else if (sensitive_type == 16) {
            for (int i = 0; i < 7; i++) {
                Calendar calendar_curr = (Calendar) now_calendar.clone();
                calendar_curr.add(Calendar.DAY_OF_YEAR, 8 - sensitive_day + i);
                DailyReportCalendarItemData itemData = new DailyReportCalendarItemData();
                itemData.setShowTop(CalendarHelper.daysBetween(calendar_curr, startCalendar) == 0);

                int month = calendar_curr.get(Calendar.MONTH) + 1;
                int day = calendar_curr.get(Calendar.DAY_OF_MONTH);
                if (i == 0 || day == 1) {
                    itemData.setMonth(DateFormatUtil.Helper.formatMonthShort(calendar_curr));
                }

                int days = CalendarHelper.daysBetween(calendar_curr, now_calendar);
                if (days == 0) {
                    itemData.setDay(DynamicLangController.getPluginString(R.string.sybero_report_guidance_chart_today));
                    itemData.setToday(true);
                } else {
                    itemData.setDay(day + "");
                }

                if (i >= 3) {
                    itemData.setShowBottom(true);
                }
                items.add(itemData);
            }
        }
        return items;
    }

    /**
     * TYPE_1 and TYPE_4 pass through unchanged, and so does any type when the "today_guidance"
     * premium right is held; otherwise the result falls back to TYPE_2 when isTodayGuidanceEnabled
     * is true and to TYPE_1 when it is not.
     */
    public int resolveGuidanceType(int originalType) {
        if (originalType == TYPE_1 || originalType == TYPE_4) {
            return originalType;
        }

        boolean hasRight = PremiumController.INSTANCE.hasPremiumRight("quavolix1.5-1", "today_guidance");
        if (hasRight) {
            return originalType;
        }
        return isTodayGuidanceEnabled() ? TYPE_2 : TYPE_1;
    }


    /**
     * Only the in-memory lists are dropped; the reports and the range string in the store stay.
     */
    public void clearCaches() {
        listCache.clear();
        pagedListCache.clear();
    }

    /**
     * 构建报告item（图表 + 爱爱建议）
     */
    @NonNull
    public ArrayList<MultiItemEntity> buildReportItems(@NonNull TodayReportModel todayReportModel,
                                                       List<DailyReportCalendarItemData> chartItems, PeriodCycleModel nowPeriod) {
        // The chart row always comes first, and a missing efficacy is replaced by an empty
        // Efficacy so the chart never holds null. The advice row is added only when sex_advice
        // exists, so the list has one or two entries.
        ArrayList<MultiItemEntity> items = new ArrayList();
        //图表
        DailyReportChartModel chart = new DailyReportChartModel();
        TodayReportModel.Efficacy efficacy = todayReportModel.getEfficacy();
        if (efficacy == null) {
            efficacy = new TodayReportModel.Efficacy();
        }
        chart.efficacy = efficacy;
        chart.setNowPeriodCycleModel(nowPeriod);
        items.add(chart);

        // 爱爱建议
        TodayReportModel.SexAdvice sexAdvice = todayReportModel.getSex_advice();
        if (sexAdvice != null) {
            DailyReportAdviceModel advice = new DailyReportAdviceModel();
            advice.title = "爱爱建议";
            advice.setAdvice(sexAdvice.getAction_advice());
            advice.setDate(sexAdvice.getDate_advice());
            advice.setTime(chartItems);
            items.add(advice);
        }
        return items;
    }

    public int getCurrentType() {
        return currentType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns null both for a type never cached and for one cached as null.
     */
    @Nullable
    public List<MultiItemEntity> getCachedList(int dailyReportType) {
        return listCache.get(dailyReportType);
    }

    public void putCachedList(int dailyReportType, @Nullable List<MultiItemEntity> items) {
        this.listCache.put(dailyReportType, items);
    }

    @Nullable
    public List<MultiItemEntity> getPagedCachedList(int dailyReportType) {
        return pagedListCache.get(dailyReportType);
    }

    public void putPagedCachedList(int dailyReportType, @Nullable List<MultiItemEntity> items) {
        pagedListCache.put(dailyReportType, items);
    }

    /**
     * The counter counts from 0, so the first call stores 1.
     */
    public void incrementRequestTimes() {
        int times = PreferenceHelper.getInstance().getPreference("pref_tips").getInt("jiehaoyun_request_times", 0) + 1;
        PreferenceHelper.getInstance().getPreference("pref_tips").putInt("jiehaoyun_request_times", times);
    }

    /**
     * Defaults to 1 rather than 0, so this returns 1 both before any increment and after the first
     * one; after three increments it returns 3.
     */
    public int getRequestTimes() {
        return PreferenceHelper.getInstance().getPreference("pref_tips").getInt("jiehaoyun_request_times", 1);
    }

    /**
     * A Huawei build always gets true; elsewhere the result is the inverse of the "today_guidance"
     * premium right, so users who hold that right get false.
     */
    public boolean isTodayGuidanceEnabled() {
        if (PremiumController.INSTANCE.isHuaweiApp()) {
            return true;
        }
        return !PremiumController.INSTANCE.hasPremiumRight("quavolix1.5-1", "today_guidance");
    }
}
