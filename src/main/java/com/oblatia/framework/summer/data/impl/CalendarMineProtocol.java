/*
 * Implements the calendar protocol interface by handing every call to a stub that is found at run
 * time; the calendar logic lives in that stub, not here. Each interface method except getValue
 * asks ProtocolInterpreter's default instance for the BaseMethod registered under one fixed stub
 * class name. It then passes its own method name, a fixed int and its arguments, in declared
 * order, to invoke when a value is expected, or to invokeNoResult otherwise. When no stub is
 * registered, it logs an error under the tag "summer" and returns 0, false or null, or simply
 * returns for void methods. The class has no fields, so nothing is carried from one call to the
 * next.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import common.callback.Callback2;

/**
 * The lookup is repeated inside every forwarding method rather than kept in a field, so this
 * object holds no reference that could go stale. The fallback values cannot be told apart from
 * real answers: a caller that gets 0, false or null cannot tell from the value alone whether the
 * stub answered or was absent; only the error log shows the difference.
 */
public class CalendarMineProtocol extends BaseImpl implements com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol{
             /**
              * Sends c and then ps. Arguments reach the stub by position, so swapping the
              * parameter order here would swap them in the stub without any compile error. With no
              * stub, nothing is added and only a log line records the call.
              */
             @Override
    public void addPeriod(Calendar  c,Calendar  ps) {
            // Every method in this class uses this same key string, and its last segment is the
            // text getValue returns, so renaming the stub means editing each of these lines.
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                // The number after the method name goes with every call and differs from method to
                // method. Keep it paired with its name: the two isHavePeriodBetweenCalendars
                // overloads send the same name and differ only in this number and in how many
                // arguments follow.
                method.invokeNoResult("addPeriod",-1312770814,c,ps);
            }else {
            // The message names the interface rather than the stub key it looked up; the tag
            // "summer" is the thing to search for when a calendar call has no effect.
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            }
    }
           /**
            * The outcome comes back through cb, not as a return value. When no stub is found, cb
            * is never called from this class, so a caller waiting on it gets no answer at all.
            */
           @Override
    public void closePregnancy(Calendar  c,Calendar  wr,Callback2<Boolean>  cb) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                method.invokeNoResult("closePregnancy",726076209,c,wr,cb);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            }
    }
           /**
            * Passes the one flag through unchanged. Nothing is returned, and a missing stub drops
            * the notification after logging.
            */
           @Override
    public void doNotificationCalendarChange(boolean  isNewPrgPeriod) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                method.invokeNoResult("doNotificationCalendarChange",1493560008,isNewPrgPeriod);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            }
    }
           /**
            * dayDratevioInt is forwarded as given. No range check happens here, so any int,
            * negatives included, reaches the stub.
            */
           @Override
    public void doNotificationPregnancyModeChange(int  dayDratevioInt) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                method.invokeNoResult("doNotificationPregnancyModeChange",-2124149355,dayDratevioInt);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            }
    }
           /**
            * Takes no arguments, so only the name and the number are sent. Any change this causes
            * happens inside the stub.
            */
           @Override
    public void fixLastPeriodEndCalendar() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                method.invokeNoResult("fixLastPeriodEndCalendar",565222317);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            }
    }
           /**
            * invoke's Object result is cast to Integer and then unboxed to int. The stub must
            * therefore return a non-null Integer: null would throw NullPointerException at the
            * unboxing, and any other type would throw ClassCastException. The calendars are sent
            * as c1, then c2.
            */
           @Override
    public int get2CalendarDaysBetween(Calendar  c1,Calendar  c2) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Integer)method.invoke("get2CalendarDaysBetween",-199533609,c1,c2);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            // Zero may also be a genuine answer from the stub, so a caller cannot use it to detect
            // the missing-stub case.
            return 0;
            }
    }
           /**
            * Returns the stub's Integer unboxed, or 0 without a stub. No limit is placed on the
            * value here.
            */
           @Override
    public int getBabyGender() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Integer)method.invoke("getBabyGender",-465820883);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return 0;
            }
    }
           /**
            * The cast is to Long, so the stub must return a Long object. An Integer would fail the
            * cast with ClassCastException rather than widen, because Java does not convert between
            * boxed types.
            */
           @Override
    public long getBabyOutBirthday() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Long)method.invoke("getBabyOutBirthday",-616072449);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            // The int literal 0 widens to 0L for the long return type.
            return 0;
            }
    }
           /**
            * Hands back whatever int the stub reports. A missing stub also yields 0, so 0 on its
            * own does not prove the stub gave that mode.
            */
           @Override
    public int getCurrentMode() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Integer)method.invoke("getCurrentMode",-39236218);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return 0;
            }
    }
               /**
                * Shares a name with saveFailIsUserDisus further down. Both go through the same
                * stub key, and this class keeps no copy of the value between the two calls.
                */
               @Override
    public int getFailIsUserDisus() {
        BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
        if (method != null){
            return (Integer)method.invoke("getFailIsUserDisus",367614051);
        }else {
        Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
        return 0;
        }
    }
           /**
            * The result is cast from invoke's Object. Null can come from the stub and also from
            * the missing-stub path, so callers have to null-check before reading fields of the
            * Calendar.
            */
           @Override
    public Calendar getFirstDangerDayInFuture() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Calendar)method.invoke("getFirstDangerDayInFuture",-1150817529);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
               /**
                * No arguments are sent. The same Integer-unboxing rule applies as for the other
                * int getters.
                */
               @Override
    public int getHandPeriodDuration() {
        BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
        if (method != null){
            return (Integer)method.invoke("getHandPeriodDuration",385603258);
        }else {
        Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
        return 0;
        }
    }
           /**
            * Sends srcId and casts the reply to String. Null is returned when no stub is
            * registered.
            */
           @Override
    public String getIndentifyString(int  srcId) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (String)method.invoke("getIndentifyString",-49925994,srcId);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
           /**
            * Takes no input; the stub decides the result, which comes back cast to Calendar, or
            * null without a stub.
            */
           @Override
    public Calendar getLastPregnancyEnd() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Calendar)method.invoke("getLastPregnancyEnd",-1799269478);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
           /**
            * Like getLatestPeriodStartCalendar below, this returns the stub's Calendar or null.
            * Nothing here orders the two values or checks that the end comes after the start.
            */
           @Override
    public Calendar getLatestPeriodEndCalendar() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Calendar)method.invoke("getLatestPeriodEndCalendar",-401550405);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
           /**
            * A separate lookup and call from the end getter above, so either result can be null on
            * its own. Code that pairs the two must handle each null case separately.
            */
           @Override
    public Calendar getLatestPeriodStartCalendar() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Calendar)method.invoke("getLatestPeriodStartCalendar",39976898);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
           /**
            * Distinct from getPeriodCircle further down: each has its own name and number, so the
            * stub may answer them differently. This class does not relate the two values.
            */
           @Override
    public int getLocalPeriodCircle() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Integer)method.invoke("getLocalPeriodCircle",145685574);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return 0;
            }
    }
           /**
            * dangerDay is sent as given. Any meaning or bounds for it are decided by the stub, and
            * null is returned if no stub exists.
            */
           @Override
    public Calendar getOvulationCalendar(int  dangerDay) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Calendar)method.invoke("getOvulationCalendar",882708586,dangerDay);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
               /**
                * Although named like a constant, the value is fetched from the stub on every call
                * rather than stored here. It is 0 when the stub is missing, so arithmetic built on
                * it should expect 0, for example as a divisor.
                */
               @Override
    public int getPREGNANCY_LEN() {
        BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
        if (method != null){
            return (Integer)method.invoke("getPREGNANCY_LEN",-1842376147);
        }else {
        Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
        return 0;
        }
    }
           /**
            * The Integer reply is unboxed, so the stub must not return null here either.
            */
           @Override
    public int getPeriodCircle() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Integer)method.invoke("getPeriodCircle",1116642407);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return 0;
            }
    }
           /**
            * A separate call from getHandPeriodDuration above; each returns 0 without a stub.
            */
           @Override
    public int getPeriodDuration() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Integer)method.invoke("getPeriodDuration",-1142119573);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return 0;
            }
    }
           /**
            * index goes through unchecked. Which values are valid, and what happens outside that
            * range, is up to the stub.
            */
           @Override
    public Calendar getPeriodEndCalendar(int  index) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Calendar)method.invoke("getPeriodEndCalendar",-1558755251,index);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
           /**
            * Shares the index parameter with getPeriodEndCalendar, but the two are independent.
            * Reading both for one index performs two lookups and two invocations.
            */
           @Override
    public Calendar getPeriodStartCalendar(int  index) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Calendar)method.invoke("getPeriodStartCalendar",-235732204,index);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
           /**
            * The Integer reply is unboxed to int, or 0 is returned without a stub.
            */
           @Override
    public int getPregnancyDays() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Integer)method.invoke("getPregnancyDays",133542254);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return 0;
            }
    }
           /**
            * Sends startCalendar and returns the stub's Calendar cast from Object. Whether the
            * stub changes the argument or builds a new object is not decided here.
            */
           @Override
    public Calendar getPregnancyEndByCalendarStart(Calendar  startCalendar) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Calendar)method.invoke("getPregnancyEndByCalendarStart",1109988953,startCalendar);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
           /**
            * Takes no argument. The reply is cast to Calendar, with null as the missing-stub
            * result.
            */
           @Override
    public Calendar getPregnancyEndTime() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Calendar)method.invoke("getPregnancyEndTime",-1837924911);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
           /**
            * Sends cal and returns the stub's Calendar or null. No comparison with cal happens in
            * this class.
            */
           @Override
    public Calendar getPregnancyEndTimeBeforeCalendar(Calendar  cal) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Calendar)method.invoke("getPregnancyEndTimeBeforeCalendar",1555383636,cal);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
           /**
            * Shares its terms with getPregnancyYuchanByStart: one sends yuchan, the other a start
            * calendar. Each is its own stub call with its own number, and neither calls the other
            * here.
            */
           @Override
    public Calendar getPregnancyStartByYuchan(Calendar  yuchan) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Calendar)method.invoke("getPregnancyStartByYuchan",-958611662,yuchan);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
           /**
            * No argument; Calendar or null, like the other Calendar getters.
            */
           @Override
    public Calendar getPregnancyStartTime() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Calendar)method.invoke("getPregnancyStartTime",-476127336);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
           /**
            * Sends startCalendar and returns the stub's Calendar cast from Object, or null.
            */
           @Override
    public Calendar getPregnancyYuchanByStart(Calendar  startCalendar) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Calendar)method.invoke("getPregnancyYuchanByStart",-1756956772,startCalendar);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
           /**
            * No argument. The reply is cast to Calendar, and null is returned when no stub is
            * registered.
            */
           @Override
    public Calendar getPregnancyYuchanTime() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Calendar)method.invoke("getPregnancyYuchanTime",2113333298);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
           /**
            * The reply must be a String or null, since it is cast to String.
            */
           @Override
    public String getPregnancyYuchanTimeYearString() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (String)method.invoke("getPregnancyYuchanTimeYearString",1153081472);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
    
    /**
     * The only method here that does no lookup. It returns a constant equal to the last segment of
     * the stub key used everywhere else in this class.
     */
    @Override
    public String getValue(){
        return "CalendarMineProtocolStub";
    }
               /**
                * Sends c and casts the reply to String; null comes back without a stub.
                */
               @Override
    public String getWeekAndDay(Calendar  c) {
        BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
        if (method != null){
            return (String)method.invoke("getWeekAndDay",1389994099,c);
        }else {
        Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
        return null;
        }
    }
           /**
            * Returns the stub's int array as cast from Object. No length is checked here, so
            * callers must check the size before indexing.
            */
           @Override
    public int[] getWeekAndDayInNew() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (int[])method.invoke("getWeekAndDayInNew",1022129196);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
           /**
            * calendar is forwarded and an int array is expected back; null is returned when no
            * stub is found.
            */
           @Override
    public int[] getWeeksAndDaysOfPregnancy(Calendar  calendar) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (int[])method.invoke("getWeeksAndDaysOfPregnancy",-2022700047,calendar);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
           /**
            * The cast to List<Calendar> is unchecked: generics are erased, so only the List type
            * is checked here. An element of another type would fail only when it is read as a
            * Calendar. mContext and urlKey are sent in that order.
            */
           @Override
    public List<Calendar>    getWsjCalendar(Context  mContext,String  urlKey) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (List<Calendar>)method.invoke("getWsjCalendar",1079686140,mContext,urlKey);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return null;
            }
    }
               /**
                * The Boolean reply is unboxed, so the stub must return a non-null Boolean or the
                * unboxing throws NullPointerException.
                */
               @Override
    public boolean hasPeriod() {
        BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
        if (method != null){
            return (Boolean)method.invoke("hasPeriod",-371975941);
        }else {
        Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
        return false;
        }
    }
           /**
            * Returns false when no stub exists, which is the same as a real negative answer.
            */
           @Override
    public boolean hasPregnancy() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("hasPregnancy",1951254963);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
           /**
            * Separate from hasPregnancy, with its own name and number; both fall back to false.
            */
           @Override
    public boolean hasPregnancyBefore() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("hasPregnancyBefore",2121114386);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
           /**
            * Three calendars go out in the order tar, src, des. The comparison is done entirely by
            * the stub, and false is returned if none exists.
            */
           @Override
    public boolean isBetween(Calendar  tar,Calendar  src,Calendar  des) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("isBetween",-1839308380,tar,src,des);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
               /**
                * Pairs by name with setCalendarSundayFirst below, but nothing is stored here.
                * Without a stub this reads false whatever was set before.
                */
               @Override
    public boolean isCalendarSundayFirst() {
        BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
        if (method != null){
            return (Boolean)method.invoke("isCalendarSundayFirst",1141281560);
        }else {
        Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
        return false;
        }
    }
           /**
            * No argument; the Boolean reply is unboxed, or false is returned.
            */
           @Override
    public boolean isEndSet() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("isEndSet",-624739503);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
           /**
            * A void method whose answer, if any, comes through callPregnancy. Without a stub the
            * callback is never invoked from this class, so the caller hears nothing back.
            */
           @Override
    public void isExistDirtyPregnancyWithCompare(Calendar  start,Callback  callPregnancy) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                method.invokeNoResult("isExistDirtyPregnancyWithCompare",326225658,start,callPregnancy);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            }
    }
           /**
            * The synchronous overload: it returns the Boolean directly. The callback overload at
            * the end of the class sends the same method name with a different number and an extra
            * cb argument.
            */
           @Override
    public boolean isHavePeriodBetweenCalendars(Calendar  start,Calendar  end) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("isHavePeriodBetweenCalendars",-1006054720,start,end);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
           /**
            * mContext and selectCalendar are sent in that order. This class does not keep the
            * Context after the call returns.
            */
           @Override
    public boolean isInFirstFivePeriod(Context  mContext,Calendar  selectCalendar) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("isInFirstFivePeriod",-1643066025,mContext,selectCalendar);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
           /**
            * Sends day and unboxes the Boolean reply; false is returned without a stub.
            */
           @Override
    public boolean isInLastPregnancy(Calendar  day) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("isInLastPregnancy",-1171822182,day);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
               /**
                * No argument; false is the missing-stub result.
                */
               @Override
    public boolean isInMotherMode() {
        BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
        if (method != null){
            return (Boolean)method.invoke("isInMotherMode",-86458283);
        }else {
        Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
        return false;
        }
    }
           /**
            * Follows the same pattern as the other mode checks; each mode check here is its own
            * stub call, and this class does not check them against one another.
            */
           @Override
    public boolean isInNormLMode() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("isInNormLMode",967251620);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
           /**
            * No argument is sent; the Boolean reply is unboxed.
            */
           @Override
    public boolean isInPregnancyBabyMode() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("isInPregnancyBabyMode",-1082165833);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
           /**
            * A separate query from isInPregnancyBabyMode. No week count is computed in this class;
            * the stub decides the answer.
            */
           @Override
    public boolean isInPregnancyBabyModeAfter28Week() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("isInPregnancyBabyModeAfter28Week",-789118465);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
           /**
            * Returns the stub's Boolean, or false; nothing here computes months.
            */
           @Override
    public boolean isInPregnancyBabyModeAfterFourMonth() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("isInPregnancyBabyModeAfterFourMonth",-1490693099);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
           /**
            * Independent of the AfterFourMonth check above. Both can return false at once, for
            * example when no stub is registered.
            */
           @Override
    public boolean isInPregnancyBabyModeBeforeThreeMonth() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("isInPregnancyBabyModeBeforeThreeMonth",-1830824904);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
               /**
                * No argument; the Boolean reply is unboxed to boolean, or false is returned.
                */
               @Override
    public boolean isInPregnancyPrepareMode() {
        BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
        if (method != null){
            return (Boolean)method.invoke("isInPregnancyPrepareMode",1812505708);
        }else {
        Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
        return false;
        }
    }
           /**
            * No argument; the reply comes from the stub, or false without one.
            */
           @Override
    public boolean isLovedAfterLastPeriodStart() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("isLovedAfterLastPeriodStart",845131127);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
           /**
            * Returns the stub's Boolean, or false without a stub.
            */
           @Override
    public boolean isNewPregnancyWeightRecord() {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("isNewPregnancyWeightRecord",-808810944);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
           /**
            * Sends mContext only; the Boolean reply must be non-null.
            */
           @Override
    public boolean isServeOpenAveage(Context  mContext) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("isServeOpenAveage",-644114955,mContext);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
           /**
            * Pairs by name with setUserUseAverage below. The value is not kept here, so without a
            * stub this reads false even after a set call.
            */
           @Override
    public boolean isUserUseAverage(Context  mContext) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("isUserUseAverage",1066651266,mContext);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
           /**
            * Sends c1 and c2 in order. The date comparison happens in the stub, and false is
            * returned if none is found.
            */
           @Override
    public boolean isYearMonthDaySame(Calendar  c1,Calendar  c2) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("isYearMonthDaySame",1200801705,c1,c2);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
           /**
            * Unlike closePregnancy, which answers through a callback, this returns its Boolean
            * directly. false covers both a refusal from the stub and a missing stub.
            */
           @Override
    public boolean openPregnancy(Calendar  c,Calendar  wr) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("openPregnancy",-1990968701,c,wr);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
           /**
            * mFlag is forwarded unchanged. Without a stub no event goes out beyond the error log.
            */
           @Override
    public void postEvent(int  mFlag) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                method.invokeNoResult("postEvent",-1130838491,mFlag);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            }
    }
               /**
                * Sends mContext, then diaryArithmeticValue. No value is checked or stored here.
                */
               @Override
    public void putDiary_arithmetic(Context  mContext,int  diaryArithmeticValue) {
        BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
        if (method != null){
            method.invokeNoResult("putDiary_arithmetic",398291735,mContext,diaryArithmeticValue);
        }else {
        Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
        }
    }
           /**
            * Sends date only. Any removal happens in the stub, and a missing stub removes nothing.
            */
           @Override
    public void removeAfterPregnancyMoc(Calendar  date) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                method.invokeNoResult("removeAfterPregnancyMoc",86102070,date);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            }
    }
           /**
            * The list argument is handed over as received. No size or content check happens in
            * this class.
            */
           @Override
    public void removePeriodByStart(ArrayList<Calendar>  fiveDay) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                method.invokeNoResult("removePeriodByStart",-1763236579,fiveDay);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            }
    }
           /**
            * The result arrives through cb. When no stub is registered, cb is never called, so a
            * caller must not block waiting for it.
            */
           @Override
    public void removePregnancyByStart(Calendar  date,Callback2<Boolean>  cb) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                method.invokeNoResult("removePregnancyByStart",2073727814,date,cb);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            }
    }
           /**
            * mContext is forwarded. With no stub, nothing is reset and only the log records the
            * call.
            */
           @Override
    public void resetPragnancyPrepareTime(Context  mContext) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                method.invokeNoResult("resetPragnancyPrepareTime",-1641801871,mContext);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            }
    }
           /**
            * Sends failIsUserDisus. The matching getter fetches the value from the stub again
            * rather than from anything saved here.
            */
           @Override
    public void saveFailIsUserDisus(int  failIsUserDisus) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                method.invokeNoResult("saveFailIsUserDisus",1205115559,failIsUserDisus);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            }
    }
           /**
            * Sends check. Because nothing is stored in this class, isCalendarSundayFirst reflects
            * this call only if the stub keeps the value.
            */
           @Override
    public void setCalendarSundayFirst(boolean  check) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                method.invokeNoResult("setCalendarSundayFirst",1222001764,check);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            }
    }
           /**
            * Sends srcId, then value, and unboxes the Boolean reply. false is returned both when
            * the stub rejects the call and when it is missing.
            */
           @Override
    public boolean setIdentifyModelValue(int  srcId,int  value) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                return (Boolean)method.invoke("setIdentifyModelValue",-1535443188,srcId,value);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            return false;
            }
    }
               /**
                * Sends mContext, then isUse. Without a stub the setting is dropped, and
                * isUserUseAverage then reads false.
                */
               @Override
    public void setUserUseAverage(Context  mContext,boolean  isUse) {
        BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
        if (method != null){
            method.invokeNoResult("setUserUseAverage",1363916094,mContext,isUse);
        }else {
        Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
        }
    }
           /**
            * Four arguments go out in the order mContext, closeCallback, start, end. Without a
            * stub no dialog is shown and closeCallback is never invoked from here.
            */
           @Override
    public void showDratevioDirtyDialogWithSetting(Activity  mContext,Callback  closeCallback,Calendar  start,Calendar  end) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                method.invokeNoResult("showDratevioDirtyDialogWithSetting",1126748131,mContext,closeCallback,start,end);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            }
    }
           /**
            * The callback overload: it passes start, end and cb through invokeNoResult, with a
            * number that differs from the Boolean-returning version. Without a stub, cb is not
            * called.
            */
           @Override
    public void isHavePeriodBetweenCalendars(Calendar  start,Calendar  end,Callback2<Boolean>  cb) {
            BaseMethod method  = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CalendarMineProtocolStub");
            if (method != null){
                method.invokeNoResult("isHavePeriodBetweenCalendars",1396119142,start,end,cb);
            }else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol implements !!!!!!!!!!");
            }
    }
           }
