/*
 * Exposes a held calendar protocol object through integer keys. Dozens of queries about periods,
 * pregnancy dates, weeks and modes go through invoke. Updates such as adding or removing periods,
 * opening or closing pregnancies and saving settings go through invokeNoResult. Each case unpacks
 * objects by position and casts it to the target's parameter types, so the caller must use the
 * exact argument list that belongs to each key. invokeT matches no key, and setImpl accepts only
 * instances of the same protocol class.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.Callback;

import java.util.ArrayList;
import java.util.Calendar;

import common.callback.Callback2;
import callback.ResultCallback;

public class CalendarMineProtocolStub extends BaseMethod {
    /**
     * The fully qualified type is required because this wrapper has the same simple name, which
     * would otherwise refer to the wrapper itself.
     */
    private com.quavolix.calendar.procotol.CalendarMineProtocolStub impl = new com.quavolix.calendar.procotol.CalendarMineProtocolStub();

    @Override
    public Class getImplClass() {
        return com.quavolix.calendar.procotol.CalendarMineProtocolStub.class;
    }

    @Override
    public Object invoke(String methodName, int key, Object... objects) {
        // There is no default branch: every case returns, so only unmatched keys reach the log and
        // the null return after the switch.
        switch (key) {
            case 2121114386:
                return impl.hasPregnancyBefore();
            case 1141281560:
                return impl.isCalendarSundayFirst();
            case -371975941:
                return impl.hasPeriod();
            case -644114955:
                return impl.isServeOpenAveage((Context) objects[0]);
            case 1116642407:
                return impl.getPeriodCircle();
            case 145685574:
                return impl.getLocalPeriodCircle();
            case 39976898:
                return impl.getLatestPeriodStartCalendar();
            case 1066651266:
                return impl.isUserUseAverage((Context) objects[0]);
            case 1200801705:
                // Both objects[0] and objects[1] must be Calendar instances. A Date or a
                // millisecond Long fails the cast.
                return impl.isYearMonthDaySame((Calendar) objects[0], (Calendar) objects[1]);
            case 1079686140:
                return impl.getWsjCalendar((Context) objects[0], (String) objects[1]);
            case 1555383636:
                return impl.getPregnancyEndTimeBeforeCalendar((Calendar) objects[0]);
            case -39236218:
                return impl.getCurrentMode();
            case -1082165833:
                return impl.isInPregnancyBabyMode();
            case -958611662:
                return impl.getPregnancyStartByYuchan((Calendar) objects[0]);
            case -86458283:
                return impl.isInMotherMode();
            case -235732204:
                return impl.getPeriodStartCalendar((Integer) objects[0]);
            case -1006054720:
                return impl.isHavePeriodBetweenCalendars((Calendar) objects[0], (Calendar) objects[1]);
            case -834686653:
                // getNextPeriodStart has two forms. This key passes only an Integer, while
                // -1005982534 further down passes a Context and an Integer, so the argument layout
                // must match the key.
                return impl.getNextPeriodStart((Integer) objects[0]);
            case -789118465:
                return impl.isInPregnancyBabyModeAfter28Week();
            case -1936302285:
                // The Integer is objects[1], not objects[0], because the Context comes first.
                return impl.getNextPeriodEnd((Context) objects[0], (Integer) objects[1]);
            case -1799269478:
                return impl.getLastPregnancyEnd();
            case -1005982534:
                return impl.getNextPeriodStart((Context) objects[0], (Integer) objects[1]);
            case -465820883:
                return impl.getBabyGender();
            case -1171822182:
                return impl.isInLastPregnancy((Calendar) objects[0]);
            case -1150817529:
                return impl.getFirstDangerDayInFuture();
            case -1142119573:
                return impl.getPeriodDuration();
            case -199533609:
                // Example: invoke(name, -199533609, a, b), with a and b as Calendars, calls
                // get2CalendarDaysBetween(a, b). Passing them reversed also reverses the target's
                // parameters.
                return impl.get2CalendarDaysBetween((Calendar) objects[0], (Calendar) objects[1]);
            case 1812505708:
                return impl.isInPregnancyPrepareMode();
            case -1643066025:
                return impl.isInFirstFivePeriod((Context) objects[0], (Calendar) objects[1]);
            case -1535443188:
                // Although the target sets a value, it is reached through invoke, so its return
                // value comes back to the caller.
                return impl.setIdentifyModelValue((Integer) objects[0], (Integer) objects[1]);
            case 1109988953:
                return impl.getPregnancyEndByCalendarStart((Calendar) objects[0]);
            case -1885909057:
                return impl.getCalenderPeriodEnd((String) objects[0]);
            case -1527010406:
                // Takes an Integer then a Boolean. Primitives from the caller are boxed by
                // varargs, so both casts succeed.
                return impl.getPeriodLastCalendar((Integer) objects[0], (Boolean) objects[1]);
            case 385603258:
                return impl.getHandPeriodDuration();
            case -1837924911:
                return impl.getPregnancyEndTime();
            case 1153081472:
                return impl.getPregnancyYuchanTimeYearString();
            case 1389994099:
                return impl.getWeekAndDay((Calendar) objects[0]);
            case 845131127:
                return impl.isLovedAfterLastPeriodStart();
            case 1022129196:
                return impl.getWeekAndDayInNew();
            case 2113333298:
                return impl.getPregnancyYuchanTime();
            case 133542254:
                return impl.getPregnancyDays();
            case -476127336:
                // Same key and target name as in CalendarForMineShadow, but here the call reaches
                // this protocol object, so the result depends on which wrapper receives it.
                return impl.getPregnancyStartTime();
            case -624739503:
                return impl.isEndSet();
            case -2022700047:
                return impl.getWeeksAndDaysOfPregnancy((Calendar) objects[0]);
            case -616072449:
                return impl.getBabyOutBirthday();
            case -1842376147:
                return impl.getPREGNANCY_LEN();
            case -1830824904:
                return impl.isInPregnancyBabyModeBeforeThreeMonth();
            case -1756956772:
                return impl.getPregnancyYuchanByStart((Calendar) objects[0]);
            case 367614051:
                return impl.getFailIsUserDisus();
            case -1839308380:
                // Takes three calendars in order. objects with fewer than three entries throws
                // ArrayIndexOutOfBoundsException before the target runs.
                return impl.isBetween((Calendar) objects[0], (Calendar) objects[1], (Calendar) objects[2]);
            case -1716998199:
                return impl.getBabyBirthDay();
            case -1558755251:
                return impl.getPeriodEndCalendar((Integer) objects[0]);
            case -1490693099:
                return impl.isInPregnancyBabyModeAfterFourMonth();
            case -808810944:
                return impl.isNewPregnancyWeightRecord();
            case -401550405:
                return impl.getLatestPeriodEndCalendar();
            case -49925994:
                return impl.getIndentifyString((Integer) objects[0]);
            case 882708586:
                return impl.getOvulationCalendar((Integer) objects[0]);
            case 967251620:
                return impl.isInNormLMode();
        }
        methodName.split("$");
        Log.e("summer", "not found implements method com.quavolix.calendar.procotol.CalendarMineProtocolStub$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int key, Object... objects) {
        switch (key) {
            case 398291735:
                impl.putDiary_arithmetic((Context) objects[0], (Integer) objects[1]);
                break;
            case -1723419532:
                // This path returns nothing to the caller, so the ResultCallback in objects[2] is
                // the only object handed over that can report back.
                impl.openPregnancy((Calendar) objects[0], (Calendar) objects[1], (ResultCallback) objects[2]);
                break;
            case 565222317:
                impl.fixLastPeriodEndCalendar();
                break;
            case 1222001764:
                impl.setCalendarSundayFirst((Boolean) objects[0]);
                break;
            case -1763236579:
                // The raw ArrayList cast checks only the list type, not its elements. An element
                // of the wrong type fails only where the target uses it.
                impl.removePeriodByStart((ArrayList) objects[0]);
                break;
            case 326225658:
                // Dispatched as void, so any answer has to come through the Callback in
                // objects[1].
                impl.isExistDirtyPregnancyWithCompare((Calendar) objects[0], (Callback) objects[1]);
                break;
            case -1130838491:
                impl.postEvent((Integer) objects[0]);
                break;
            case 1363916094:
                impl.setUserUseAverage((Context) objects[0], (Boolean) objects[1]);
                break;
            case -1312770814:
                impl.addPeriod((Calendar) objects[0], (Calendar) objects[1]);
                break;
            case -1641801871:
                impl.resetPragnancyPrepareTime((Context) objects[0]);
                break;
            case 86102070:
                impl.removeAfterPregnancyMoc((Calendar) objects[0]);
                break;
            case 1493560008:
                impl.doNotificationCalendarChange((Boolean) objects[0]);
                break;
            case -2124149355:
                impl.doNotificationPregnancyModeChange((Integer) objects[0]);
                break;
            case 1396119142:
                // This is the callback form of isHavePeriodBetweenCalendars. The two-argument form
                // with a direct result is keyed -1006054720 under invoke, so the same name is
                // reachable from both methods, depending on the key.
                impl.isHavePeriodBetweenCalendars((Calendar) objects[0], (Calendar) objects[1], (Callback2) objects[2]);
                break;
            case 2073727814:
                impl.removePregnancyByStart((Calendar) objects[0], (Callback2) objects[1]);
                break;
            case 726076209:
                // Two Calendar entries come before the Callback2. Sending an Integer second, as
                // CalendarForMineShadow's closePregnancy expects, fails the cast here.
                impl.closePregnancy((Calendar) objects[0], (Calendar) objects[1], (Callback2) objects[2]);
                break;
            case 1126748131:
                // Takes four entries: Activity, Callback, then two Calendars. Here the callback
                // sits second rather than last as in most other cases.
                impl.showDratevioDirtyDialogWithSetting((Activity) objects[0], (Callback) objects[1], (Calendar) objects[2], (Calendar) objects[3]);
                break;
            case 1205115559:
                impl.saveFailIsUserDisus((Integer) objects[0]);
                break;
            default:
                // Unknown keys are logged and dropped: no exception reaches the caller, and no
                // callback passed in objects is called.
                Log.e("summer", "not found implements method com.quavolix.calendar.procotol.CalendarMineProtocolStub$" + methodName + "\"   !!!!!!!!!!!!!!");
                break;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int key, Object... objects) {
        methodName.split("$");
        // Matches no key in this class, so a typed call always gets null after the log line.
        Log.e("summer", "not found implements method com.quavolix.calendar.procotol.CalendarMineProtocolStub$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // instanceof is false for null and for other types, so those leave the current impl
        // untouched.
        if (impl instanceof com.quavolix.calendar.procotol.CalendarMineProtocolStub) this.impl = (com.quavolix.calendar.procotol.CalendarMineProtocolStub) impl;
    }
}
