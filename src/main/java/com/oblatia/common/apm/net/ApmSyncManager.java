/*
 * Sends APM metrics collected in the local database. startSync needs WiFi, APM enabled and no more
 * than ten minutes since the last upload reset. When those hold, it starts a background thread
 * running uploadMetrics, and the static uploading flag keeps a second one from starting until
 * resetUploadState or an empty database clears it. uploadMetrics groups the record types that are
 * switched on, sends them through a TCP or HTTP feeds loader, and clears the database on success.
 */
package com.oblatia.common.apm.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.oblatia.common.apm.controller.ApmAgent;
import com.oblatia.common.apm.controller.Config;
import com.oblatia.common.apm.db.DbHelper;
import com.oblatia.common.apm.util.ApmLogger;
import com.oblatia.common.apm.util.NetworkUtil;

import app.feeds.loader.FeedsLoader;
import app.feeds.loader.LoadCallback;
import loader.LoaderFactory;
import tcploader.TcpFeedsLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class ApmSyncManager {

    private Timer timer;
    private boolean running;
    /**
     * Set before an upload thread starts and cleared by resetUploadState or when there is nothing
     * to send; while it is true, startSync starts nothing.
     */
    private static boolean uploading;
    /**
     * Time in ms of the last resetUploadState; 0 means none, which turns off the ten-minute cutoff
     * in startSync.
     */
    private static long lastSyncTime;

    @SuppressLint("StaticFieldLeak")
    private static ApmSyncManager instance = null;
    private static final String TAG = "ApmSyncManager";
    private static final int TIMEOUT_3MIN = 3 * 60 * 1000;
    private static final int ONE_MINUTE = 60 * 1000;
    private static boolean tcpChecked;

    /**
     * Copy of Config.useTcp, filled once by isTcpEnabled.
     */
    private boolean useTcp = false;
    /**
     * Taken from ApmAgent when the singleton is built; the add*Metrics helpers read the database
     * through it.
     */
    private Context context = ApmAgent.getContext();

    private void addDbMetrics(ArrayList<HashMap> metrics) {
        ArrayList<Object[]> dbRecords = DbHelper.getInstance(context).getDbRecords();
        addMetricsGroup(metrics, dbRecords, "dbMetrics");
    }

    private void addEventMetrics(ArrayList<HashMap> metrics) {
        ArrayList<Object[]> metricsList = DbHelper.getInstance(context).getEventRecords();
        addMetricsGroup(metrics, metricsList, "eventMetrics");
    }

    private void addErrorMetrics(ArrayList<HashMap> metrics) {
        ArrayList<Object[]> errorRecords = DbHelper.getInstance(context).getErrorRecords();
        addMetricsGroup(metrics, errorRecords, "errorMetrics");
    }

    private void addNetworkMetrics(ArrayList<HashMap> metrics) {
        ArrayList<Object[]> httpRecords = DbHelper.getInstance(context).getNetworkRecords();
        addMetricsGroup(metrics, httpRecords, "networkMetrics");
    }

    private void addPatchMetrics(ArrayList<HashMap> metrics) {
        ArrayList<Object[]> patchRecords = DbHelper.getInstance(context).getPatchRecords();
        addMetricsGroup(metrics, patchRecords, "patchMetrics");
    }

    /**
     * Wraps one record list as a map with type and actions and appends it, skipping empty lists so
     * the payload carries no empty groups.
     */
    private void addMetricsGroup(ArrayList<HashMap> metrics, ArrayList<Object[]> acts, String action) {
        if (acts.size() == 0) {
            return;
        }
        HashMap metricsGroup = new HashMap();
        metricsGroup.put("type", action);
        metricsGroup.put("actions", acts);
        metrics.add(metricsGroup);
    }

    private void addUiMetrics(ArrayList<HashMap> metrics) {
        ArrayList<Object[]> uiRecords = DbHelper.getInstance(context).getUiRecords();
        addMetricsGroup(metrics, uiRecords, "uiMetrics");
    }

    private void addWebperfMetrics(ArrayList<HashMap> metrics) {
        ArrayList<Object[]> webperfRecords = DbHelper.getInstance(context).getWebperfRecords();
        addMetricsGroup(metrics, webperfRecords, "webperfMetrics");
    }


    public static ApmSyncManager getInstance() {
        return SyncManagerHolder.INSTANCE;
    }

    /**
     * The instance is created once, by class initialization on the first getInstance call.
     */
    private static class SyncManagerHolder {
        private static final ApmSyncManager INSTANCE = new ApmSyncManager();
    }


    public void attach(Context context) {
    }

    /**
     * Lets the next startSync upload and restarts the ten-minute window from now.
     */
    public static void resetUploadState() {
        uploading = false;
        lastSyncTime = System.currentTimeMillis();
    }

    private void uploadMetrics(Context context) {
        // With an empty database or no token nothing is sent, and the flag is cleared so a later
        // startSync can try again.
        if (DbHelper.getInstance(context).isEmpty() || TextUtils.isEmpty(Config
                .getInstance().getToken())) {
            uploading = false;
            return;
        }
        FeedsLoader feedsLoader;
        if (isTcpEnabled()) {
            feedsLoader = (FeedsLoader) LoaderFactory.createLoader(TcpFeedsLoader
                    .class.getName());
        } else {
            feedsLoader = (FeedsLoader) LoaderFactory.createLoader(
                    HttpFeedsLoader.class.getName());
        }
        ArrayList<HashMap> metrics = new ArrayList<HashMap>();

        // Network, WebView, DB and UI records go in only when their switches are on; error, patch
        // and event records are added whenever APM is enabled.
        if (Config.getInstance().isEnable()) {
            if (Config.getInstance().isEnableHttp()) {
                addNetworkMetrics(metrics);
            }

            if (Config.getInstance().isEnableWebView()) {
                addWebperfMetrics(metrics);
            }
            if (Config.getInstance().isEnableDb()) {
                addDbMetrics(metrics);
            }
            if (Config.getInstance().isEnableUi()) {
                addUiMetrics(metrics);
            }
            //error采集不受开关限制
            addErrorMetrics(metrics);

            addPatchMetrics(metrics);

            addEventMetrics(metrics);

            // Only onSuccess is handled here, so records are deleted only after a successful load.
            feedsLoader.loadFeeds(context, metrics, new LoadCallback() {
                @Override
                public void onSuccess() {
                    DbHelper.getInstance(context).clearRecords();
                }
            });
        }

    }


    /**
     * Reads Config.useTcp once, and tcpChecked is static and never reset, so a later change to
     * Config.useTcp from a new remote config does not switch the transport.
     */
    private boolean isTcpEnabled() {
        if (!tcpChecked) {
            tcpChecked = true;
            useTcp = Config.useTcp;
        }
        return useTcp;
    }

    public synchronized void startSync(Context context) {


        try {

            // The worker thread then holds the application context rather than the caller's one.
            context = context.getApplicationContext();
            // Without WiFi the call returns with all state unchanged, so a later call can retry.
            if (!NetworkUtil.isWifiConnectedSafe(context)) {
                return;
            }

            if (!Config.getInstance().isEnable()) {
                stopSync();
                return;
            }

            long now = System.currentTimeMillis();
            // More than ten minutes (600000 ms) since the last reset stops syncing. For example, a
            // reset at t and a call at t+11 min stops and zeroes lastSyncTime, so the following
            // call passes this check.
            if (lastSyncTime != 0 && (now - lastSyncTime > 10 * 60 * 1000)) {
                stopSync();
                return;
            }

            if (uploading) {
                return;
            }

            // Set inside this synchronized method before the thread starts, so an overlapping call
            // returns at the check above.
            uploading = true;
            final Context appContext = context;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadMetrics(appContext);
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isRunning() {
        return running;
    }



    /**
     * Zeroing lastSyncTime lets the next startSync pass the ten-minute check; timer is cancelled
     * only if one was assigned.
     */
    public void stopSync() {
        if (timer != null) {
            timer.cancel();
        }
        running = false;
        lastSyncTime = 0;
        ApmLogger.debug("10分钟无数据， APM上传关闭");
    }
}
