/*
 * Adds a localized system message to the calendar's message list for logged-out users, only when
 * more than five days, as counted by CalendarHelper.daysBetween, have passed since the last one.
 * The time of the last insert lives in a store fetched from IoHandleCache under ROUTER_NAME.
 * pushOpenNotification reads that time, checks the gap, writes the new time, and passes the JSON
 * from buildMessageJson to a MessageToCalendarImp obtained through ProtocolInterpreter.
 */
package com.quavolix.calendar.util;

import com.quavolix.calendar.R;
import com.quavolix.calendar.procotol.MessageToCalendarImp;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.Calendar;

import org.json.JSONObject;

import app.AppContextHolder;
import constants.MessageType;
import db.LoginStatusUtil;

public class MessageRouterHelper {
    private static final String ROUTER_NAME = "MessageRouterCalendar";
    private static final String OPEN_NOTIFICATION_KEY = "OPEN_NOTIFICATION_MSG_KEY";

    /**
     * Builds a root object holding the message type and push codes, a nested message with the
     * localized title (used as both title and push title), body, link label and today's formatted
     * date, and a publisher with id 0.
     */
    private static String buildMessageJson() {
        try {
            String title = DynamicLangController.getPluginString(R.string.calendar_MessageRouterHelper_string_5);
            String content = DynamicLangController.getPluginString(R.string.calendar_MessageRouterHelper_string_6);
            String updatedDate = CalendarUtil.formatDate(CalendarUtil.toDateValue(Calendar.getInstance()));
            String urlTitle = DynamicLangController.getPluginString(R.string.calendar_MessageRouterHelper_string_7);
            JSONObject jsonRoot = new JSONObject();
            jsonRoot.put("type", MessageType.SYSTEM);
            jsonRoot.put("leap_type", 3);
            jsonRoot.put("push_type", 48);
            JSONObject messageJson = new JSONObject();
            messageJson.put("uri_type", 48);
            messageJson.put("title", title);
            messageJson.put("push_title", title);
            messageJson.put("content", content);
            messageJson.put("updated_date", updatedDate);
            messageJson.put("updates", 1);
            messageJson.put("uri", "oblatia:///push/system");
            messageJson.put("image", "http://images.example/myyq/95B8.png");
            messageJson.put("url_title", urlTitle);
            JSONObject publisherJson = new JSONObject();
            publisherJson.put("id", 0);
            publisherJson.put("screen_name", "");
            publisherJson.put("avatar", "http://avatars.example/xxy_400.png");
            messageJson.put("publisher", publisherJson);
            jsonRoot.put("message", messageJson);
            jsonRoot.put("updates", 1);
            return jsonRoot.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON threw, so the insert may receive null.
        return null;
    }

    private static MmkvStore getRouterStore() {
        return IoHandleCache.getInstance().getHandle(ROUTER_NAME);
    }

    public static void pushOpenNotification() {
        boolean isLogin = LoginStatusUtil.isLogin(AppContextHolder.getContext());
        // With nothing stored, the default 0 places openCalendar at the epoch start.
        long openTs = IoHandleCache.getLong(getRouterStore(), OPEN_NOTIFICATION_KEY, 0L);
        Calendar openCalendar = Calendar.getInstance();
        openCalendar.setTimeInMillis(openTs);
        if (!isLogin && CalendarHelper.daysBetween(openCalendar, Calendar.getInstance()) > 5) {
            // The time is written before the insert, so calls within the next five days skip the
            // insert even if the message could not be built.
            getRouterStore().putLong(OPEN_NOTIFICATION_KEY, System.currentTimeMillis());
            ProtocolInterpreter.getDefault().create(MessageToCalendarImp.class)
                    .insertMessage(buildMessageJson(), true);
        }
    }
}
