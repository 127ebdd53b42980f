package com.quavolix.calendar.controller;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.procotol.MessageToCalendarImp;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.calendar.util.date.DateUtil;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.dilutions.Router;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;
import constants.MessageType;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 功能简介：贺乎贴士
 * 功能详细描述：这里作为贺乎ab实验的接口控制类，用来检查当前版本的贺乎功能是什么状态
 */
public class HeHuController {

    /**
     * 获取贺乎地址
     */
    private String getAbTestUrl() {
        // Reads the "url" key of the "hehu" alias, and returns the empty string when the alias is
        // absent.
        String url = "";
        ABTestBean.ABTestAlias abtestAlias = ABTestManager2.getABTestAlias(AppContextHolder.getApplicationContext(), "hehu");
        if (abtestAlias != null) {
            url = abtestAlias.getString("url");
        }
        return url;
    }

    /**
     * 贺乎功能的地址
     *
     * @return
     */
    private String buildWebUrl() {
        String web_url = "";
        try {
            String json = getAbTestUrl();
            JSONObject object = new JSONObject();
            object.put("url", json);
            web_url = "app:///web?params=" + new String(Base64Util2.encode(object.toString().getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return web_url;
    }

    private static class InstanceHolder {
        /**
         * The instance is created when getInstance first touches InstanceHolder, and JVM class
         * initialisation makes that happen once.
         */
        private static HeHuController instance = new HeHuController();
    }

    public static HeHuController getInstance() {
        return InstanceHolder.instance;
    }

    private HeHuController() {

    }

    /**
     * 贺乎功能实验是否开启
     *
     * @return
     */
    private boolean isHeHuEnabled() {
        ABTestBean.ABTestAlias ab = ABTestManager2.getABTestAlias(AppContextHolder.getApplicationContext(), "hehu");
        if (ab != null) {
            boolean isHehu = ab.getBoolean("is_hehu", false);
            return isHehu;
        } else {
            return false;
        }
    }

    /**
     * 当前选择的日期是否在显示贺乎的周期内
     *
     * @param date 当前的日期
     * @return
     */
    private boolean canShowHeHu(Calendar date) {
        //已保存的贺乎日期
        long showDate = getSavedTime();
        // A non-positive value means saveTime has never stored a date.
        if (showDate <= 0) return false;
        //当前日期是否经期
        if (date == null || CalendarController2.getInstance().getCurrentPeriodManager().getPeriodCache(date) == null)
            return false;
        //查找保存的日期的那次经期
        Calendar showCalendar = Calendar.getInstance();
        showCalendar.setTimeInMillis(showDate);
        // The period is looked up by the saved date, not the selected one. If the saved date lies
        // in no cached period, the tip is hidden.
        PeriodModel periodModel = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodCache(showCalendar);
        if (periodModel == null)
            return false;
        //如果today在这个日期段内，以today的时间为准
        Calendar today = Calendar.getInstance();
        Calendar endTime = periodModel.getEndCalendar();
        // The upper bound is normally now. When daysBetween(today, end) is zero or less, the
        // period's end calendar replaces it, and the selected date is tested against the range
        // from the saved date to that bound.
        if (endTime != null && DateUtil.getInstance().daysBetween(today, endTime) <= 0) {
            today = endTime;
        }
        return DateUtil.getInstance().isDateInRange(showCalendar, today, date);
    }

    /**
     * 是否保存过该贺乎日期
     *
     * @return
     */
    private boolean hasSavedTime() {
        return getSavedTime() > 0;
    }

    /**
     * 获取已保存的日期
     *
     * @return
     */
    public long getSavedTime() {
        return CalendarPrefs.getInstance().getCarefulDate();
    }

    /**
     * 是否显示贺乎
     *
     * @param date 当前的日期
     * @return
     */
    public boolean shouldShow(Calendar date) {
        boolean should = false;
        try {
            // The checks stop at the first false, so canShowHeHu's period lookups run only when
            // the experiment is on and isModeZero holds. Any exception leaves the answer false.
            should = isHeHuEnabled() && CalendarController2.getInstance().getCycleManager().isModeZero() && canShowHeHu(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return should;
    }

    /**
     * 显示贺乎时记录日期
     *
     * @param date
     */
    public void saveTime(long date) {
        if (isHeHuEnabled() && CalendarController2.getInstance().getCycleManager().isModeZero()) {
            // Only the first positive date is kept, which pins the start of the display window.
            // Later calls change nothing.
            if (!hasSavedTime() && date > 0) {//没有保存过的时候才保存
                CalendarPrefs.getInstance().setCarefulDate(date);
            }
        }
    }

    /**
     * 发送一条本地消息给消息模块
     */
    public void sendLocalMessage(int leapType, String uri, String title, String content) {
        try {
            String updatedDate = CalendarUtil.formatTime(CalendarUtil.toDateValue(Calendar.getInstance()));
            String url_title = DynamicLangController.getPluginString(R.string.calendar_CarefulController_string_7);
            JSONObject root = new JSONObject();
            // The root holds delivery fields and message holds display fields. Title and content
            // go under both their plain and push_ keys.
            root.put("type", MessageType.LOCAL_NOTICE);
            root.put("leap_type", leapType);
            root.put("push_type", 4);

            JSONObject message = new JSONObject();
            message.put("uri_type", 4);
            message.put("title", title);
            message.put("push_title", title);
            message.put("content", content);
            message.put("push_content", content);
            message.put("updated_date", updatedDate);
            message.put("updates", 1);
            message.put("uri", uri);
            message.put("url_title", url_title);
            JSONObject publisher = new JSONObject();
            publisher.put("id", 0);
            publisher.put("screen_name", "");
            publisher.put("avatar", "https://static.example/original//data/5836b91332e85_114_114.png");
            message.put("publisher", publisher);
            root.put("message", message);

            root.put("updates", 1);

            String json = root.toString();
            ProtocolInterpreter.getDefault().create(MessageToCalendarImp.class).addLocalMessage(json);
            // The sent flag is set only after addLocalMessage returns. If building or delivery
            // throws, the flag stays unset and showHeHuNotice may send again.
            CalendarPrefs.getInstance().markCarefulSent();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送贺乎的本地消息
     */
    public void showHeHuNotice() {
        // Once sendLocalMessage has set the flag read by isSendedCareful, no further notice is
        // built.
        if (isHeHuEnabled() && !CalendarPrefs.getInstance().isSendedCareful() && CalendarController2.getInstance().getCycleManager().isModeZero()) {
            String url = buildWebUrl();
            if (StringUtils.isEmpty(url)) {
                return;
            }
            String title = DynamicLangController.getPluginString(R.string.calendar_CarefulController_string_1);
            String content = DynamicLangController.getPluginString(R.string.calendar_CarefulController_string_2);
            sendLocalMessage(3, url, title, content);
        }
    }

    /**
     * 菜单唤起web贺乎页
     */
    public void pushWebUrl() {
        // The empty check stops the call only when buildWebUrl threw.
        String url = buildWebUrl();
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Router.getInstance().open(url);
    }

}
