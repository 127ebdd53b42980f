/*
 * Lazily created singleton that reads the current baby's birthday and returns it as epoch millis,
 * a Calendar or a yyyy/M/d string. It also holds one calendar router, created in its constructor.
 * The Calendar and text getters both build on getBirthdayMillis and treat a value of zero or less
 * as no birthday.
 */
package com.oblatia.home.proxy;

import android.annotation.SuppressLint;

import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.procotol.router.impl.CalendarRouterMainImpl;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.quavolix.calendar.util.format.DateFormatUtil;

import java.util.Calendar;

public class BabyBirthdayHelper {

    private CalendarRouterMainStub router;

    public static BabyBirthdayHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The instance is created only when getInstance first runs, and class initialisation makes
     * that creation happen once.
     */
    private static class InstanceHolder {
        private static BabyBirthdayHelper instance = new BabyBirthdayHelper();
    }

    public Calendar getBirthdayCalendar() {
        try {
            long startBirthday = getBirthdayMillis();

            if (startBirthday > 0) {
                Calendar calendarStart = (Calendar) Calendar.getInstance().clone();
                calendarStart.setTimeInMillis(startBirthday);
                return calendarStart;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback when there is no birthday or reading it fails: the current date and time, so
        // this method never returns null.
        return Calendar.getInstance();
    }


    /**
     * Returns 0 when there is no current baby.
     */
    public long getBirthdayMillis() {
        long startBirthday = 0;

        BabyModel babyModel = BabyInfoController.getInstance().getCurrentBaby();
        if (babyModel != null) {
            startBirthday = babyModel.getBirthday();
        }
        return startBirthday;
    }


    @SuppressLint("SimpleDateFormat")
    public String getBirthdayText() {
        try {
            long startBirthday = getBirthdayMillis();
            if (startBirthday > 0) {
                Calendar calendarStart = (Calendar) Calendar.getInstance().clone();
                calendarStart.setTimeInMillis(startBirthday);
                // Month and day are not zero-padded, so 5 March 2020 becomes 2020/3/5. With no
                // birthday, the method returns an empty string.
                return DateFormatUtil.getFormatter().format("yyyy/M/d", calendarStart);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    public CalendarRouterMainStub getRouter() {
        return router;
    }

    private BabyBirthdayHelper() {
        router = new CalendarRouterMainImpl();
    }

}
