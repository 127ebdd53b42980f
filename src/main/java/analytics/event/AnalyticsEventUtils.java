/*
 * Sends analytics events and user ids to HiAnalytics or Firebase Analytics, depending on a static
 * flag that each method reads at call time. Map parameters are first turned into a Bundle by
 * toBundle. The flag starts false, so Firebase receives everything until setUseHiAnalytics(true)
 * is called. Changing the flag later affects only calls made after the change.
 */
package analytics.event;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.hms.analytics.HiAnalytics;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

public class AnalyticsEventUtils {
    private static final String TAG = "EventUtils";
    /**
     * Shared by all methods and not tied to any Context; it is the only switch between the two
     * services.
     */
    private static boolean useHiAnalytics;

    /**
     * Map转Bundle
     */
    public static Bundle toBundle(Map<String, Object> params) {
        Bundle bundle = new Bundle();
        try {
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Each value is matched by its runtime type, and only String, Integer, Long,
                    // Double, Float and Boolean are copied. A null value or any other type, such
                    // as a Short or a nested Map, is logged and left out. Example: {"count": 3,
                    // "tag": "a", "when": new Date()} gives a Bundle holding count as an int and
                    // tag as a string only.
                    if (value instanceof String) {
                        bundle.putString(key, String.valueOf(value));
                    } else if (value instanceof Integer) {
                        bundle.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        bundle.putLong(key, (Long) value);
                    } else if (value instanceof Double) {
                        bundle.putDouble(key, (Double) value);
                    } else if (value instanceof Float) {
                        bundle.putFloat(key, (Float) value);
                    } else if (value instanceof Boolean) {
                        bundle.putBoolean(key, (Boolean) value);
                    } else {
                        Logger2.error(TAG, "未知数据类型");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }


    public static boolean isUseHiAnalytics() {
        return useHiAnalytics;
    }

    public static void logEvent2(Context con, String event) {
        if (isUseHiAnalytics()) {
            // The event carries no parameters: HiAnalytics gets an empty Bundle, while Firebase is
            // passed null.
            HiAnalytics.getInstance(con).onEvent(event, new Bundle());
        } else {
            FirebaseAnalytics.getInstance(con).logEvent(event, null);
        }
    }

    public static void logEventWithBundle(Context con, String event, Bundle bundle) {
        if (isUseHiAnalytics()) {
            HiAnalytics.getInstance(con).onEvent(event, bundle);
        } else {
            FirebaseAnalytics.getInstance(con).logEvent(event, bundle);
        }
    }

    public static void logEventWithParams(Context con, String event, Map<String, Object> params) {
        Bundle bundle = toBundle(params);
        if (isUseHiAnalytics()) {
            HiAnalytics.getInstance(con).onEvent(event, bundle);
        } else {
            FirebaseAnalytics.getInstance(con).logEvent(event, bundle);
        }
    }

    public static void setUseHiAnalytics(boolean useHiAnalytics) {
        AnalyticsEventUtils.useHiAnalytics = useHiAnalytics;
    }

    public static void setUserId2(Context con, String cur_user) {
        // The id is forwarded only when StringUtils.toLong gives a value above zero; otherwise
        // neither service gets a user id.
        if (cur_user != null && StringUtils.toLong(cur_user) > 0) {
            if (isUseHiAnalytics()) {
                HiAnalytics.getInstance(con).setUserId(cur_user);
            } else {
                FirebaseAnalytics.getInstance(con).setUserId(cur_user);
            }
        }
    }
}
