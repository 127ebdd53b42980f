/*
 * Builds and fetches the daily ovulation report: a request description is derived from the shown
 * day, the cycle model and a phase string, sent as form parameters, and the reply is parsed into
 * an IntlSyberoReportEvent. The fetch path runs fetchReportForToday, then fetchReportForCalendar,
 * createRequestInfo, fetchReport, requestReport and requestReportData, after which
 * parseReportResponse turns the HttpResult into advice, task and seven-day strip data. Every
 * window is anchored on an ovulation day taken from the cycle model or from
 * ManualOvulationController, or on a fixed demo date when mock data is required or the parsed
 * stage is "-1" or "19". Alongside this chain sit a window status check, a premium guidance check
 * and two record calls.
 */
package com.quavolix.calendar.todayreport.sybero_report.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.PregnancySyncController;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.quavolix.calendar.model.PeriodCycleModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.todayreport.sybero_report.event.IntlSyberoReportEvent;
import com.quavolix.calendar.todayreport.sybero_report.model.IntelSyberoReportRequestInfo;
import com.quavolix.calendar.todayreport.sybero_report.model.IntlSyberoReportCalendarItemData;
import com.quavolix.calendar.todayreport.sybero_report.model.IntlSyberoReportInfo;
import com.quavolix.calendar.todayreport.sybero_report.model.IntlSyberoReportLHTestAdviceData;
import com.quavolix.calendar.todayreport.sybero_report.model.IntlSyberoReportSexAdviceData;
import com.quavolix.calendar.todayreport.sybero_report.model.IntlReportTaskData;
import com.quavolix.calendar.todayreport.sybero_report.model.IntlReportTodayAdviceData;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.intl.IntlManager;
import com.quavolix.intl.DateFormatUtil;
import com.quavolix.intl.UnitTextFormatter;
import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class IntlSyberoReportManager extends CalendarBaseManager {
    // Status codes of the ovulation window check
    public static final String INT_IN_RANGE = "-2";
    public static final String INT_OUT_RANGE = "-3";
    /**
     * getCycleStatusCode returns the literal "-4" when no ovulation day can be found and "-2" for
     * an in-window or demo day, the same strings as these constants.
     */
    public static final String INT_PLWRONG = "-4";
    public static final String LOADING = "LOADING";
    private final String logTag;

    public IntlSyberoReportManager(Context context) {
        super(context);
        this.logTag = "IntlSyberoReportManager";
    }

    /**
     * Same shape as buildSexAdvice but passes item type 73, so every strip cell gets a bottom
     * marker; the start and end labels arrive preformatted, and the advice text stays unset when
     * the parsed report is null.
     */
    private IntlSyberoReportLHTestAdviceData buildLhTestAdvice(Calendar calendar, boolean isMockData, IntlSyberoReportInfo report, Calendar startCalendar, String startTime, String endTime) {
        IntlSyberoReportLHTestAdviceData intlReportInfoLHTestAdvice = new IntlSyberoReportLHTestAdviceData();
        intlReportInfoLHTestAdvice.setStartTime(startTime);
        intlReportInfoLHTestAdvice.setEndTime(endTime);
        if (report != null) {
            intlReportInfoLHTestAdvice.setAdvice(report.getLh_test_advice());
        }
        List<IntlSyberoReportCalendarItemData> intlCalendarItemDatas = buildCalendarItems(calendar, startCalendar, 73, isMockData);
        if (intlCalendarItemDatas != null) {
            intlReportInfoLHTestAdvice.setTime(intlCalendarItemDatas);
        }
        return intlReportInfoLHTestAdvice;
    }

    /**
     * Derives the request from an ovulation day: a ten-day window from five days before to four
     * days after it decides ovulationPhaseDay, while the sex-window labels run from five days
     * before to one day after.
     */
    private IntelSyberoReportRequestInfo buildRequestInfoFull(Calendar presentCalendar, boolean isMockData, Calendar startCalendar, boolean isLogin, String phaseInfo, String periodLength, String periodDay) {
        Calendar reqCalendar = Calendar.getInstance();
        // Stays -1 when the request day is outside the window, so ovulationPhaseDay becomes "-1".
        int dayDiff = -1;
        if (presentCalendar != null) {
            reqCalendar = (Calendar) presentCalendar.clone();
        }
        IntelSyberoReportRequestInfo requestInfo = null;
        if (startCalendar != null) {
            Calendar beforeCalendar = (Calendar) startCalendar.clone();
            // Field 6 is Calendar.DAY_OF_YEAR; subtracting five gives the first day of both
            // windows.
            beforeCalendar.add(6, -5);
            Calendar afterCalendar = (Calendar) startCalendar.clone();
            afterCalendar.add(6, 1);
            Calendar endCalendar = cloneCalendar(startCalendar);
            // Field 5 is Calendar.DAY_OF_MONTH; add carries into the next month like a day add, so
            // the window ends four days after the ovulation day.
            endCalendar.add(5, 4);
            int day1 = CalendarHelper.daysBetween(beforeCalendar, reqCalendar);
            int day2 = CalendarHelper.daysBetween(reqCalendar, endCalendar);
            // Both counts non-negative means the request day is inside the window; e.g. with
            // daysBetween counting forward from its first argument, a request on the ovulation day
            // gives day1 = 5, day2 = 4 and a 1-based position of 6.
            if (day1 >= 0 && day2 >= 0) {
                dayDiff = day1 + 1;
            }
            String ovulationPhaseDay = String.valueOf(dayDiff);
            String ovulationTime = DateFormatUtil.Helper.formatDateTimeMedium(startCalendar);
            String startTime = DateFormatUtil.Helper.formatDateTimeMedium(beforeCalendar);
            String endTime = DateFormatUtil.Helper.formatDateTimeMedium(afterCalendar);
            requestInfo = new IntelSyberoReportRequestInfo(isMockData, phaseInfo, isLogin, periodLength, periodDay, ovulationPhaseDay, ovulationTime, startTime, endTime);
            requestInfo.setOvulateDay(startCalendar);
        }
        // The stored request day is presentCalendar itself, not the reqCalendar fallback, so it
        // can be null; requestReport then sends an empty date.
        requestInfo.setDayIndexInfo(presentCalendar);
        return requestInfo;
    }

    private IntlSyberoReportSexAdviceData buildSexAdvice(Calendar presentCalendar, boolean isMockData, IntlSyberoReportInfo report, Calendar startCalendar, String beforeTime, String afterTime) {
        IntlSyberoReportSexAdviceData sexAdvice = new IntlSyberoReportSexAdviceData();
        sexAdvice.setStartTime(beforeTime);
        sexAdvice.setEndTime(afterTime);
        if (report != null) {
            sexAdvice.setAdvice(report.getSex_advice());
        }
        List<IntlSyberoReportCalendarItemData> items = buildCalendarItems(presentCalendar, startCalendar, 72, isMockData);
        if (items != null) {
            sexAdvice.setTime(items);
        }
        return sexAdvice;
    }

    /**
     * Produces seven cells for the days from five before to one after startCalendar, which callers
     * pass as the ovulation day; the list is never null.
     */
    private List<IntlSyberoReportCalendarItemData> buildCalendarItems(Calendar calendar, Calendar startCalendar, int type, boolean isMockData) {
        List<IntlSyberoReportCalendarItemData> arrayList = new ArrayList<>();
        for (int index = 0; index < 7; index++) {
            Calendar tempCalendar = (Calendar) startCalendar.clone();
            // Index 0 maps to five days before, index 5 to the ovulation day itself (hence showTop
            // there) and index 6 to the day after.
            tempCalendar.add(6, index - 5);
            IntlSyberoReportCalendarItemData intlCalendarItemData = new IntlSyberoReportCalendarItemData();
            intlCalendarItemData.setShowTop(index == 5);
            // Mock data has no real today, so the today flag is left at its default.
            if (!isMockData) {
                intlCalendarItemData.setToday(CalendarHelper.daysBetween(tempCalendar, calendar) == 0);
            }
            // The label is only the day of month, e.g. "14", without month or weekday.
            intlCalendarItemData.setDay(tempCalendar.get(5) + "");
            if (type == 72) {
                // For type 72 the bottom marker goes on indices 0, 2, 4, 5 and 6, that is days -5,
                // -3, -1, 0 and +1 around ovulation; any other type marks all seven.
                if (index == 0 || index == 2 || index > 3) {
                    intlCalendarItemData.setShowBottom(true);
                }
            } else {
                intlCalendarItemData.setShowBottom(true);
            }
            arrayList.add(intlCalendarItemData);

        }
        return arrayList;
    }

    /**
     * Turns each advice string into an item with a 0-based id in response order; a null report or
     * advice list yields an empty, non-null list.
     */
    private IntlReportTodayAdviceData buildTodayAdvice(IntlSyberoReportInfo report) {
        IntlReportTodayAdviceData todayAdvice = new IntlReportTodayAdviceData();
        List<IntlReportTodayAdviceData.IntlReportTodayAdviceItemData> items = new ArrayList<>();
        if (report != null && report.getAdvice_for_today() != null) {
            int id = 0;
            for (String advice : report.getAdvice_for_today()) {
                IntlReportTodayAdviceData.IntlReportTodayAdviceItemData item = new IntlReportTodayAdviceData.IntlReportTodayAdviceItemData();
                item.setId(id);
                item.setName(advice);
                items.add(item);
                id++;
            }
        }
        todayAdvice.setList(items);
        return todayAdvice;
    }

    private Calendar cloneCalendar(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return (Calendar) calendar.clone();
    }

    /**
     * Finds the ovulation day for presentCalendar and returns a clone, so callers may shift it
     * freely; any exception is printed and the method returns cal1 as it stood, which is null if
     * nothing was assigned yet.
     */
    private Calendar getCycleCalendar(Calendar presentCalendar, String phaseInfo, PeriodCycleModel periodModel) {
        boolean isStage18;
        Calendar cal1 = null;
        try {
            isStage18 = phaseInfo != null && phaseInfo.equals("18");
            // Stage "18" or a null model goes straight to the manual ovulation lookup in the else
            // branch.
            if (!isStage18 && periodModel != null) {
                if (periodModel.getPlCalendar() != null) {
                    cal1 = (Calendar) periodModel.getPlCalendar().clone();
                    if (periodModel.getLastDayCalendar() != null) {
                        int days = CalendarHelper.daysBetween(periodModel.getLastDayCalendar(), presentCalendar);
                        // Once presentCalendar is past the model's last day, the model's PL
                        // calendar is replaced by the manual ovulation day computed for
                        // presentCalendar.
                        if (days > 0) {
                            Calendar cal2 = ManualOvulationController.getInstance().getOvulationCalendarAt(presentCalendar);
                            cal1 = (Calendar) cal2.clone();
                        }
                    }
                } else {
                    Calendar cal3 = (Calendar) periodModel.getLastDayCalendar().clone();
                    // Moves back ovulationOffset - 1 days from the last day; with an offset of 14
                    // that is 13 days back.
                    cal3.add(6, -CalendarHelper.ovulationOffset + 1);
                    cal1 = (Calendar) cal3.clone();
                }
            } else {
                Calendar cal4 = ManualOvulationController.getInstance().getOvulationCalendarAt(presentCalendar);
                cal1 = (Calendar) cal4.clone();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return cal1;
    }

    /**
     * Returns the strip's first day, the ovulation or demo day moved back five days, cloned first
     * so the source calendar is not changed. Unlike the other demo checks it tests the raw
     * phaseInfo for "-1" and "19" rather than the result of parseStage.
     */
    private Calendar computeStartCalendar(boolean requiresMockData, Calendar presentCalendar, String phaseInfo, PeriodCycleModel periodModel) {
        boolean isDemo = phaseInfo != null && (phaseInfo.equals("-1") || phaseInfo.equals("19"));
        Calendar startCalendar; 
        if (!requiresMockData && !isDemo) {
            startCalendar = getCycleCalendar(presentCalendar, phaseInfo, periodModel);
        } else {
            startCalendar = CalendarHelper.buildCalendar(2022, 5, 14);
        }
        if (startCalendar != null) {
            startCalendar = (Calendar) startCalendar.clone(); 
            startCalendar.add(6, -5);
        }
        return startCalendar;
    }

    /**
     * Returns the part before the first comma, e.g. "18,3" gives "18"; empty input or a string
     * without a second part, such as "18", gives "-1", which every caller then treats as demo.
     */
    private String parseStage(String phaseInfo) {
        if (!StringUtils.isEmpty(phaseInfo)) {
            String[] split = StringUtils.split(phaseInfo, ",").toArray(new String[0]);
            if (split == null || split.length < 2) {
                return "-1";
            }
            return split[0];
        }
        return "-1";
    }

    /**
     * Parses the reply into the event; login state sets the lock flag on each part, and stage and
     * demo flags are copied onto them for display.
     */
    private IntlSyberoReportEvent parseReportResponse(IntelSyberoReportRequestInfo requestInfo, HttpResult result, boolean isLogin, String phaseInfo) {
        String stage = parseStage(phaseInfo);
        boolean isDemo = (stage != null && (stage.equals("-1") || stage.equals("19")));
        // Page code starts at -1 and becomes 0 only after every part is built, so -1 remaining
        // means the call failed, returned no data or threw while parsing.
        IntlSyberoReportEvent event = new IntlSyberoReportEvent(result, -1);
        if (event.isSuccess && !StringUtils.isEmpty(event.dataString)) {
            try {
                IntlSyberoReportInfo data = JSON.parseObject(event.dataString, IntlSyberoReportInfo.class);
                boolean isMockData = requestInfo.isMock();
                Calendar calendar = requestInfo.getDayIndexInfo();
                // The strip's today flag falls back to the current day when the request carried
                // none.
                if (calendar == null) {
                    calendar = Calendar.getInstance();
                }
                Calendar calendar2 = requestInfo.getOvulateDay();
                // A null ovulation day throws here; the catch below then returns the event with no
                // advice set and page code -1.
                Calendar calendar3 = (Calendar) calendar2.clone();
                calendar3.add(6, -5);
                Calendar calendar4 = (Calendar) calendar2.clone();
                calendar4.add(6, 1);
                String splitStr = ",";
                // Italian puts a space after the comma between date and weekday; other languages
                // get a bare comma.
                if (IntlManager.Companion.getInstance().getCurrentLanguage().equals(IntlLanguageType.ITALY.getLanguage())) {
                    splitStr = ", ";
                }
                // Label reads the medium date, the separator, then the full weekday, for five days
                // before the ovulation day; endDate is built the same way for the day after.
                String startDate = DateFormatUtil.Helper.formatDateTimeMedium(calendar3) + splitStr + DateFormatUtil.Helper.formatWeekdayFull(calendar3);
                String endDate = DateFormatUtil.Helper.formatDateTimeMedium(calendar4) + splitStr + DateFormatUtil.Helper.formatWeekdayFull(calendar4);
                IntlReportTodayAdviceData todayAdvice = buildTodayAdvice(data);
                todayAdvice.setLock(!isLogin);
                todayAdvice.setStage(stage);
                todayAdvice.setDemoData(isDemo);
                // Uses the raw request day, not the fallback above, so this calendar may be null.
                todayAdvice.setCalendar(requestInfo.getDayIndexInfo());
                // Task data is attached only for a non-empty task list; otherwise getTaskData
                // stays null.
                if (data!=null&&data.getTask() != null && data.getTask().size() > 0) {
                    IntlReportTaskData taskData = new IntlReportTaskData();
                    taskData.setList(data.getTask());
                    taskData.setLock(!isLogin);
                    taskData.setStage(stage);
                    taskData.setDemoData(isDemo);
                    taskData.setCalendar(requestInfo.getDayIndexInfo());
                    event.setTaskData(taskData);
                }
                if (data!=null&&data.getEfficacy() != null) {
                    event.setEfficacy(data.getEfficacy());
                }
                // Sex and LH advice share the same labels and the same seven-day strip, differing
                // only in item type and advice text.
                IntlSyberoReportSexAdviceData sexAdvice = buildSexAdvice(calendar, isMockData, data, calendar2, startDate, endDate);
                sexAdvice.setLock(!isLogin);
                sexAdvice.setStage(stage);
                sexAdvice.setDemoData(isDemo);
                IntlSyberoReportLHTestAdviceData lhTestAdvice = buildLhTestAdvice(calendar, isMockData, data, calendar2, startDate, endDate);
                lhTestAdvice.setLock(!isLogin);
                lhTestAdvice.setStage(stage);
                lhTestAdvice.setDemoData(isDemo);
                event.mPageCode = 0L;
                event.setOvulateDay(calendar2);
                event.setTodayAdvice(todayAdvice);
                event.setLhTestAdvice(lhTestAdvice);
                event.setSexAdvice(sexAdvice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return event;
    }

    /**
     * Only cycle modes 0, 2 and 3 ask the router stub; any other mode returns false without
     * asking.
     */
    public static boolean canShowPremiumGuidance() {
        int mode = CalendarController2.getInstance().getCycleManager().getMode();
        if (mode == 0 || mode == 2 || mode == 3) {
            return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).isCanShowPremiumTodayGuidance();
        }
        return false;
    }

    /**
     * dayIndex is 0-based and is turned into a 1-based period day, e.g. 0 becomes 1.
     */
    public IntelSyberoReportRequestInfo createRequestInfo(boolean isLogin, Calendar presentCalendar, boolean requiresMockData, PeriodCycleModel periodModel, String phaseInfo, int periodLength, int dayIndex) {
        return createRequestInfoInternal(presentCalendar, requiresMockData, periodModel, isLogin, phaseInfo, periodLength, dayIndex + 1);
    }

    /**
     * Mock or demo requests anchor on the fixed demo date and keep the caller's period day; real
     * requests recompute the period day from the model and look up the ovulation day.
     */
    protected IntelSyberoReportRequestInfo createRequestInfoInternal(Calendar presentCalendar, boolean requiresMockData, PeriodCycleModel periodModel, boolean isLogin, String phaseInfo, int periodLength, int periodDay) {
        String stage = parseStage(phaseInfo);
        boolean isDemo = stage != null && (stage.equals("-1") || stage.equals("19"));
        if (requiresMockData || isDemo) {
            String periodLengthStr = String.valueOf(periodLength);
            String periodDayStr = String.valueOf(periodDay);
            Calendar startCalendar = CalendarHelper.buildCalendar(2022, 5, 14);
            return buildRequestInfoFull(presentCalendar, true, startCalendar, isLogin, phaseInfo, periodLengthStr, periodDayStr );
        } else {
            String periodLengthStr = String.valueOf(periodLength);
            String periodDayStr = String.valueOf(periodDay);
            // periodModel must be non-null on this path because it is dereferenced before any
            // check.
            if (periodModel.getLastDayCalendar() != null) {
                // Example: the last day three days before presentCalendar gives "4"; a negative
                // count keeps the caller's value.
                int daysBetween = CalendarHelper.daysBetween(periodModel.getLastDayCalendar(), presentCalendar);
                if (daysBetween >= 0) {
                    periodDayStr = String.valueOf(daysBetween + 1);
                }
            }
            // Passes the parsed stage, so "18,3" matches the "18" test in getCycleCalendar.
            Calendar startCalendar = getCycleCalendar(presentCalendar, stage, periodModel);
            return buildRequestInfoFull(presentCalendar, false, startCalendar, isLogin, phaseInfo, periodLengthStr, periodDayStr);
        }
    }

    /**
     * Uses the same ten-day window as buildRequestInfoFull and returns a code string, or a
     * formatted day count when outside the window.
     */
    public String getCycleStatusCode(boolean requiresMockData, Calendar presentCalendar, String phaseInfo, PeriodCycleModel periodModel) {
        String stage = parseStage(phaseInfo);
        boolean isDemo = stage != null && (stage.equals("-1") || stage.equals("19"));
        if (!requiresMockData && !isDemo) {
            Calendar calendar = getCycleCalendar(presentCalendar, stage, periodModel);
            if (calendar == null) {
                return "-4";
            }
            Calendar calendar2 = cloneCalendar(calendar);
            calendar2.add(5, -5);
            Calendar calendar3 = cloneCalendar(calendar);
            calendar3.add(5, 1);
            Calendar calendar4 = cloneCalendar(calendar);
            calendar4.add(5, 4);
            // Example: presentCalendar three days before the window start gives day1 = -3, so the
            // result is formatDays(3).
            int day1 = CalendarHelper.daysBetween(calendar2, presentCalendar);
            int day2 = CalendarHelper.daysBetween(presentCalendar, calendar4);
            if (day1 < 0 || day2 < 0) {
                return UnitTextFormatter.Companion.formatDays(-day1);
            }
            return "-2";
        }
        CalendarHelper.buildCalendar(2022, 5, 14);
        return "-2";
    }

    public String fetchPhaseInfo() {
        return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getPhaseInfo();
    }

    /**
     * Sends id, objCode as "name" and logDate as "log_date" in a JSON body; any exception,
     * including one from building the JSON, yields null.
     */
    public HttpResult postRecord(int id, String objCode, String logDate) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("name", objCode);
            jsonObject.put("log_date", logDate);
            return requestWithoutParse(new HttpHelper(), CalendarApiUrl.REPORT_RECORD_POST.getUrl(), CalendarApiUrl.REPORT_RECORD_POST.getMethod(), new JsonRequestParams(jsonObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The int objCode is sent as the "id" parameter; a failed request returns null.
     */
    public HttpResult queryRecord(int objCode, String logDate) {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", String.valueOf(objCode));
        hashMap.put("log_date", logDate);
        HttpResult res1 = null;
        try {
            res1 = requestWithoutParse(new HttpHelper(), CalendarApiUrl.REPORT_RECORD_QUERY.getUrl(), CalendarApiUrl.REPORT_RECORD_QUERY.getMethod(), new RequestParams(hashMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res1;
    }

    /**
     * A null requestInfo is logged and yields null; a missing request day is sent as an empty date
     * string.
     */
    protected HttpResult requestReport(IntelSyberoReportRequestInfo requestInfo) {
        if (requestInfo == null) {
            Logger2.error(this.logTag, "Intel Sybero Report RequestInfo is mull");
            return null;
        }
        String formattedDate = "";
        if (requestInfo.getDayIndexInfo() != null) {
            formattedDate = PregnancySyncController.getInstance().formatDate(requestInfo.getDayIndexInfo());
        }
        // Arguments map by position to requestReportData's parameters, whose names differ from the
        // keys they end up under.
        return requestReportData(formattedDate, requestInfo.getPhase_info(), requestInfo.isSubscribe(), requestInfo.getPeriod_length(), requestInfo.getPeriod_day(), requestInfo.getOvulation_phase_day(), requestInfo.getOvulation_day(), requestInfo.getStart_date_of_sex(), requestInfo.getEnd_date_of_sex());
    }

    /**
     * Builds the form parameters in a TreeMap, so they are ordered by key; the same date is sent
     * as both "today" and "view_date". Exceptions are printed and give a null result.
     */
    public HttpResult requestReportData(String presentDate, String phaseInfo, boolean isSubscribe,
                                        String periodLength, String periodDay, String startDate,
                                        String endDate, String ovulationDate, String ovulationStatus) {
        HttpResult result = null;
        try {
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("today", presentDate);
            params.put("view_date", presentDate);
            params.put("phase_info", phaseInfo);
            params.put("subscribe", isSubscribe);
            String stage = parseStage(phaseInfo);
            boolean isDemo = (stage != null && (stage.equals("-1") || stage.equals("19")));
            // Cycle details are only sent for subscribers or real (non-demo) phases
            if (isSubscribe || !isDemo) {
                // Keys follow position, not parameter names: startDate is sent as
                // ovulation_phase_day, endDate as ovulation_day, and ovulationDate and
                // ovulationStatus as the sex window start and end.
                params.put("period_length", periodLength);
                params.put("period_day", periodDay);
                params.put("ovulation_phase_day", startDate);
                params.put("ovulation_day", endDate);
                params.put("start_date_of_sex", ovulationDate);
                params.put("end_date_of_sex", ovulationStatus);
            }
            result = requestWithoutParse(new HttpHelper(), CalendarApiUrl.SYBERO_REPORT.getUrl(), CalendarApiUrl.SYBERO_REPORT.getMethod(), new StringRequestParams(params));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * requestInfo must be non-null here, since its phase info is read for parsing even when the
     * request step returned null.
     */
    public IntlSyberoReportEvent fetchReport(boolean isSubscribed, IntelSyberoReportRequestInfo requestInfo) {
        HttpResult httpResult = requestReport(requestInfo);
        return parseReportResponse(requestInfo, httpResult, isSubscribed, requestInfo.getPhase_info());
    }

    /**
     * The periodDay argument lands in createRequestInfo's dayIndex and is incremented there.
     */
    public IntlSyberoReportEvent fetchReportForCalendar(boolean isSubscribed, Calendar presentCalendar, boolean requiresMockData, PeriodCycleModel periodModel, String phaseInfo, int periodLength, int periodDay) {
        IntelSyberoReportRequestInfo requestInfo = createRequestInfo(isSubscribed, presentCalendar, requiresMockData, periodModel, phaseInfo, periodLength, periodDay);
        return fetchReport(isSubscribed, requestInfo);
    }

    /**
     * Same as fetchReportForCalendar with the current moment as the shown day.
     */
    public IntlSyberoReportEvent fetchReportForToday(boolean isSubscribed, boolean requiresMockData, PeriodCycleModel periodModel, String phaseInfo, int periodLength, int periodDay) {
        Calendar presentCalendar = Calendar.getInstance();
        return fetchReportForCalendar(isSubscribed, presentCalendar, requiresMockData, periodModel, phaseInfo, periodLength, periodDay);
    }

}
