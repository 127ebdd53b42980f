/*
 * Static helpers for exposure tracking: one tests whether an entity counts as detached, one tests
 * which entity types and visible states count as exposures, and a pair throttles periodic checks
 * using a shared static timestamp. A check is due when the hub has nothing waiting or more than
 * 5000 ms have passed since updateCheckTime.
 */
package com.quavolix.wukong.analytics.manager;

import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.QuavolixBiType;

public class ExposureHelper {

    private static final long CHECK_INTERVAL_MS = 5000;
    private static long lastCheckTime;

    public static boolean isCheckDue() {
        // lastCheckTime starts at 0, so the first call is always due; after updateCheckTime at
        // t=1000 with items waiting, it turns true again only from t=6001.
        return (BIManagerHub.getManager().getWaitingCount() <= 0 || System.currentTimeMillis() - lastCheckTime > CHECK_INTERVAL_MS);
    }


    public static boolean isDetached(BiEntity entity) {
        if (entity == null) {
            return true;
        }
        return entity.viewRef.get() == null && entity.type == QuavolixBiType.TYPE_EXPOSURE_UNIQUE;
    }

    public static boolean isExposureType(BiEntity entity){
        QuavolixBiType type = entity.type;
        // && binds tighter than ||, so the visible flag gates only the two real-time types, while
        // unique and repeat exposures match whatever their visible state.
        return type == QuavolixBiType.TYPE_EXPOSURE_UNIQUE || type == QuavolixBiType.TYPE_EXPOSURE_REPEAT || type == QuavolixBiType.TYPE_EXPOSURE_REAL_TIME&&entity.visible || type == QuavolixBiType.TYPE_EXPOSURE_REAL_TIME_UNIQUE&&entity.visible;
    }

    public static void updateCheckTime() {
        lastCheckTime = System.currentTimeMillis();
    }


}
