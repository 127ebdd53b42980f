/*
 * Links a finished app download to its later install. saveDownLoadCompleteInfo records the ad
 * under its package name, and installCompleteAndReport takes it out again and sends the
 * install-success statistics for it. Both calls share the map and guard it with the object's lock.
 */
package com.quavolix.crsdk.business.manager.hepler;

import android.text.TextUtils;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.manager.DownloadStatisticsManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, by package name, the ad whose app download completed, and reports that ad's install
 * success once the package is installed (each saved ad once).
 */
public class DownLoadReportHepler {

    private final Map<String, CRModel> completed = new HashMap<>();

    public synchronized void saveDownLoadCompleteInfo(String packageName, String url, CRModel crModel) {
        if (TextUtils.isEmpty(packageName) || crModel == null) {
            return;
        }
        // A second completed download of the same package replaces the earlier ad.
        completed.put(packageName, crModel);
    }

    public void installCompleteAndReport(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        CRModel crModel;
        synchronized (this) {
            // Because the entry is removed under the lock, two install calls for one package
            // report at most once; the reporting itself runs outside the lock.
            crModel = completed.remove(packageName);
        }
        if (crModel == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("download_package_name", packageName);
        CRController.getInstance().postStatics(crModel, ACTION.DOWNLOAD_INSTALL_SUCCESS, params);
        DownloadStatisticsManager.INSTANCE.thirdPartyStatistics(crModel, ACTION.DOWNLOAD_INSTALL_SUCCESS);
    }
}
