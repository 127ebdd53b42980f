/*
 * Exposes calendar, period, pregnancy, baby and setting operations to callers that reach it by its
 * protocol name. Nearly every method forwards to an app-wide singleton: CalendarController2 and
 * its cycle, period, pregnancy and record managers, CalendarProviderController, DataSaverHelper,
 * CalendarJsManager, BabyInfoController or PregnancyWeightController. The class holds no fields,
 * so all state it reads or changes lives in those singletons, and two instances behave the same. A
 * few methods compute locally: reminder times built from the first period in the list, a five-day
 * window check and a love-record scan. Asynchronous variants report their result through the
 * callback they receive rather than by return value.
 */
package com.quavolix.calendar.procotol;

import android.app.Activity;
import android.content.Context;

import app.AppContextHolder;
import app.event2.CodedEvent;

import com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightController;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.CalendarProviderController;
import com.quavolix.calendar.controller.DataSaverHelper;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.dirtys.DirtyPairCallback;
import com.quavolix.calendar.dirtys.YucanqiDirtyMixManager;
import com.quavolix.calendar.mananger.IdentifyModeManager;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.mananger.PrepareReminderHelper;
import com.quavolix.calendar.mananger.js.CalendarJsManager;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import common.callback.Callback2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import callback.ResultCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * The protocol key is the literal class name, so renaming the class does not change how callers
 * find it, but changing this string does.
 */
@Protocol("CalendarMineProtocolStub")
public class CalendarMineProtocolStub {

    public void removePeriodByStart(ArrayList<Calendar> removedCalendarList){
        // The second argument is null, so the removal runs without any completion callback.
        CalendarController2.getInstance().removePeriods(removedCalendarList, null);
    }

    public void saveFailIsUserDisus(int type){
        DataSaverHelper.getInstance().setUserDisuse(type);
    }

    public int getFailIsUserDisus(){
        return DataSaverHelper.getInstance().getUserDisuse();
    }

    public void resetPragnancyPrepareTime(Context context){
        PrepareReminderHelper.savePrepareTime(context);
    }

    public boolean isInMotherMode(){
        // The four mode checks below each forward to a differently numbered cycle-manager
        // predicate, while getCurrentMode returns the raw mode int without translating it.
        return CalendarController2.getInstance().getCycleManager().isModeThree();
    }

    public boolean isInPregnancyBabyMode(){
        return CalendarController2.getInstance().getCycleManager().isModeOne();
    }

    public int getCurrentMode(){
        return CalendarController2.getInstance().getCycleManager().getMode();
    }

    public boolean isInNormLMode(){
        return CalendarController2.getInstance().getCycleManager().isModeZero();
    }

    public boolean isInPregnancyPrepareMode() {
        return CalendarController2.getInstance().getCycleManager().isModeTwo();
    }

    public void openPregnancy(Calendar babyBirthday, Calendar yuchan, ResultCallback openCallback ){
        CalendarController2.getInstance().getCurrentPregnancyManager().savePregnancy(babyBirthday,yuchan,openCallback);
    }

    public void closePregnancy(Calendar babyBirthday, Calendar lastPeriodStart, Callback2<Boolean> closeCallback){
        CalendarController2.getInstance().getCurrentPregnancyManager().finishPregnancy(babyBirthday,lastPeriodStart,closeCallback);
    }

    public Calendar getLatestPeriodStartCalendar(){
        return CalendarController2.getInstance().getCurrentPeriodManager().getFirstStart();
    }

    public Calendar getLatestPeriodEndCalendar(){
        return CalendarController2.getInstance().getCurrentPeriodManager().getFirstEnd();
    }

    public boolean isEndSet(){
        return CalendarController2.getInstance().getCurrentPeriodManager().isEndSet();
    }

    public Calendar getPregnancyStartByYuchan(Calendar yuchanCalendar){
        return CalendarController2.getInstance().getCurrentPregnancyManager().getStartDateByDueDate(yuchanCalendar);
    }

