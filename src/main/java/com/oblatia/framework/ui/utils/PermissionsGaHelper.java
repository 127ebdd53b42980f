/*
 * Reports the outcome of storage or location permission requests as statistics events.
 * onRequestPermissionsResult stores each requested permission's result and either reports at once
 * or, when pendingCheck is true, defers. In the deferred case, refreshPermissionStates re-queries
 * each stored permission through ContextCompat and reports then. A single instance, created by the
 * holder class, is shared process-wide.
 */
package com.oblatia.framework.ui.utils;

import android.Manifest;

import androidx.core.content.ContextCompat;

import app.AppContextHolder;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;
import java.util.Map;

public class PermissionsGaHelper {

    /**
     * Maps a permission name to PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1); emptied after
     * each report.
     */
    private HashMap<String, Integer> permissionStates = new HashMap<>();
    private boolean pendingCheck;

    public static PermissionsGaHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Precondition: permission must be a key here, since its Integer is unboxed. The callers check
     * this with containsKey first.
     */
    private Map<String, String> buildGaParams(String permission) {
        Map<String, String> map = new HashMap<>();
        // PackageManager.PERMISSION_GRANTED或者PackageManager.PERMISSION_DENIED
        int state = permissionStates.get(permission);
        // 0 (granted) picks string_1; any other result picks string_2.
        String value = DynamicLangController.getPluginString(state == 0 ? R.string.UIKit_PermissionsGaHelper_string_1 : R.string.UIKit_PermissionsGaHelper_string_2);
        String key = DynamicLangController
                .getPluginString(R.string.UIKit_PermissionsGaHelper_string_3);
        map.put(key, value);
        Logger2.info("PermissionsGaHelper", "key=" + permission + " value=" + value);
        return map;
    }

    private void reportPermissionStates() {
        // At most one event is sent, in this priority: READ storage, WRITE storage, COARSE
        // location, FINE location. For example, results for WRITE_EXTERNAL_STORAGE and
        // ACCESS_FINE_LOCATION send only "xctcdj" for the write permission. Other permissions send
        // nothing but are still cleared.
        if (permissionStates.containsKey(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            StatisticsManager.onEvent(AppContextHolder.getContext(),
                "xctcdj", buildGaParams(Manifest.permission.READ_EXTERNAL_STORAGE));
        } else if (permissionStates.containsKey(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            StatisticsManager.onEvent(AppContextHolder.getContext(),
                "xctcdj", buildGaParams(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        } else if (permissionStates.containsKey(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            StatisticsManager.onEvent(AppContextHolder.getContext(),
                "dlwztc", buildGaParams(Manifest.permission.ACCESS_COARSE_LOCATION));
        } else if (permissionStates.containsKey(Manifest.permission.ACCESS_FINE_LOCATION)) {
            StatisticsManager.onEvent(AppContextHolder.getContext(),
                "dlwztc", buildGaParams(Manifest.permission.ACCESS_FINE_LOCATION));
        }
        permissionStates.clear();
    }

    @Cost
    public void refreshPermissionStates() {
        // Does nothing unless the last result arrived with pendingCheck true. The flag is cleared
        // either way, so a second call does not report again.
        if (pendingCheck) {
            for (Map.Entry<String, Integer> entry : permissionStates.entrySet()) {
                int permissionState = ContextCompat.checkSelfPermission(
                        AppContextHolder.getContext(), entry.getKey());
                // Replacing the value of an existing key does not change the HashMap's structure,
                // so iterating entrySet while doing this does not fail.
                permissionStates.put(entry.getKey(), permissionState);
            }
            reportPermissionStates();
        }
        pendingCheck = false;
    }

    public void onRequestPermissionsResult(String[] permissions,
                                           int[] grantResults, boolean pendingCheck) {
        this.pendingCheck = pendingCheck;
        permissionStates.clear();
        // Results from any earlier request were cleared just above, so only this request is
        // reported. grantResults must be at least as long as permissions.
        for (int i = 0, len = permissions.length; i < len; ++i) {
            String permission = permissions[i];
            permissionStates.put(permission, grantResults[i]);
        }
        if (!pendingCheck) {
            // 无需稍后重新检查时直接上报当前结果
            reportPermissionStates();
        }
    }

    private static class SingletonHolder {
        static PermissionsGaHelper INSTANCE = new PermissionsGaHelper();
    }

    private PermissionsGaHelper() {
    }
}
