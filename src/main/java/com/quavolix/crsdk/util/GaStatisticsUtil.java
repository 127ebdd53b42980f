package com.quavolix.crsdk.util;

import android.content.Context;

import com.oblatia.framework.statistics.GaIntlController;

import java.util.HashMap;

/**
 * Analytics events of the ad pages: an ad shown or clicked at a named place ("LaunchAd",
 * "PopupAd", ...), sent as "/event" with the event name and the place.
 */
public class GaStatisticsUtil {

    public static void exhibitionAd(Context context, String position) {
        onEvent("ad_exposure", position);
    }

    public static void clickAd(Context context, String position) {
        onEvent("ad_click", position);
    }

    private static void onEvent(String event, String position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("public_type", position);
        GaIntlController.INSTANCE.onEvent("/event", params);
    }
}