    public Calendar getBabyBirthDay(){
        return CalendarController2.getInstance().getCalendarDataManager().getBabyBirthday();
    }

    public boolean isInPregnancyBabyModeAfter28Week(){
        return CalendarController2.getInstance().getCurrentPregnancyManager().isPastTwentyEightWeeks();
    }

    public void postEvent(int gotoRex){
        if (gotoRex == 1){
            // Any value other than 1, including 0 or negative numbers, posts the 1004 event; only
            // exactly 1 posts 1005.
            EventBus.getDefault().post(new CodedEvent<>(1005));
        }else {
            EventBus.getDefault().post(new CodedEvent<>(1004));
        }
    }

    public Calendar getFirstDangerDayInFuture(){
        return CalendarProviderController.getInstance().getFirstDangerDayInFuture();
    }

    public int getPREGNANCY_LEN(){
        // Returns a fixed value; no pregnancy manager data is consulted, so it does not change
        // with the stored pregnancy.
        return 280;
    }

    public void removePregnancyByStart(Calendar startTime, Callback2<Boolean> callback){
        CalendarController2.getInstance().getCurrentPregnancyManager().terminateAndSync(startTime,callback);
    }

    public int getHandPeriodDuration(){
        // Looks up whatever implementation is registered for SeeyouRouterToCalendarStub through
        // the default ProtocolInterpreter and returns its value, so the result depends on that
        // registration and not on this class.
        return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getHandPeriodDuration();
    }

    public Calendar getLastPregnancyEnd(){
        return CalendarController2.getInstance().getCurrentPregnancyManager().getLatestEndDate();
    }

    public boolean isHavePeriodBetweenCalendars(Calendar start, Calendar end) {
        List<PeriodModel> list = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodsInRange(start, end);
        // A null list and an empty list both give false.
        return list != null && !list.isEmpty();
    }

    public boolean isInPregnancyBabyModeBeforeThreeMonth(){
        return CalendarController2.getInstance().getCurrentPregnancyManager().isWithinFirstThreeMonths();
    }

    public boolean isInPregnancyBabyModeAfterFourMonth(){
        return CalendarController2.getInstance().getCurrentPregnancyManager().isPastFourMonths();
    }

    public boolean setIdentifyModelValue(int identifyModel,int v){
       // Returns the cycle manager's own success flag for switching to identifyModel with source
       // v.
       return CalendarController2.getInstance().getCycleManager().switchToModeWithSource(identifyModel,v);
    }

    public String getIndentifyString(int identifyModel) {
        CalendarController2.getInstance().getCycleManager();
        // The name comes from the static IdentifyModeManager.getModeName, so it depends only on
        // identifyModel and not on the current mode.
        return IdentifyModeManager.getModeName(identifyModel);
    }

    public Calendar getPregnancyEndByCalendarStart(Calendar v){
        return CalendarController2.getInstance().getCurrentPregnancyManager().getEndDateByStartDate(v);
    }

    public boolean isUserUseAverage(Context context){
        return CalendarJsManager.getInstance(context).isAverageUserEnabled();
    }

    public boolean isServeOpenAveage(Context context){
        return CalendarJsManager.getInstance(context).isUseServerPeriodAvg();
    }

    public void putDiary_arithmetic(Context context,int v){
        CalendarJsManager.getInstance(context).reportUserDisuse(v);
    }

    public void setUserUseAverage(Context context,boolean v){
        CalendarJsManager.getInstance(context).setAverageUserDisuse(v);
    }

    public boolean isCalendarSundayFirst(){
        return DataSaverHelper.getInstance().isSunday();
    }

    public void setCalendarSundayFirst(boolean v){
        DataSaverHelper.getInstance().setIsSunday(v);
        // The preference is saved first, then the static CalendarHelper.sundayFirst flag is
        // updated before notifying, so code run by the notification that reads that flag already
        // sees the new value.
        CalendarHelper.sundayFirst = v;
        // Uses the application context from AppContextHolder, so the caller does not need to
        // supply one.
        CalendarController2.getInstance().notifyStateChanged(AppContextHolder.getContext(),v);
    }

