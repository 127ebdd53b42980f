/*
 * Sends tool analytics events: generic /event actions through GaController, /bi_tools click and
 * event records through GaIntlController with the current cycle mode, an extra /bi_record item for
 * sleep tools, and exposure tracking on views that reports back through sendEvent. Reporting is
 * done by static methods, while the shared instance only registers exposure listeners. Each static
 * reporting method catches and prints its own exceptions, so a failed event does not reach the
 * caller.
 */
package com.quavolix.calendar.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.AppContextHolder;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.ToolModel;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.sdk.core.StringUtils;

import analytics.exposure.ExposureListener;

import java.util.HashMap;

import org.json.JSONObject;

public class ToolStatistics {
    /**
     * Action codes sent as the action value; exposure completion uses ACTION_EXPOSURE.
     */
    public static final String ACTION_EXPOSURE = "1";
    public static final String ACTION_CLICK = "2";
    public static final String ACTION_SHOW = "5";

    public static final String POSITION_TOOL = "2";
    public static final String ACTION_OTHER = "9";
    public HashMap<String, String> extraParams = new HashMap<>();

    private ToolStatistics() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call.
     */
    private static final class StatisticsHolder {
        private static ToolStatistics INSTANCE = new ToolStatistics();
    }

    /**
     * Posts /event with action and event keys, using the application context from
     * AppContextHolder.
     */
    public static final void sendEvent(String action, String event) {
        try {
            final Context context = AppContextHolder.getContext();
            HashMap<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("action", action);
            eventMap.put("event", event);
            GaController.getInstance(context).onEvent("/event", eventMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the tool id from the uri: the part from the first '=' onward is base64-url decoded and
     * parsed as JSON, and its toolsID_BI value becomes tools_id. A non-empty uri without '=' sends
     * nothing, while an empty uri still sends the event with an empty tools_id. baby_id and index
     * are added only when positive, so index 0 is left out.
     */
    public static final void trackToolClick(String action, String position, ToolModel tool) {
        if (tool == null) {
            return;
        }
        try {
            String tid = "";
            String url = tool.getUri();
            if(!StringUtils.isEmpty(url)){
                String key = tool.getUri();
                int pos = key.indexOf("=");
                if(pos > -1){
                    key = key.substring(pos,key.length());
                    if(TextUtils.isEmpty(key)) {
                        return;
                    }
                    key = WebViewUrlUitl.base64UrlDecode(key);
                    JSONObject json = new JSONObject(key);
                    tid = json.optString("toolsID_BI");
                    // Sleep tool uris also record a /bi_record item with fixed item and position
                    // values.
                    if(url.contains("/tools/sleep"))
                        ToolStatistics.recordItem(AppContextHolder.getContext(),132,4,action);
                }else
                    return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("action", action);
            map.put("tools_id", tid);
            // pregnancy_mode is the raw cycle mode, unlike the clamped mode that tool requests
            // send.
            map.put("pregnancy_mode", CalendarController2.getInstance().getCycleManager().getMode());
            map.put("position", position);
            if(tool.baby_id > 0)
                map.put("baby_id", tool.baby_id);
            if(tool.index > 0)
                map.put("index", tool.index);
            GaIntlController.INSTANCE.onEvent("/bi_tools", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same /bi_tools record as trackToolClick, but with the id given directly and no baby_id or
     * index.
     */
    public static final void trackToolEvent(String action, String position, String toolsId) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("action", action);
            map.put("tools_id", toolsId);
            map.put("pregnancy_mode", CalendarController2.getInstance().getCycleManager().getMode());
            map.put("position", position);
            GaIntlController.INSTANCE.onEvent("/bi_tools", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ToolStatistics getInstance() {
        return StatisticsHolder.INSTANCE;
    }

    /**
     * Every value is sent as a string, including the numeric item and position.
     */
    private static void recordItem(Context context, int item_Id, int position, String action) {
        try {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("item_id", String.valueOf(item_Id));
            data.put("position", String.valueOf(position));
            data.put("action", String.valueOf(action));
            GaController.getInstance(context).onEvent("/bi_record", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The exposure key joins "calendar_", the activity's hashCode and toolsId, so the same tool in
     * two activity instances is tracked separately; only-once is set and the exposure ratio is 1.
     */
    public void trackExposure(View v, Activity activity, final String toolsId) {
        AnalyticsAgent.trackClick(v, ExposureEntityBuilder.newBuilder()
                .setActivity(activity)
                .setExposureKey("calendar_" + activity.hashCode() + toolsId)
                .setCheckVisible(true)
                .setCheckVisible(true)
                .setOnlyOnce(true)
                .setExposureRatio(1f)
                .setExposureListener(new ExposureListener() {
                    @Override
                    public boolean onInterpectExposure(String exposureFlag, BiEntity extendEntity) {
                        return false;
                    }

                    // Sends ACTION_EXPOSURE with toolsId as the event each time completion is
                    // reported, without checking isExposured.
                    @Override
                    public void onExposureCompelete(boolean isExposured, String extractFlag, BiEntity extendEntity) {
                        ToolStatistics.sendEvent(ToolStatistics.ACTION_EXPOSURE, toolsId);
                    }
                })


                .build());
    }

    /**
     * Fragment variant of the method above, keyed on the fragment's hashCode instead.
     */
    public void trackExposure(View v, Fragment fragment, final String toolsId) {
        AnalyticsAgent.trackClick(v, ExposureEntityBuilder.newBuilder()
                .setFragment(fragment)
                .setExposureKey("calendar_" + fragment.hashCode() + toolsId)
                .setCheckVisible(true)
                .setCheckVisible(true)
                .setOnlyOnce(true)
                .setExposureRatio(1f)
                .setExposureListener(new ExposureListener() {
                    @Override
                    public boolean onInterpectExposure(String exposureFlag, BiEntity extendEntity) {
                        return false;
                    }

                    @Override
                    public void onExposureCompelete(boolean isExposured, String extractFlag, BiEntity extendEntity) {
                        ToolStatistics.sendEvent(ToolStatistics.ACTION_EXPOSURE, toolsId);
                    }
                })


                .build());

    }
}
