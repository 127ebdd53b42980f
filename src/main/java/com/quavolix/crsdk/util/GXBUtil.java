package com.quavolix.crsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.statistics.ThirdPartyStatisticsManager;

/**
 * Fills the macros of an ad's third-party monitoring url (view_tracking_url, monitor_url) before
 * it is called.
 */
public class GXBUtil {

    /** The url with its timestamp macros filled; an empty url stays as it is. */
    public static String getReplaceUrl(Context context, CRModel model, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return ThirdPartyStatisticsManager.INSTANCE.replaceCommon(url);
    }
}