    public void showDratevioDirtyDialogWithSetting(Activity activity, Callback callback, Calendar startCalendar, Calendar endCalendar){
        YucanqiDirtyMixManager.showDirtyCalendarDialog(activity,callback,startCalendar,endCalendar);
    }

    @Deprecated
    public Calendar getNextPeriodStart(Context context, int cycles){
        // The context argument is ignored; this forwards to getPeriodStartCalendar with the same
        // cycle index.
        return getPeriodStartCalendar(cycles);
    }

    public Calendar getPeriodStartCalendar(int cycles){
        return CalendarProviderController.getInstance().getCycleStartAt(cycles);
    }

    @Deprecated
    public Calendar getNextPeriodEnd(Context context, int cycles){
        // The context is ignored and useDirtys is fixed to true, so this matches
        // getPeriodLastCalendar(cycles, true).
        return getPeriodLastCalendar(cycles,true);
    }

    public Calendar getPeriodLastCalendar(int cycles, boolean useDirtys){
        return CalendarProviderController.getInstance().getCycleLastDayAt(cycles,useDirtys);
    }

    public Calendar getPeriodEndCalendar(int cycles){
        return CalendarProviderController.getInstance().getCycleEndAt(cycles);
    }

    public Calendar getOvulationCalendar(int cycles){
        return CalendarProviderController.getInstance().getOvulationDateAt(cycles);
    }

    public int getBabyGender(){
        // Both baby getters fall back to 0 when there is no current baby, so callers cannot tell a
        // stored 0 from a missing baby.
        BabyModel babyModel = BabyInfoController.getInstance().getCurrentBaby();
        if(babyModel!=null) {
            return babyModel.getGender();
        }
        return 0;
    }

    public long getBabyOutBirthday(){
        BabyModel babyModel = BabyInfoController.getInstance().getCurrentBaby();
        if(babyModel!=null) {
            return babyModel.getBirthday();
        }
        return 0L;
    }

    public int[] getWeeksAndDaysOfPregnancy(Calendar v){
        return CalendarController2.getInstance().getCurrentPregnancyManager().getWeeksAndDaysAt(v);
    }

    public Calendar getPregnancyEndTimeBeforeCalendar(Calendar v){
        return CalendarController2.getInstance().getCurrentPregnancyManager().getFirstEndDateBefore(v);
    }

    public Calendar getPregnancyStartTime(){
        return CalendarController2.getInstance().getCurrentPregnancyManager().getCurrentStartDate();
    }

    public int getPregnancyDays(){
        return CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyDays();
    }

