/*
 * Declares calendar and mode operations under the shadow name CalendarMineProtocolStub. These
 * cover reading period start and end dates, ovulation and pregnancy dates, cycle and period
 * lengths and baby data, checking the current mode, and changing periods, pregnancies and
 * settings. Dates pass as java.util.Calendar objects, and lengths or day counts pass as ints. Most
 * queries return their answer directly. The void overload of isHavePeriodBetweenCalendars,
 * closePregnancy and removePregnancyByStart instead report a Boolean through
 * common.callback.Callback2. isExistDirtyPregnancyWithCompare and
 * showDratevioDirtyDialogWithSetting take the framework Callback instead.
 */
package com.velmefen.seeyou.protocol.stub.calendar;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolShadow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@ProtocolShadow(value = "CalendarMineProtocolStub")
public interface CalendarMineProtocol {

    Calendar getLatestPeriodEndCalendar();

    Calendar getLatestPeriodStartCalendar();

    int getCurrentMode();

    boolean isInPregnancyBabyModeAfterFourMonth();

    int getPREGNANCY_LEN();

    int getLocalPeriodCircle();

    boolean isEndSet();

    Calendar getOvulationCalendar(int nextStartPeriodDays);

    boolean hasPeriod();

    long getBabyOutBirthday();

    Calendar getPregnancyYuchanTime();

    Calendar getPregnancyEndTimeBeforeCalendar(Calendar calendar);

    String getIndentifyString(int updateStatus);

    /**
     * Synchronous form that returns a boolean; the three-argument overload returns void and hands
     * a Boolean to a Callback2.
     */
    boolean isHavePeriodBetweenCalendars(Calendar cal1, Calendar cal2);

    boolean isInPregnancyBabyMode();

    boolean isInNormLMode();

    boolean isLovedAfterLastPeriodStart();

    Calendar getLastPregnancyEnd();

    void postEvent(int timezoneChange);

    void fixLastPeriodEndCalendar();

    void setCalendarSundayFirst(boolean checked);

    boolean isInPregnancyPrepareMode();

    void addPeriod(Calendar cal1, Calendar cal2);

    boolean isServeOpenAveage(Context context);

    Calendar getPregnancyEndTime();

    void isHavePeriodBetweenCalendars(Calendar cal1, Calendar cal2, common.callback.Callback2<Boolean> needUseCallback2);

    void doNotificationPregnancyModeChange(int newModel);

    int getHandPeriodDuration();

    /**
     * Takes an ArrayList rather than any List, so callers holding another List type must copy it
     * into an ArrayList first.
     */
    void removePeriodByStart(ArrayList<Calendar> periodStartCalendars);

    boolean isNewPregnancyWeightRecord();

    void doNotificationCalendarChange(boolean force);

    Calendar getPeriodStartCalendar(int i);

    void isExistDirtyPregnancyWithCompare(Calendar yuchanCalendar, Callback callback);

    void setUserUseAverage(Context context, boolean checked);

    void removeAfterPregnancyMoc(Calendar calendar);

    Calendar getPeriodEndCalendar(int i);

    Calendar getFirstDangerDayInFuture();

    void closePregnancy(Calendar yuchanCalendar, Calendar myCalendar, common.callback.Callback2<Boolean> needUseCallback2);

    boolean isInMotherMode();

    List<Calendar> getWsjCalendar(Context context, String wsjIndex);

    boolean isInFirstFivePeriod(Context context, Calendar calendar);

    boolean isInLastPregnancy(Calendar calendar);

    /**
     * Returns a boolean here, whereas openPregnancy in CalendarRouterMainStub and
     * CalendarRouterProtocol returns void and takes a ResultCallback.
     */
    boolean openPregnancy(Calendar yuchanCalendar, Calendar minCalendar);

    /**
     * Returns a boolean, unlike the setIdentifyModelValue forms in the router interfaces, which
     * all return void.
     */
    boolean setIdentifyModelValue(int mode, int source);

    int getPeriodDuration();

    boolean hasPregnancy();

    int getFailIsUserDisus();

    void resetPragnancyPrepareTime(Context context);

    int getPregnancyDays();

    Calendar getPregnancyStartTime();

    void saveFailIsUserDisus(int fail);

    Calendar getPregnancyYuchanByStart(Calendar l);

    void putDiary_arithmetic(Context context, int united_arithmetic_value);

    boolean isBetween(Calendar akeyCalendar, Calendar yuchanCalendar, Calendar myCalendar);

    int get2CalendarDaysBetween(Calendar fcalendar, Calendar scalendar);

    boolean isUserUseAverage(Context context);

    Calendar getPregnancyEndByCalendarStart(Calendar l);

    void removePregnancyByStart(Calendar liveCalendar, common.callback.Callback2<Boolean> needUseCallback2);

    String getWeekAndDay(Calendar calendar);

    Calendar getPregnancyStartByYuchan(Calendar l);

    String getPregnancyYuchanTimeYearString();

    int[] getWeekAndDayInNew();

    int[] getWeeksAndDaysOfPregnancy(Calendar calendar);

    void showDratevioDirtyDialogWithSetting(Activity context, Callback callback, Calendar liveCalendar, Calendar yuchanCalendar);

    boolean hasPregnancyBefore();

    boolean isInPregnancyBabyModeBeforeThreeMonth();

    int getPeriodCircle();

    int getBabyGender();

    boolean isCalendarSundayFirst();

    boolean isYearMonthDaySame(Calendar calendar1, Calendar calendar2);

    boolean isInPregnancyBabyModeAfter28Week();


}
