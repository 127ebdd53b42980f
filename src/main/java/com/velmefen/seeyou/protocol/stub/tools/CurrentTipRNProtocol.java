/*
 * Answers protocol calls from pages with tool data: an empty step-count object, a JSON tip summary
 * of the current period, stored GPS details and an image-preview launch, and also takes requests
 * to sync data or toggle today's habit flags. Handlers that return data build a JSON string. They
 * hand it to the caller's ResultCallback when one is passed, and otherwise dispatch it through the
 * JS bridge to a web view under the route name. The tip summary is filled only in identity mode 0
 * and ends with per-habit counts from addHabitDatas, whose type codes 1 to 7 are the codes
 * doSyncHabitByRN accepts.
 */
package com.velmefen.seeyou.protocol.stub.tools;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.model.HabitRNModel;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.analysis.HabitManagerCalendar;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.sync.SynchroController;
import com.quavolix.calendar.util.DateFormatUtil;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.home.tips.controller.TipsManager;
import com.oblatia.community.views.previewimage.PreviewImageWithDragCloseActivity;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;

import app.calendar.status.PeriodStatusHelper;
import app.AppContextHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentTipRNProtocol {

    private void handleGetGps(String classPath, Object callback) {
    }

    /**
     * Adds a "habit" array with one entry per habit type, giving how many calendar records have
     * that flag set and whether one of them falls on today; a null object returns at once, and
     * with no records the key is never added.
     */
    private void addHabitDatas(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        // A new manager is built on each call from the application context, and its getRecords
        // list is the only source for the counts.
        HabitManagerCalendar habitmanager = new HabitManagerCalendar(AppContextHolder.getContext());
        List<CalendarRecordModel> records = habitmanager.getRecords();
        if (records != null && !records.isEmpty()) {
            // Each count holds the number of records with that flag; the matching Sign variable
            // stays 0 or becomes 1 once any flagged record is dated today.
            int breakfastCount = 0;
            int fruitCount = 0;
            int drinkCount = 0;
            int sportCount = 0;
            int poopCount = 0;
            int caCount = 0;
            int sanbuCount = 0;

            int breakfastSign = 0;
            int fruitSign = 0;
            int drinkSign = 0;
            int sportSign = 0;
            int poopSign = 0;
            int caSign = 0;
            int sanbuSign = 0;
            // One record can raise several counters, since every flag is checked on its own.
            // Example: three records with the fruit flag, one of them today, give fruitCount 3 and
            // fruitSign 1.
            for (CalendarRecordModel calendarRecordModel : records) {
                if (calendarRecordModel.ismHabitBreakFast()) {
                    ++breakfastCount;
                    // daysBetween returning 0 means the record's date is the current day; a fresh
                    // Calendar.getInstance() is taken for each check.
                    if (CalendarHelper.daysBetween(calendarRecordModel.getCalendar(), Calendar.getInstance()) == 0) {
                        breakfastSign = 1;
                    }
                }
                if (calendarRecordModel.ismHabitFruit()) {
                    ++fruitCount;
                    if (CalendarHelper.daysBetween(calendarRecordModel.getCalendar(), Calendar.getInstance()) == 0) {
                        fruitSign = 1;
                    }
                }
                if (calendarRecordModel.ismHabitDrink()) {
                    ++drinkCount;
                    if (CalendarHelper.daysBetween(calendarRecordModel.getCalendar(), Calendar.getInstance()) == 0) {
                        drinkSign = 1;
                    }
                }
                if (calendarRecordModel.ismHabitSport()) {
                    ++sportCount;
                    if (CalendarHelper.daysBetween(calendarRecordModel.getCalendar(), Calendar.getInstance()) == 0) {
                        sportSign = 1;
                    }
                }
                if (calendarRecordModel.ismHabitSanbu()) {
                    ++sanbuCount;
                    if (CalendarHelper.daysBetween(calendarRecordModel.getCalendar(), Calendar.getInstance()) == 0) {
                        sanbuSign = 1;
                    }
                }
                if (calendarRecordModel.ismHabitPoop()) {
                    ++poopCount;
                    if (CalendarHelper.daysBetween(calendarRecordModel.getCalendar(), Calendar.getInstance()) == 0) {
                        poopSign = 1;
                    }
                }
                if (calendarRecordModel.ismCa()) {
                    ++caCount;
                    if (CalendarHelper.daysBetween(calendarRecordModel.getCalendar(), Calendar.getInstance()) == 0) {
                        caSign = 1;
                    }
                }
            }

            // The first constructor argument is the type code sent to the page: 1 breakfast, 2
            // fruit, 3 drink, 4 sport, 5 poop, 6 ca, 7 sanbu; doSyncHabitByRN maps the same codes
            // back to these flags.
            HabitRNModel breakfastModel = new HabitRNModel(1, breakfastCount, breakfastSign);
            HabitRNModel fruitModel = new HabitRNModel(2, fruitCount, fruitSign);
            HabitRNModel drinkModel = new HabitRNModel(3, drinkCount, drinkSign);
            HabitRNModel sportModel = new HabitRNModel(4, sportCount, sportSign);
            HabitRNModel poopModel = new HabitRNModel(5, poopCount, poopSign);
            HabitRNModel caModel = new HabitRNModel(6, caCount, caSign);
            HabitRNModel sanbuModel = new HabitRNModel(7, sanbuCount, sanbuSign);
            // By type code the array order is 1, 2, 3, 4, 7, 5, 6, so JSON position does not
            // follow the numbering; each entry carries its own type field.
            HabitRNModel[] habitModels = {breakfastModel, fruitModel, drinkModel, sportModel, sanbuModel, poopModel, caModel};

            JSONArray jsonArray = new JSONArray();
            // The bound 7 must match the array length, so adding a habit means changing both
            // together.
            for (int index = 0; index < 7; ++index) {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("count", habitModels[index].getCount());
                jsonObject2.put("isSignToday", habitModels[index].getIsSignToday());
                jsonObject2.put("type", habitModels[index].getType());
                jsonArray.put(jsonObject2);
            }
            jsonArray.toString();
            // Replaces any existing "habit" value on the passed object, which the caller
            // serializes afterwards.
            jsonObject.put("habit", jsonArray);
        }
    }

    @MethodProtocol(value = "/tool/current_step_count")
    public void getStepCount(@MethodParam(value = "callback") Object callback) {
        // fastjson serializes this empty HashMap as "{}", so the step-count reply is always an
        // empty object.
        HashMap map = new HashMap();
        String jsonString = JSON.toJSONString(map);
        // A ResultCallback gets the string directly; any other callback, or none, sends it through
        // the bridge to the web view that sent the protocol, whereas the other handlers here
        // target the top web view.
        if (callback != null && callback instanceof ResultCallback) {
            ((ResultCallback) callback).onResult(jsonString);
        } else {
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(
                    ProtocolUIManager.getInstance().getSendProtocolWebView(),
                    "tool/current_step_count", jsonString);
        }
    }

    /**
     * Opens the drag-to-close image preview: images is a JSON array of strings, point a JSON array
     * of ints, and index the position shown first.
     */
    @MethodProtocol(value = "/drag/gallery")
    public void jumpToPreviewImageWithDragCloseActivity(@MethodParam(value = "images") String images, @MethodParam(value = "point") String point, @MethodParam(value = "index") int index) {
        try {
            JSONArray imageJsonArray = new JSONArray(images);
            ArrayList<String> mImages = new ArrayList<>();
            for (int i = 0; i < imageJsonArray.length(); i++) {
                mImages.add(imageJsonArray.optString(i));
            }
            // point is read as left, top, right, bottom, and optInt yields 0 for entries that are
            // not numbers.
            JSONArray pointJsonArray = new JSONArray(point);
            ArrayList mPoint = new ArrayList<>();
            for (int i = 0; i < pointJsonArray.length(); i++) {
                mPoint.add(pointJsonArray.optInt(i));
            }
            PreviewUiConfig config = PreviewUiConfig.create(mImages);
            config.position = index;
            // Only an exact four-value point sets the thumbnail frame, turning edges into a size:
            // [10, 20, 110, 220] gives left 10, top 20, width 100, height 200. Any other length
            // leaves the config's own thumbnail values.
            if (mPoint.size() == 4) {
                config.thumbLeft = (Integer) mPoint.get(0);
                config.thumbTop = (Integer) mPoint.get(1);
                config.thumbWidth = (Integer) mPoint.get(2) - config.thumbLeft;
                config.thumbHeight = (Integer) mPoint.get(3) - config.thumbTop;
            }
            PreviewImageWithDragCloseActivity.enterActivity(AppContextHolder.getContext(), config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MethodProtocol(value = "/tool/tip_params")
    public void startCurrentTip(@MethodParam(value = "callback") Object callback) {
        System.currentTimeMillis();
        // The reply defaults to "{}" and is replaced only after the whole mode-0 object is built,
        // so an exception at any step, or any mode other than 0, sends "{}".
        String result = new JSONObject().toString();
        try {
            int personalMode = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
            if (personalMode == 0) {
                JSONObject object = new JSONObject();
                Calendar nowCalendar = (Calendar) Calendar.getInstance().clone();
                // Start of the last period in milliseconds; tempCalendar takes this date.
                long sunTime = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getLastPeroidStartTime();
                Calendar tempCalendar = (Calendar) nowCalendar.clone();
                tempCalendar.setTimeInMillis(sunTime);
                // Checked on the start date before its time of day is changed; the result picks
                // which localized prefix begins cur_period.
                boolean isToday = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).todayIsBetweenCurrentPeriod(tempCalendar);
                // Copying the current hour, minute, second and millisecond onto the start date
                // makes its difference from now a whole number of days.
                tempCalendar.set(Calendar.HOUR_OF_DAY, nowCalendar.get(Calendar.HOUR_OF_DAY));
                tempCalendar.set(Calendar.MINUTE, nowCalendar.get(Calendar.MINUTE));
                tempCalendar.set(Calendar.SECOND, nowCalendar.get(Calendar.SECOND));
                tempCalendar.set(Calendar.MILLISECOND, nowCalendar.get(Calendar.MILLISECOND));
                long sunCurTime = tempCalendar.getTimeInMillis();
                // Integer division by 86,400,000 ms truncates before Math.round; a start three
                // days ago gives dayscount 3, and the text shows 4 because of the + 1 below.
                long dayscount = Math.round((nowCalendar.getTimeInMillis() - sunCurTime) / (1000 * 60 * 60 * 24));
                if (isToday) {
                    String result_detail = DynamicLangController.getPluginString(R.string.app_CurrentTipRNProtocol_string_1) + (dayscount + 1) + DynamicLangController.getPluginString(R.string.app_CurrentTipRNProtocol_string_2);
                    object.put("cur_period", result_detail);
                } else {
                    String result_detail = DynamicLangController.getPluginString(R.string.app_CurrentTipRNProtocol_string_3) + (dayscount + 1) + DynamicLangController.getPluginString(R.string.app_CurrentTipRNProtocol_string_2);
                    object.put("cur_period", result_detail);
                }
                String phase = "";
                String typedata = "";
                phase = PeriodStatusHelper.getPhaseName(AppContextHolder.getContext());
                int periodStatus = -1;
                // Maps the phase name from PeriodStatusHelper to a status; a name outside the four
                // literals leaves -1, and a null phase throws NullPointerException in the String
                // switch, caught below so the reply stays "{}".
                switch (phase) {
                    case "排卵丰胸期":
                        periodStatus = 1;
                        break;
                    case "调理安神期":
                        periodStatus = 0;
                        break;
                    case "经后燃脂期":
                        periodStatus = 3;
                        break;
                    case "肌肤失衡期":
                        periodStatus = 2;
                        break;
                }
                typedata = PeriodStatusHelper.getPhaseDateRange(AppContextHolder.getContext());
                String period = "";
                // Converts status to the period code for the page: 0 gives "1", 1 gives "3", 3
                // gives "2", 2 gives "4"; -1 matches no case and leaves period empty.
                switch (periodStatus) {
                    case 0:
                        //调理安神期
                        period = "1";
                        break;
                    case 1:
                        //排卵丰胸期
                        period = "3";
                        break;
                    case 3:
                        //经后燃脂期
                        period = "2";
                        break;
                    case 2:
                        //肌肤失衡期
                        period = "4";
                        break;
                }
                object.put("typedateString", typedata);
                object.put("period", period);
                object.put("mode", String.valueOf(personalMode));
                // period_info is added only when the tips manager returns non-blank text for this
                // mode.
                String tipContent = TipsManager.getInstance(AppContextHolder.getContext()).getTipContent(personalMode);
                if (!StringUtil.isBlank(tipContent)) {
                    object.put("period_info", tipContent);
                }

                // no_page is always "1", and today is the current date as yyyy-MM-dd.
                object.put("no_page", "1");
                object.put("today", DateFormatUtil.format(Calendar.getInstance(), "yyyy-MM-dd"));
                long babyOutBirthday = DataSaverPrefs.getInstance(AppContextHolder.getContext()).getBabyOutBirthday2();
                Calendar babyBirthdayCalendar = DataSaverPrefs.getInstance(AppContextHolder.getContext()).getBabyBirthdayCalendar();
                PeriodManager periodManager = CalendarController2.getInstance().getCurrentPeriodManager();
                Calendar calendar = Calendar.getInstance();
                // During a period the reply gets start_date and period_day; if the period ended
                // today it gets end_date and next_start_date; otherwise neither pair is added.
                if (periodManager.isInPeriod(calendar)) {
                    //开始
                    Calendar startCalendar = periodManager.getFirstStart();
                    int period_day = periodManager.getPeriodLength();
                    // Without a first start date, neither start key is written.
                    if (startCalendar != null) {
                        if (babyOutBirthday > 0 && startCalendar.after(babyBirthdayCalendar)) {
                            //如果有宝宝,并且开始日期在预产期之后
                            object.put("start_date", DateFormatUtil.format(startCalendar, "yyyy-MM-dd"));
                            object.put("period_day", "" + period_day);
                        } else {
                            object.put("start_date", DateFormatUtil.format(startCalendar, "yyyy-MM-dd"));
                            object.put("period_day", "" + period_day);
                        }
                    }
                } else if (periodManager.isPeriodEndedToday()) {
                    //结束
                    Calendar endCalendar = periodManager.getFirstEnd();
                    Calendar endTodayCalendar = periodManager.getLastDayOrToday();
                    Calendar todayCalendar = calendar;
                    // next_start_date is never earlier than now: when getLastDayOrToday returns an
                    // earlier instant, the current calendar is used instead.
                    if (todayCalendar.after(endTodayCalendar)) {
                        endTodayCalendar = todayCalendar;
                    }
                    // Both end keys depend on getFirstEnd returning a date.
                    if (endCalendar != null) {
                        if (babyOutBirthday > 0 && endCalendar.after(babyBirthdayCalendar)) {
                            //如果有宝宝,并且结束日期在预产期之后
                            object.put("end_date", DateFormatUtil.format(endCalendar, "yyyy-MM-dd"));
                            object.put("next_start_date", DateFormatUtil.format(endTodayCalendar, "yyyy-MM-dd"));
                        } else {
                            object.put("end_date", DateFormatUtil.format(endCalendar, "yyyy-MM-dd"));
                            object.put("next_start_date", DateFormatUtil.format(endTodayCalendar, "yyyy-MM-dd"));
                        }
                    }
                }
                // 增加习惯的数据
                addHabitDatas(object);
                // Serialized only after the habit data is added, so a JSON failure there still
                // leaves the reply as "{}".
                result = object.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Delivery follows the same rule as getStepCount, but the bridge target is the top web
        // view.
        if (callback != null && callback instanceof ResultCallback) {
            ((ResultCallback) callback).onResult(result);
        } else {
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(
                    ProtocolUIManager.getInstance().getTopWebView(),
                    "tool/tip_params", result);
        }
    }

    @MethodProtocol(value = "/gps/get")
    public void handleGpsGet(@MethodParam(value = "callback") Object callback) {
        try {
            // Each key is added only when its stored value is present, so an empty store yields
            // "{}".
            JSONObject jsonObject = new JSONObject();
            DataSaverPrefs sp = DataSaverPrefs.getInstance(AppContextHolder.getContext());
            String latitude = sp.getLatitude();
            String longitude = sp.getLongitude();
            String time = "";
            if (!StringUtils.isNull(longitude)) {
                // The key is spelled "longtitude", and pages reading it must use that spelling.
                jsonObject.put("longtitude", longitude + "");
            }
            if (!StringUtils.isNull(latitude)) {
                jsonObject.put("latitude", latitude + "");
            }
            String place = sp.getAmapCity();
            // cityCode is written only when a city is stored.
            if (!TextUtils.isEmpty(place)) {
                jsonObject.put("city", place);
                String cityCode = sp.getAmapCityCode();
                jsonObject.put("cityCode", cityCode);
            }
            // The fix time comes from FileStorage under "GPSTime", not from DataSaverPrefs.
            time = FileStorage.getString(
                    "GPSTime",
                    AppContextHolder.getContext());
            if (!StringUtils.isNull(time)) {
                jsonObject.put("time", time);
            }
            // Delivery sits inside the try, so an exception while building the object sends no
            // reply at all.
            if (callback != null && callback instanceof ResultCallback) {
                ((ResultCallback) callback).onResult(jsonObject.toString());
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(
                        ProtocolUIManager.getInstance().getTopWebView(),
                        "gps/get", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rn通知同步数据
     */
    @MethodProtocol(value = "/record/sync/alldata")
    public void doSyncDataWhenRNFinish() {
        // Asks the sync controller for a full sync; the page passes no data.
        SynchroController.getInstance().requestSync();
    }

    /**
     * rn中习惯同步
     */
    @MethodProtocol(value = "/record/sync/habit")
    public void doSyncHabitByRN(@MethodParam(value = "type") final int type, @MethodParam(value = "enable") final int enableFlag) {
        // The record change runs through TaskManager under the name "rn_habit".
        TaskManager.getInstance().submitRunnable("rn_habit", new Runnable() {
            @Override
            public void run() {
                try {
                    // Only enable 1 turns a habit on; every other value turns it off.
                    boolean enable = enableFlag == 1;
                    // Only today's record is changed; if the record manager has none for today,
                    // nothing is saved or broadcast.
                    CalendarRecordModel calendarRecordModel = CalendarController2.getInstance().getCurrentRecordManager().getRecord(Calendar.getInstance());
                    if (calendarRecordModel != null) {
                        // Type codes match those written by addHabitDatas; an unknown type sets no
                        // flag, but the record is still saved and the change broadcast.
                        switch (type) {
                            case 1:
                                calendarRecordModel.setmHabitBreakFast(enable);
                                break;
                            case 2:
                                calendarRecordModel.setmHabitFruit(enable);
                                break;
                            case 3:
                                calendarRecordModel.setmHabitDrink(enable);
                                break;
                            case 4:
                                calendarRecordModel.setmHabitSport(enable);
                                break;
                            case 5:
                                calendarRecordModel.setmHabitPoop(enable);
                                break;
                            case 6:
                                calendarRecordModel.setmCa(enable);
                                break;
                            case 7:
                                calendarRecordModel.setmHabitSanbu(enable);
                                break;
                        }
                        // Saving comes before the broadcast, so anything reacting to it can read
                        // the new flag.
                        CalendarController2.getInstance().getCurrentRecordManager().updateRecord(calendarRecordModel);//更新record habit的数据
                        CalendarController2.getInstance().notifyEnabledChanged(false);// 广播该更新了
                    }
                } catch (Exception e) {
                    // Failures are printed and swallowed, and the page gets no error.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * rn中获取GPS
     */
    @MethodProtocol(value = "/tool/gps")
    public void getGPS(@MethodParam(value = "callback") Object callback) {
        // Unlike handleGpsGet, nothing here reads the stored coordinates; any reply is left to
        // handleGetGps.
        handleGetGps("tool/gps", callback);
    }
}
