/*
 * Sends analytics events through GaIntlController on the "/event" path, each as a map with an
 * "event" name and an "action" code of 1 or 2, plus optional extras such as "public_type". The
 * exposure helpers register a view with AnalyticsAgent, and when the agent reports the exposure
 * completed, the data is sent with action 1. Only trackFoodExposure needs the instance from
 * getInstance; every other method is static.
 */
package com.quavolix.calendar.controller;

import android.app.Activity;
import android.view.View;

import analytics.exposure.ExposureListener;
import analytics.exposure.ExposureListenerAdapter;
import com.oblatia.framework.statistics.GaIntlController;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;

import java.util.HashMap;

public class CalendarStatistics {


    /**
     * Holder idiom: the instance is built when InstanceHolder is first initialized, which happens
     * on the first getInstance call, and class initialization runs only once.
     */
    private static class InstanceHolder {
        private static CalendarStatistics instance = new CalendarStatistics();
    }


    private CalendarStatistics() {
    }

    public static CalendarStatistics getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 统计工具方法
     */
    public static void trackEventWithParams(String event, HashMap<String, Object> params) {
        // The caller's map is modified, because event and action are written into it and overwrite
        // any keys of the same name. A null map is replaced with a new one.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put("event", event);
        params.put("action",2);
        GaIntlController.INSTANCE.onEvent("/event",params);
    }

    /**
     * There is no try/catch here, unlike trackEventSafely, so an exception from the sender reaches
     * the caller.
     */
    public static void trackEventOnly(String event) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("event", event);
        params.put("action",2);
        GaIntlController.INSTANCE.onEvent("/event",params);
    }

    public static void trackEventSafely(String event) {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("action",2);
            params.put("event", event);
            GaIntlController.INSTANCE.onEvent("/event",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEventAction1(String event) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("event", event);
        params.put("action",1);
        GaIntlController.INSTANCE.onEvent("/event",params);
    }
    /**
     * Same as trackEventWithParams but with action 1; it also writes into the caller's map.
     */
    public static void trackEventAction1WithParams(String event, HashMap<String, Object> params) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put("event", event);
        params.put("action",1);
        GaIntlController.INSTANCE.onEvent("/event",params);
    }

    /**
     * Copies params into a new map before setting action 1, so the caller's map stays unchanged;
     * any "event" key must already be in params. Exceptions are printed, not thrown.
     */
    public static void trackParamsAction1(HashMap<String, Object> params) {
        try {
            HashMap<String, Object> newParams = new HashMap<>();
            if(params != null){
                newParams.putAll(params);
            }
            newParams.put("action",1);
            GaIntlController.INSTANCE.onEvent("/event",newParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Action-2 counterpart of trackParamsAction1, with the same copying and catching.
     */
    public static void trackParamsAction2(HashMap<String, Object> params) {
        try {
            HashMap<String, Object> newParams = new HashMap<>();
            if(params != null){
                newParams.putAll(params);
            }
            newParams.put("action",2);
            GaIntlController.INSTANCE.onEvent("/event",newParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackExposure(Activity activity, View view, float ratio, HashMap<String, Object> data) {
        // Returns without tracking when data or activity is null; view is not checked.
        if (data == null || activity == null) {
            return;
        }
        // The key combines the activity instance's hashCode with data.toString(), so equal data on
        // the same activity produces the same key, and different data produces a new one.
        AnalyticsAgent.trackClick(view, ExposureEntityBuilder.newBuilder()
                .setActivity(activity)
                .setExposureKey("calendar_exposure" + activity.hashCode() + "_" + data.toString())
                .setOnlyOnce(true)
                .setRealTime(true)
                .setPriority(1)
                .setExposureRatio(ratio)
                .setParams(data)
                .setExposureListener(new ExposureListenerAdapter() {
                    @Override
                    public void onExposureCompleted(boolean interpect, String key, BiEntity activityBiEntity) {
                        try {
                            // This local data hides the method parameter: it is read back from the
                            // entity, and trackParamsAction1 copies it and adds action 1. A failed
                            // cast or a null entity is caught and printed.
                            HashMap<String, Object> data = (HashMap<String, Object>) activityBiEntity.params;
                            trackParamsAction1(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build());
    }



    /**
     * The food name goes into the exposure key and becomes the event name; no params map is
     * attached.
     */
    public void trackFoodExposure(Activity activity, View view, String foodName) {
        AnalyticsAgent.trackClick(view, ExposureEntityBuilder.newBuilder()
                .setActivity(activity)
                .setExposureKey("calendar_food_exposure" + activity.hashCode() + foodName)
                .setOnlyOnce(true)
                .setRealTime(true)
                .setPriority(1)
                .setExposureRatio(1f)
                .setExposureListener(new ExposureListener() {
                    @Override
                    public boolean onInterpectExposure(String activityName, BiEntity activityBiEntity) {
                        return false;
                    }

                    @Override
                    public void onExposureCompelete(boolean b, String s, BiEntity activityBiEntity) {
                        // Sends the captured foodName as an action-1 event; the listener's own
                        // arguments are not used.
                        trackEventAction1(foodName);
                    }
                })
                .build());
    }

    /**
     * Adds type under "public_type" with action 2; exceptions are printed.
     */
    public static void trackEventWithType(String event, Object type){
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("action",2);
            params.put("event", event);
            params.put("public_type", type);
            GaIntlController.INSTANCE.onEvent("/event",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Action-1 variant of trackEventWithType.
     */
    public static void trackEventAction1WithType(String event, Object type){
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("action",1);
            params.put("event", event);
            params.put("public_type", type);
            GaIntlController.INSTANCE.onEvent("/event",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 故障埋点，事件为 love_bug_troubleshoot
     */
    public static void trackLoveBugTroubleshoot(String event){
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            // The event name is fixed and the argument goes under "public_type". Here, as in
            // trackItemData, action is the String "2" rather than the Integer used by the other
            // methods.
            params.put("action","2");
            params.put("event", "love_bug_troubleshoot");
            params.put("public_type", event);
            GaIntlController.INSTANCE.onEvent("/event",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackItemData(String event, HashMap itemId){
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("action","2");
            // The event name is built from the argument; for example, event "mood" gives
            // "calendar_item_mood_data". The whole itemId map is sent as public_type.
            params.put("event", "calendar_item_"+event+"_data");
            params.put("public_type",itemId);
            GaIntlController.INSTANCE.onEvent("/event",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
