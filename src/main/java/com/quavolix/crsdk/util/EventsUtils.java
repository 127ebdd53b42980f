/*
 * Sends analytics events. countEvent builds at most one parameter from a value code and the type
 * text and passes it to StatisticsManager. webStatisticsEventProcess forwards web page-load and
 * share data to CRController inside tasks submitted to TaskManager. The instance is created on the
 * first getInstance call.
 */
package com.quavolix.crsdk.util;

import app.FrameworkClient;
import app.state.WebStatisticsEvent;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.crsdk.CRController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.event.WebViewStatisticsType;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.util.HashMap;

public class EventsUtils {

    private static final String TAG = EventsUtils.class.getSimpleName();
    private static EventsUtils mInstance;

    public static EventsUtils getInstance() {
        // Creates the instance on the first call and returns the same one afterwards; there is no
        // locking around the check.
        if (mInstance == null) {
            mInstance = new EventsUtils();
        }
        return (mInstance);
    }

    /**
     * Value codes for countEvent; each one other than NOTHING picks the single parameter key to
     * send.
     */
    public static final int NOTHING = -334;
    public static final int LOGIN = -321;//登录
    public static final int IDETITY = -322;//身份
    public static final int FROM = -323;//来源
    public static final int WORKS = -337;//作品
    public static final int TYPE = -333;//类别
    public static final int STYLE = -335;//类型
    public static final int INTERFACE = -336;//接口

    public void countEvent(Context mContext, String event_id, int value, String type) {
        // Codes that are not listed send the event with an empty parameter map, and NOTHING sends
        // it with no parameters at all; exceptions are printed and swallowed.
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            switch (value) {
                case LOGIN:
                    // 用户是否登录
                    params.put("denglu", FrameworkClient.getInstance().getRealUserId() > 0 ? "否" : "是");
                    break;
                case IDETITY:
                    params.put("shenfen", "");
                    break;

                case FROM:
                    // For FROM, TYPE, STYLE, WORKS and INTERFACE, the type argument becomes the
                    // parameter value.
                    params.put("laiyuan", type);
                    break;

                case NOTHING:
                    StatisticsManager.onEvent(mContext.getApplicationContext(), event_id);
                    break;
                case TYPE:
                    params.put("leibie", type);
                    break;
                case STYLE:
                    params.put("leixing", type);
                    break;
                case WORKS:
                    params.put("zuopin", type);
                    break;

                case INTERFACE:
                    params.put("jiemian", type);
                    break;

            }

            // NOTHING was already sent without parameters in the switch, so it is skipped here to
            // avoid a second event.
            if (value != NOTHING) {
                StatisticsManager.onEventWithParams(mContext.getApplicationContext(), event_id, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void webStatisticsEventProcess(final WebStatisticsEvent event) {
        WebViewStatisticsType eventType = event.type;
        // Only PAGE_LOAD and SHARE events with non-empty data are forwarded; any other type is
        // ignored.
        if (eventType == WebViewStatisticsType.PAGE_LOAD) {
            if (!TextUtils.isEmpty(event.data)) {
                // The post is wrapped in a named task and handed to TaskManager instead of being
                // called directly here.
                TaskManager.getInstance().submitTask("ad_page_load", new NetworkRunnable() {
                    @Override
                    public void run() {
                        CRController.getInstance().postPageLoadStatistics(event.data);
                    }
                });
            }
        } else if (eventType == WebViewStatisticsType.SHARE) {
            if (!TextUtils.isEmpty(event.data)) {
                TaskManager.getInstance().submitTask("ad_page_share", new NetworkRunnable() {
                    @Override
                    public void run() {
                        CRController.getInstance().postPageShareStatistics(event.data);
                    }
                });
            }
        }
    }
}