    public boolean isLovedAfterLastPeriodStart(){
        // Without period data there is no latest start to compare against, so the answer is false.
        if(CalendarController2.getInstance().getCurrentPeriodManager().hasData()){
            Calendar cR = getLatestPeriodStartCalendar();
            List<CalendarRecordModel> modelList = CalendarController2.getInstance().getCurrentRecordManager().getRecords();
            // An empty record list returns false before the loop runs.
            int j = modelList.size();
            if(j==0){
                return false;
            }
            for (int i = 0; i <j ; i++) {
                if(modelList.get(i).hasLoveRecord()){
                    // Returns on the first record that has a love record and for which
                    // CalendarHelper.w of the latest period start and the record date is at least
                    // 0; records failing either test are skipped.
                    if(CalendarHelper.w(cR,modelList.get(i).getmCalendar()) >=0){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void isExistDirtyPregnancyWithCompare(Calendar f,Callback callback){
        YucanqiDirtyMixManager.queryDirtyByCalendar(f, new DirtyPairCallback<YucanqiDirtyMixManager.PregnancyPair>() {
           @Override
           public void invoke(YucanqiDirtyMixManager.PregnancyPair pregnancyPair) {
               if(callback != null){
                   // True only when the pair is non-null and its dirty list is non-null and
                   // non-empty; a null callback means the result is dropped.
                   boolean needUpdate = pregnancyPair !=null && pregnancyPair.getDirtyList() !=null && !pregnancyPair.getDirtyList().isEmpty();
                   callback.call(needUpdate);
               }
           }
        });
    }

    public boolean isYearMonthDaySame(Calendar f,Calendar l){
       return CalendarHelper.isSameDay(f,l);
    }

    public boolean isBetween(Calendar calendar, Calendar start, Calendar end){
        // The argument order is changed here: the helper takes start and end first and the tested
        // calendar last.
        return CalendarHelper.isInclusiveRange(start, end, calendar);
    }

    public void removeAfterPregnancyMoc(Calendar mEndCalendar){
        // The first argument is null and the message is empty; the real work is in onExecute,
        // whose return value goes back to the controller.
        ManualOvulationController.getInstance().executeWithDialog(null, "", new ManualOvulationController.OvulationCallback() {
            @Override
            public void onDo(boolean isDo) {

            }

            @Override
            public Object onExecute() {
                // A clone of mEndCalendar is passed, so the manager works on a copy and the
                // caller's calendar object is not shared with it.
                Calendar realEnd = CalendarController2.getInstance().getCurrentPeriodManager().getNextStartOrPregnancy((Calendar) mEndCalendar.clone());
                if (realEnd == null) {
                    // With no later period start or pregnancy, the search window ends at the
                    // current time.
                    realEnd = Calendar.getInstance();
                }
                // Searches for record times between the given end and the resolved window end,
                // both as epoch milliseconds.
                return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(mEndCalendar.getTimeInMillis(), realEnd.getTimeInMillis());
            }

            @Override
            public void cancel() {

            }
        }, false);
    }

    public int get2CalendarDaysBetween(Calendar start,Calendar end){
        // Returns CalendarHelper.w of the two calendars unchanged, in the order given.
        return CalendarHelper.w(start, end);
    }

    @Deprecated
    public Calendar getCalenderPeriodEnd(String hourMin){
        PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
        Calendar nowCalendar = Calendar.getInstance();
        int originalPeriodDuration = periodManager.getDuration();

        // Despite its name, periodDuration holds the cycle length, while originalPeriodDuration
        // holds the period length.
        int periodDuration = periodManager.getCycleLength();
        try {
            Calendar startCalendar = periodManager.getFirstStart();
            if(startCalendar==null){
                return null;
            }
            // Worked case: start D, cycle 28, duration 5, end set. giveUpCalendar becomes D+28
            // days, or a copy of now if D+28 has already passed. Without an end set it stays at D.
            Calendar giveUpCalendar = (Calendar) startCalendar.clone();
            if(periodManager.isEndSet()) {
                giveUpCalendar.add(Calendar.DAY_OF_YEAR, periodDuration);
                if(giveUpCalendar.before(nowCalendar)){
                    //放弃算法，取当前天
                    giveUpCalendar=(Calendar)nowCalendar.clone();
                }
            }
            Calendar resultCalendar = (Calendar) giveUpCalendar.clone();
            // Continuing the case, the result is giveUpCalendar plus 4 days, the last day of a
            // 5-day period.
            resultCalendar.add(Calendar.DAY_OF_YEAR, originalPeriodDuration-1);

            // hourMin must look like "21:30"; a null value, a missing colon or non-numeric parts
            // throw, and the catch below turns that into a null return.
            String[] hourMinArray=hourMin.split(":");
            int hourOfDay=Integer.valueOf(hourMinArray[0]);
            int minute=Integer.valueOf(hourMinArray[1]);
            resultCalendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
            resultCalendar.set(Calendar.MINUTE,minute);
            // Seconds are set to 1, so "21:30" gives 21:30:01 on the computed day.
            resultCalendar.set(Calendar.SECOND,1);

            if(nowCalendar.after(resultCalendar)){
                resultCalendar =(Calendar)giveUpCalendar.clone();
                // If that moment is already past, the target moves one cycle on from
                // giveUpCalendar: with cycle 28 and duration 5 that is giveUpCalendar plus 32
                // days.
                resultCalendar.add(Calendar.DAY_OF_YEAR, periodDuration+originalPeriodDuration-1);

            }
            return resultCalendar;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    public List<Calendar> getWsjCalendar(Context context,String time){
        List<Calendar> list=new ArrayList<>();
        try {
            PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
            // Only the first entry of the period list is used; an empty list yields an empty
            // result.
            List <PeriodModel> periodModels = periodManager.getPeriodList();
            if(periodModels.size()==0){
                return list;
            }
            PeriodModel periodModel = periodModels.get(0);
            Calendar startCalendar = periodModel.getStartCalendar();
            Calendar endCalendar = periodModel.getEndCalendar();
            String[] hourMinArray=time.split(":");
            int hourOfDay=Integer.valueOf(hourMinArray[0]);
            int minute=Integer.valueOf(hourMinArray[1]);
            // The two early returns leave the list empty depending on CalendarHelper.w between the
            // period end and now, and between now and the period start.
            if(CalendarHelper.w(endCalendar,Calendar.getInstance())>0){
                return list;
            }
            if(CalendarHelper.w(Calendar.getInstance(), startCalendar) > 0) {
                return list;
            }
            // The loop count is one more than CalendarHelper.w of start and end, capped at 5; for
            // example, a value of 6 gives 7, which the cap cuts to 5 days.
            int duration = CalendarHelper.w(startCalendar, endCalendar) + 1;
            // 最多取经期的前5天
            for (int i = 0; i < duration && i < 5; i++) {
                Calendar dayCalendar =(Calendar) startCalendar.clone();
                dayCalendar.add(Calendar.DATE, i);
                dayCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                dayCalendar.set(Calendar.MINUTE, minute);
                dayCalendar.set(Calendar.SECOND, 1);


                // A day is kept only when CalendarHelper.w of now and that day is at least 0 and
                // its hh:mm:01 moment has not yet passed, so times earlier today are dropped.
                if(CalendarHelper.w(Calendar.getInstance(), dayCalendar) >=0
                        &&dayCalendar.getTimeInMillis()-Calendar.getInstance().getTimeInMillis()>=0) {

                    list.add((Calendar) dayCalendar.clone());
                }
            }
        }catch (Exception e){
            // Because the list is returned after the catch, an exception part way through the loop
            // still returns the days collected before it.
            e.printStackTrace();
        }
        return list;
    }


    public boolean isInFirstFivePeriod(Context context, Calendar dateCalendar) {
        try {
            PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
            List <PeriodModel> periodModels = periodManager.getPeriodList();
            if(periodModels.size()==0){
                return false;
            }
            PeriodModel periodModel = periodModels.get(0);
            Calendar startCalendar = periodModel.getStartCalendar();
            Calendar endCalendar = periodModel.getEndCalendar();
            Calendar fiveStartCalendar = (Calendar) startCalendar.clone();
            // fiveStartCalendar is the fifth day of the period, start plus 4 days.
            fiveStartCalendar.add(Calendar.DATE,4);
            // When CalendarHelper.w of start and end is 5 or more, the window runs from start to
            // fiveStartCalendar. Otherwise it runs from start to the period's own end, with both
            // bounds tested with at least 0.
            if(CalendarHelper.w(startCalendar,endCalendar)>=5){
                if (CalendarHelper.w(startCalendar, dateCalendar) >= 0 && CalendarHelper.w(dateCalendar, fiveStartCalendar) >= 0) {
                    return true;
                }
            }else {
                if (CalendarHelper.w(startCalendar, dateCalendar) >= 0 && CalendarHelper.w(dateCalendar, endCalendar) >= 0) {
                    return true;
                }
            }
        }catch (Exception e){
            // Any exception, including a null start, end or dateCalendar, results in false.
            e.printStackTrace();
        }
        return false;
    }

    public String getWeekAndDay(Calendar calendar) {
        return CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyWeekText(calendar);
    }

    public boolean isNewPregnancyWeightRecord(){
        return PregnancyWeightController.getInstance().isPregnant();
    }

    public int[] getWeekAndDayInNew() {
        return CalendarController2.getInstance().getCurrentPregnancyManager().getWeekAndDayNow();
    }

    @Deprecated
    public Calendar getNextPeriodStart(int origin){
        // Same as getPeriodStartCalendar with origin as the cycle index.
        return getPeriodStartCalendar(origin);
    }

    public String getPregnancyYuchanTimeYearString(){
        return CalendarController2.getInstance().getCurrentPregnancyManager().getDueDateString();
    }

    public Calendar getPregnancyYuchanByStart(Calendar start){
        return CalendarController2.getInstance().getCurrentPregnancyManager().calculateDueDate(start);
    }

    public Calendar getPregnancyYuchanTime(){
        return CalendarController2.getInstance().getCurrentPregnancyManager().getExpectedDueDate();
    }

    /**
     * 判断日期是否在末次怀孕区间内
     */
    public boolean isInLastPregnancy(Calendar calendar) {
        return CalendarController2.getInstance().getCurrentPregnancyManager().isDateInPregnancy(calendar);
    }

    public Calendar getPregnancyEndTime(){
        return CalendarController2.getInstance().getCurrentPregnancyManager().getLatestEndDate();
    }

    /**
     * 是否有怀孕经历
     */
    public boolean hasPregnancyBefore() {
        return CalendarController2.getInstance().getCurrentPregnancyManager().hasPastPregnancy();
    }

    public int getPeriodDuration(){
        // The period length comes from CalendarController2 itself, not from the current period
        // manager used by getPeriodCircle below.
        return CalendarController2.getInstance().getPeriodDuration();
    }

    public int getPeriodCircle(){
        return CalendarController2.getInstance().getCurrentPeriodManager().getCycleLength();
    }

    public int getLocalPeriodCircle(){
        // getPeriodCircle returns getCycleLength while this one returns getCycleSetting; the two
        // are separate manager values and may differ.
        return CalendarController2.getInstance().getCurrentPeriodManager().getCycleSetting();
    }

    public boolean hasPeriod(){
        return CalendarController2.getInstance().getCurrentPeriodManager().hasData();
    }

    public void doNotificationCalendarChange(boolean isPeriodEndChanged){
        CalendarController2.getInstance().notifyEnabledChanged(isPeriodEndChanged);
    }

    public void doNotificationPregnancyModeChange(int type){
        CalendarController2.getInstance().notifyModeChanged(type);
    }

    public void fixLastPeriodEndCalendar(){
        CalendarController2.getInstance().getCurrentPeriodManager().fixLastPeriodEnd();
    }

    public void isHavePeriodBetweenCalendars(Calendar start, Calendar end, final Callback2<Boolean> callBack) {
        // The range lookup runs as a TaskGroupHelper task with the application context, and the
        // answer arrives in onFinish rather than as a return value.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                List<PeriodModel> list = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodsInRange(start, end);
                // Like the synchronous overload, a null or empty list gives false.
                if (list != null && !list.isEmpty()) return true;
                return false;
            }

            @Override
            public void onFinish(Object o) {
                if (callBack != null) {
                    // Any non-Boolean result, including null, is reported as false, so a non-null
                    // callback is called exactly once per finished task.
                    if (o instanceof Boolean) callBack.call((Boolean) o);
                    else callBack.call(Boolean.FALSE);
                }
            }
        });
    }

    /**
     * 在原经期基础上，新增某段日期的经期
     */
    public void addPeriod(Calendar startCalendar, Calendar endCalendar) {
        // The new range is handed to the period manager as given; any merging with existing
        // periods is up to that manager.
        CalendarController2.getInstance().getCurrentPeriodManager().addPeriod(startCalendar, endCalendar);
    }
}
