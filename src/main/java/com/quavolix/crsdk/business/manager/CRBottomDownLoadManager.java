/*
 * Drives the download buttons (DownLoadScheduleView) shown with ad models (CRModel). It parses
 * each model's scheme URI into an APK URL, a package name and an optional second URL, binds click
 * handlers, and starts or pauses downloads through DownloadManager. Local downloads keep one
 * CRAppData row per URL in SQLite through DownLoadSqliteMananger. "Land" downloads are read back
 * from DownloadManager records and from FileStorage progress keyed by the origin URL. Download
 * broadcasts reach dispatchReceiver on a TaskManager worker, which updates the database, posts
 * statistics and redraws every view bound to that URL in recordMap by messages to mHandler.
 * initialize() must run before any broadcast or install event, because mHandler is created there.
 */
package com.quavolix.crsdk.business.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.broadcast.AppInstallDownReceiver;
import com.quavolix.crsdk.business.manager.hepler.DownLoadReportHepler;
import com.quavolix.crsdk.db.DownLoadSqliteMananger;
import com.quavolix.crsdk.listener.CRDownLoadListener;
import com.quavolix.crsdk.listener.ClickPosition;
import com.quavolix.crsdk.listener.FetchTencentDownloadInfoListener;
import com.quavolix.crsdk.listener.OriginalClickAction;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.manager.DownLoadDialogManager;
import com.quavolix.crsdk.manager.DownloadStatisticsManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRAppData;
import com.quavolix.crsdk.model.CRAppInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.model.TencentDownloadInfo;
import com.quavolix.crsdk.model.TencentExt;
import com.quavolix.crsdk.util.ApkUtil;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.FileUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.download.DownloadApkInfo;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadExtra;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadRecord;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLDecoder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import app.AppContextHolder;
import json.JsonUtils;

/**
 * 广告下载管例
 */
public class CRBottomDownLoadManager {

    /**
     * Status codes stored in CRAppData.status and read back through CRAppInfo.getStatus(); 0 is
     * the state of a URL with no row or a completed row whose file has gone.
     */
    private static final int DOWNLOAD_NOT = 0; // 未下载

    /**
     * Written to CRAppData.errorCode by dispatchError, not to status, so it shares the value 1
     * with DOWNLOAD_STARTING without clashing.
     */
    private static final int DOWNLOAD_ERROR_ARG = 1; // 下载参数错误

    /**
     * handleDownLoad treats this status as "currently downloading" and pauses on click;
     * defaultStart and startDownLoad also write the literal 1.
     */
    private static final int DOWNLOAD_STARTING = 1; // 开始下载

    /**
     * fetchAppInfoByUrl also reports 2 for a URL that has partial progress but was not started in
     * this process.
     */
    private static final int DOWNLOAD_PAUSE = 2; // 下载暂停

    /**
     * savePauseInfo and pauseApkDownLoad never overwrite this value with DOWNLOAD_PAUSE, so a
     * finished download stays finished when a late pause arrives.
     */
    private static final int DOWNLOAD_COMPLE = 3; // 下载成功

    private static final int DOWNLOAD_ERROR = 4; // 下载异常

    /**
     * Lazily created by getInstance(); the instance holds the application context taken from
     * AppContextHolder.
     */
    @SuppressLint("StaticFieldLeak")
    private static CRBottomDownLoadManager instance;

    /**
     * Key under which tencentModelMap is saved as one JSON string in mDownloadCompelSpEx;
     * clickTencentInfo writes it and registerTencentData reads it back at startup.
     */
    private final String DOWNLOAD_FILE_NAME_TENANT = "download_file_name_tenant";

    /**
     * Button labels set by handleUpDataUIShow, handleUpateUiByLand, handleUpatePackageUI and
     * initInnerLink according to the download and install state.
     */
    private final static String OPEN_APP = "打开应用";

    private final static String INSTALL_APP = "点击安装";

    private final static String CONTINUE_APP = "继续下载";

    private final static String IMMEDIATELY_APP = "立即下载";

    private final static String DOWNLOAD_ERROR_APP = "下载异常";

    private final static String RELOAD_APP = "重新下载";

    /**
     * Stored in CRAppData.errorMsg together with DOWNLOAD_ERROR_ARG when a local download fails.
     */
    private final static String DOWNLOAD_ERROR_MSG = "下载异常";

    private String TAG = "CRBottomDownLoadManager";

    /**
     * Per-URL download rows; looked up by URL in getAppInfoByUrl and by package name in
     * getUrlInfoByName.
     */
    private DownLoadSqliteMananger sqlManager;

    /**
     * Target folder for local downloads; upLoadApk and fileExists both build the file path as
     * dirPath + "/" + FileUtil.getFileName(url), so they must agree on it.
     */
    private String dirPath;

    private Context mContext;

    /**
     * Set by registerDownLoadReceiver; its callback hands every status change to dispatchReceiver
     * on a worker thread.
     */
    private DownloadReceiver mDownloadReceiver;

    /**
     * Last DownloadConfig seen or built for each URL; upLoadApk and pauseApkDownLoad reuse it so a
     * resume or pause acts on the same config that the receiver reported.
     */
    private Map<String, DownloadConfig> mConfigMap = new HashMap<>();

    /**
     * Last broadcast status for each URL; dispatchReceiver uses it to drop progress events that
     * arrive after a pause.
     */
    private Map<String, DownloadStatus> mStatusMap = new HashMap<>();

    /**
     * Guard that lets registerInstallReceiver register the package receiver only once until
     * unregisterInstallReceiver clears it.
     */
    private boolean isRegisterReceiver = false;

    private AppInstallDownReceiver mReceiver = null;

    /**
     * Main-looper handler built in initialize(); findViewAndUpdateUI, sendUpDateLandUIMsg and the
     * install listener call obtainMessage on it and fail while it is still null.
     */
    private Handler mHandler = null;

    /**
     * Posts handleUpatePackageUI back to the main thread after findViewInstallUpdateUI finishes on
     * its worker.
     */
    private Handler globalHandler = new Handler(Looper.getMainLooper());

    /**
     * Scheme URL to the detail fetched for isTencentDownload() models; its dstlink replaces the
     * scheme URL as the real APK link in initDownLoad and getDownLoadInfoByModel.
     */
    private Map<String, TencentDownloadInfo.TencentDownloadDetail> tencentModelMap = new HashMap<>();

    /**
     * Time of the last click accepted by shakePrevent, used for its 200 ms debounce.
     */
    private long lastClickTime = 0L;

    /**
     * Each button mapped to the URLs it displays; weak keys let discarded views drop out, and
     * findWightFormMap searches it in reverse to find views for a URL.
     */
    private WeakHashMap<DownLoadScheduleView, Deque<String>> recordMap = new WeakHashMap<>();

    /**
     * Key-value store named "cr_download_btn_file", used here only for the persisted
     * tencentModelMap.
     */
    private MmkvStore mDownloadCompelSpEx;

    /**
     * Read by dispatchStart, dispatchComplete, dispatchError and handleHuaWeiSecondLogic to find
     * the model whose statistics and retry logic apply to a URL.
     */
    Map<String, CRModel> mCRModleList = new HashMap<>();//当前正在下载的 model 的Map集合，键：jumpUrl

    /**
     * Filled by upLoadApk with URLs started in this process; fetchAppInfoByUrl treats a URL
     * missing from it with progress 0 to 99 as paused.
     */
    private Map<String, String> mDownLoadStatusList = new HashMap<>(); // 下载中状态记录


    /**
     * 下载完成上报管例
     */
    private DownLoadReportHepler mDownLoadReportHelper;


    /**
     * Lock for fileExists so the directory creation and the existence check run one thread at a
     * time.
     */
    private final Object mFileObject = new Object();

    /**
     * key:apk 所对应的下载地址
     */
    private Map<String, CRModel> commonDownLoadUrlMap = new HashMap<>();

    /**
     * key:apk 所对应的下载地址
     */
    private Map<String, CRModel> webDownLoadRecode = new HashMap<>();

    /**
     * Sets up context, download folder, database, store and report helper only; receivers and the
     * handler are created later by initialize().
     */
    private CRBottomDownLoadManager() {
        mContext = AppContextHolder.getContext();
        dirPath = FileUtil.getGameCenterZipDir(mContext);
        sqlManager = new DownLoadSqliteMananger();
        mDownloadCompelSpEx = new MmkvStore(mContext, "cr_download_btn_file");
        mDownLoadReportHelper = new DownLoadReportHepler();
    }

    /**
     * Starts the download once storage-write permission is known; with permission already granted
     * it calls upLoadApk and onGranted directly, otherwise it requests permission with a callback
     * that does the same on grant.
     */
    private void checkPermitsLoadApe(final CRLoadInfo info, final PermissionCallback permissionsResultAction) {
        if (!PermissionManager.getInstance().hasPermissions(AppContextHolder.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            // Looper.prepare and Looper.loop give the calling worker thread a message loop while
            // the permission request is pending; loop() does not return while that loop keeps
            // running.
            Looper.prepare();
            String[] writestorage = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            PermissionManager.getInstance().requestPermissions(mContext, writestorage, new PermissionCallback() {
                @Override
                public void onGranted() {
                    // Both branches start the upload only when a callback was passed, so a null
                    // callback means no download is queued.
                    if (permissionsResultAction != null) {
                        // upLoadApk runs before onGranted, so the download is already queued when
                        // the caller refreshes the views.
                        upLoadApk(info);
                        permissionsResultAction.onGranted();
                    }
                }

                @Override
                public void onDenied(String permission) {
                    if (permissionsResultAction != null) {
                        permissionsResultAction.onDenied(permission);
                    }
                }
            });
            Looper.loop();
        } else {
            if (permissionsResultAction != null) {
                upLoadApk(info);
                permissionsResultAction.onGranted();
            }
        }
    }

    /**
     * Posts the CLICK statistic for any model except one shown at the WELCOME position; a null
     * model posts nothing.
     */
    final void clickReport(CRModel mCRModel, Map<String, Object> params) {
        if (mCRModel != null && mCRModel.position != CR_ID.WELCOME.value()) {
            CRController.getInstance().postStatics(mCRModel, ACTION.CLICK, params);
        }
    }

    /**
     * Fetches the download detail for a scheme, caches it under url and persists the whole map on
     * a worker; the caller's callback runs right after submitting that task, so it may run before
     * the save finishes.
     */
    private void clickTencentInfo(final String url, String schemeUrl, final FetchTencentDownloadInfoListener callBack) {
        TencentExt.onClickTencentDownload(schemeUrl, new FetchTencentDownloadInfoListener() {
            @Override
            public void onFetch(final TencentDownloadInfo info) {
                TaskManager.getInstance().submitRunnable("save_tencent", new Runnable() {
                    @Override
                    public void run() {
                        // A null result still rewrites the stored JSON, with the map unchanged.
                        if (info != null) {
                            tencentModelMap.put(url, info.data);
                        }
                        String queenStr = JSON.toJSONString(tencentModelMap);
                        mDownloadCompelSpEx.putString(DOWNLOAD_FILE_NAME_TENANT, queenStr);
                    }
                });
                if (callBack != null) {
                    callBack.onFetch(info);
                }
            }
        });
    }

    /**
     * Marks a URL as started (status 1) with the given progress before DownloadManager reports
     * anything, so the button can show progress at once; both branches write the same fields into
     * a new or existing row.
     */
    private void defaultStart(String url, String packageName, int progress) {
        CRAppData dataDownData = getAppInfoByUrl(url);
        if (dataDownData == null) {
            dataDownData = new CRAppData();
            dataDownData.url = url;
            dataDownData.packageName = packageName;
            dataDownData.progress = progress;
            dataDownData.status = 1;
        } else {
            dataDownData.url = url;
            dataDownData.packageName = packageName;
            dataDownData.progress = progress;
            dataDownData.status = 1;
        }
        saveRequestInfo(dataDownData);
    }

    /**
     * getAppInfoByUrl never returns null for a non-empty URL, so delete0 always receives an
     * object, though a fresh one has no stored row behind it.
     */
    private void deleteAppInfo(String url) {
        if (url != null && sqlManager != null) {
            CRAppData dataDownData = getAppInfoByUrl(url);
            sqlManager.delete0(dataDownData);
        }
    }

    /**
     * Handles DOWNLOAD_COMPLETE: local downloads get their row finished and a success statistic;
     * land downloads get progress 100, completion info and a possible automatic install.
     */
    private void dispatchComplete(DownloadConfig config) {
        if (config == null) {
            return;
        }
        DownloadExtra downLoadExtra = (DownloadExtra) config.object;
        if (downLoadExtra == null) {
            return;
        }
        if (downLoadExtra.type == CRLoadInfo.CR_DOWNLOAD_LOCAL) {

            String pkgName = null;
            // Any non-String arg0 aborts the event; a null arg0 passes and gives a null package
            // name.
            if (downLoadExtra.arg0 != null && !(downLoadExtra.arg0 instanceof String)) {
                return;
            }
            pkgName = (String) downLoadExtra.arg0;

            CRAppData downData = getAppInfoByUrl(config.url);

            File f = config.file;

            if (f != null && f.exists()) {
                // downData is null only when config.url is empty, because getAppInfoByUrl returns
                // a blank row object for unknown URLs.
                if (downData == null) {
                    return;
                }
                try {
                    downData.extend1 = f.getAbsolutePath();
                    // Version lookups for a package that is not installed can throw; each is
                    // caught on its own so the completion is still written.
                    downData.versionName = ApkUtil.getVersionName(AppContextHolder.getApplication(), pkgName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    downData.versionCode = ApkUtil.getVersionCode(AppContextHolder.getApplication(), pkgName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The row becomes 100 percent and DOWNLOAD_COMPLE, which handleDownLoad later maps
                // to an install on click.
                downData.progress = 100;
                downData.status = DOWNLOAD_COMPLE;
                downData.packageName = pkgName;
                downData.url = config.url;
                if (config.file != null) {
                    downData.extend1 = config.file.getAbsolutePath();
                }
                saveRequestInfo(downData);
                CRLoadInfo loadInfo = new CRLoadInfo();
                loadInfo.extra = downLoadExtra;
                loadInfo.url = downData.url;
                loadInfo.lastUpdateTime = config.brocastSendTime;
                refreshReceiveUI(loadInfo);
                CRModel mCRModel = mCRModleList.get(downData.url);

                if (mCRModel != null) {
                    Map<String, Object> params = new HashMap<>();
                    if (!StringUtils.isNull(downData.url)) {
                        params.put("download_url", downData.url);
                    }
                    // For isTencentDownload() models, the scheme's first URL replaces the
                    // downloaded URL in download_url.
                    if (mCRModel.isTencentDownload()) {
                        params.put("download_url", getTencentUrl(mCRModel));
                    }

                    if (!TextUtils.isEmpty(pkgName)) {
                        params.put("download_package_name", pkgName);
                    }
                    CRLogUtils.e(TAG, "report is action= (" + ACTION.DOWNLOAD_SUCCESS + "), download_package_name=" + pkgName);

                    CRController.getInstance().postStatics(mCRModel, ACTION.DOWNLOAD_SUCCESS, params);

                    DownloadStatisticsManager.INSTANCE.thirdPartyStatistics(mCRModel, ACTION.DOWNLOAD_SUCCESS);
                }

                // false selects the local branch of dowLoadCompleteToSp, which looks the model up
                // in mCRModleList by the origin URL.
                dowLoadCompleteToSp(false, downLoadExtra.originUrl, config.url);
            }
            return;
        }

        if (downLoadExtra.type == CRLoadInfo.CR_DOWNLOAD_LAND) {
            // Written into the config object itself, so later reads of this config see the
            // download as complete.
            config.progress = 100;
            CRLoadInfo loadInfo = new CRLoadInfo();
            loadInfo.originUrl = downLoadExtra.originUrl;
            loadInfo.lastUpdateTime = config.brocastSendTime;
            dowLoadCompleteToSp(true, downLoadExtra.originUrl, config.url);
            findLandViewAndUpdateUI(loadInfo);

            if (downLoadExtra.arg2 instanceof Boolean && !TextUtils.isEmpty(downLoadExtra.originUrl) && (!downLoadExtra.originUrl.startsWith("http") || !downLoadExtra.originUrl.contains(".apk"))) {
                DownloadApkInfo downLoadInfo = DownloadManager.getInstance().getApkInfo(downLoadExtra.originUrl);
                if (downLoadInfo != null && downLoadInfo.isFileDownloaded() && !TextUtils.isEmpty(downLoadInfo.getPackageName())) {
                    install(downLoadInfo.getFilePath(), downLoadInfo.getPackageName());
                }
            }
        }
    }

    /**
     * Handles DOWNLOAD_ING: local downloads store status 1 and the new progress and refresh their
     * views; land downloads save progress in FileStorage keyed by origin URL, which isWebDownLoad
     * later reads.
     */
    private void dispatchDoing(DownloadConfig config) {
        if (config == null) {
            return;
        }
        DownloadExtra downLoadExtra = (DownloadExtra) config.object;
        if (downLoadExtra == null) {
            return;
        }
        if (downLoadExtra.type == CRLoadInfo.CR_DOWNLOAD_LOCAL) {
            String packageName = "";
            // A non-String arg0 throws ClassCastException here; it is caught and the package name
            // stays "".
            try {
                packageName = (String) downLoadExtra.arg0;
            } catch (Exception e) {
                e.printStackTrace();
            }

            CRAppData downData = getAppInfoByUrl(config.url);
            // Non-null for any non-empty URL, so a progress event creates a row even when none was
            // stored before.
            if (downData != null) {
                downData.status = DOWNLOAD_STARTING;
                downData.progress = config.progress;
                downData.packageName = packageName;
                downData.url = config.url;
                saveRequestInfo(downData);
                CRLoadInfo loadInfo = new CRLoadInfo();
                loadInfo.extra = downLoadExtra;
                loadInfo.url = downData.url;
                loadInfo.lastUpdateTime = config.brocastSendTime;
                refreshReceiveUI(loadInfo);
            }
            return;
        }

        if (downLoadExtra.type == CRLoadInfo.CR_DOWNLOAD_LAND) {
            // Saves progress under the origin URL; isWebDownLoad's default of -1 means "no value
            // saved".
            FileStorage.saveInt(downLoadExtra.originUrl, config.progress, AppContextHolder.getApplication());
            CRLoadInfo loadInfo = new CRLoadInfo();
            loadInfo.originUrl = downLoadExtra.originUrl;
            loadInfo.lastUpdateTime = config.brocastSendTime;
            findLandViewAndUpdateUI(loadInfo);
        }
    }

    /**
     * Handles DOWNLOAD_FAIL: local downloads first get a chance to retry with a second URL,
     * otherwise the row is marked DOWNLOAD_ERROR, the views refresh and DOWNLOAD_FAILURE is
     * posted.
     */
    private void dispatchError(DownloadConfig config) {
        if (config == null) {
            return;
        }
        DownloadExtra downLoadExtra = (DownloadExtra) config.object;
        if (downLoadExtra == null) {
            return;
        }
        if (downLoadExtra.type == CRLoadInfo.CR_DOWNLOAD_LOCAL) {
            CRAppData downData = getAppInfoByUrl(config.url);
            if (downData == null) {
                return;
            }

            // true means a restart on the second URL was issued, so this failure is not recorded
            // or reported.
            if (handleHuaWeiSecondLogic(config.url)) {
                return;
            }

            CRModel model = mCRModleList.get(downData.url);

            downData.status = DOWNLOAD_ERROR;
            downData.errorCode = DOWNLOAD_ERROR_ARG;
            downData.errorMsg = DOWNLOAD_ERROR_MSG;
            saveRequestInfo(downData);
            CRLoadInfo loadInfo = new CRLoadInfo();
            loadInfo.extra = downLoadExtra;
            loadInfo.url = downData.url;
            loadInfo.lastUpdateTime = config.brocastSendTime;
            refreshReceiveUI(loadInfo);

            if (model == null) {
                return;
            }
            Map<String, Object> params = new HashMap<>();

            // Download URL and package name are added only when arg0 is a String; otherwise the
            // failure is posted with empty params.
            if (downLoadExtra.arg0 instanceof String) {
                if (!StringUtils.isNull(downData.url)) {
                    params.put("download_url", downData.url);
                }

                if (model.isTencentDownload()) {
                    params.put("download_url", getTencentUrl(model));
                }
                String pkgName = (String) downLoadExtra.arg0;
                if (!TextUtils.isEmpty(pkgName)) {
                    params.put("download_package_name", pkgName);
                }

                CRLogUtils.e(TAG, "report is action= (" + ACTION.DOWNLOAD_FAILURE + "), download_package_name=" + pkgName);
            }

            CRController.getInstance().postStatics(model, ACTION.DOWNLOAD_FAILURE, params);

            return;
        }

        if (downLoadExtra.type == CRLoadInfo.CR_DOWNLOAD_LAND) {
            CRLoadInfo loadInfo = new CRLoadInfo();
            loadInfo.originUrl = downLoadExtra.originUrl;
            loadInfo.lastUpdateTime = config.brocastSendTime;
            findLandViewAndUpdateUI(loadInfo);
        }
    }

    /**
     * Handles DOWNLOAD_PAUSE: local downloads save the paused state (finished rows keep
     * DOWNLOAD_COMPLE) and refresh; land downloads redraw their views from the DownloadManager
     * record.
     */
    private void dispatchPause(DownloadConfig config) {
        if (config == null) {
            return;
        }
        DownloadExtra downLoadExtra = (DownloadExtra) config.object;
        if (downLoadExtra == null) {
            return;
        }
        if (downLoadExtra.type == CRLoadInfo.CR_DOWNLOAD_LOCAL) {

            String url = config.url;
            Object object = downLoadExtra.arg0;
            String packageName = null;
            // A non-String arg0 gives a null package name, which savePauseInfo writes into the
            // row.
            if (object instanceof String) {
                packageName = (String) object;
            }
            savePauseInfo(url, packageName);
            CRLoadInfo loadInfo = new CRLoadInfo();
            loadInfo.extra = downLoadExtra;
            loadInfo.url = url;
            loadInfo.lastUpdateTime = config.brocastSendTime;
            refreshReceiveUI(loadInfo);
            return;
        }

        if (downLoadExtra.type == CRLoadInfo.CR_DOWNLOAD_LAND) {
            CRLoadInfo loadInfo = new CRLoadInfo();
            loadInfo.originUrl = downLoadExtra.originUrl;
            loadInfo.lastUpdateTime = config.brocastSendTime;
            findLandViewAndUpdateUI(loadInfo);
        }
    }

    /**
     * Entry point for every download broadcast, run on a TaskManager worker; it drops events
     * without a DownloadExtra or with negative progress, records the latest config and status per
     * URL, then routes the status to one dispatch method.
     */
    private void dispatchReceiver(final DownloadStatus status, final DownloadConfig config) {

        if (config == null || !(config.object instanceof DownloadExtra) || config.progress < 0) {
            return;
        }

        // After a pause, a DOWNLOAD_ING event for the same URL is dropped so a late progress
        // broadcast cannot redraw the button as running; the stored status changes again only on a
        // start, pause, complete or fail event.
        if (status.value() == DownloadStatus.DOWNLOAD_ING.value()) {
            if (!TextUtils.isEmpty(config.url)) {
                DownloadStatus downloadStatus = mStatusMap.get(config.url);
                if (downloadStatus != null && downloadStatus.value() == DownloadStatus.DOWNLOAD_PAUSE.value()) {
                    return;
                }
            }
        }

        // Stored before dispatching so that pauseApkDownLoad and upLoadApk reuse the config from
        // the latest broadcast.
        if (!TextUtils.isEmpty(config.url)) {
            mConfigMap.put(config.url, config);
        }
        if (!TextUtils.isEmpty(config.url)) {
            mStatusMap.put(config.url, status);
        }
        if (status.value() == DownloadStatus.DOWNLOAD_START.value()) {
            dispatchStart(config);
        }
        if (status.value() == DownloadStatus.DOWNLOAD_ING.value()) {
            dispatchDoing(config);
        }
        if (status.value() == DownloadStatus.DOWNLOAD_PAUSE.value()) {
            dispatchPause(config);
        }
        if (status.value() == DownloadStatus.DOWNLOAD_COMPLETE.value()) {
            dispatchComplete(config);
        }
        if (status.value() == DownloadStatus.DOWNLOAD_FAIL.value()) {
            dispatchError(config);
        }
    }

    /**
     * Handles DOWNLOAD_START for local downloads only: sets status 1, refreshes views and posts
     * DOWNLOAD_START; land starts are not handled here.
     */
    private void dispatchStart(DownloadConfig config) {
        if (config == null) {
            return;
        }
        DownloadExtra downLoadExtra = (DownloadExtra) config.object;
        if (downLoadExtra == null) {
            return;
        }
        if (downLoadExtra.type == CRLoadInfo.CR_DOWNLOAD_LOCAL) {

            String packageName = null;
            // Same rule as dispatchComplete: a non-String arg0 aborts and a null one passes as a
            // null package name.
            if (downLoadExtra.arg0 != null && !(downLoadExtra.arg0 instanceof String)) {
                return;
            }

            packageName = (String) downLoadExtra.arg0;

            String mUrl = config.url;
            CRAppData downData = getAppInfoByUrl(mUrl);
            if (downData == null) {
                return;
            }

            downData.packageName = packageName;
            downData.status = DOWNLOAD_STARTING;
            downData.url = mUrl;
            saveRequestInfo(downData);
            CRLoadInfo loadInfo = new CRLoadInfo();
            loadInfo.extra = downLoadExtra;
            loadInfo.url = downData.url;
            loadInfo.lastUpdateTime = config.brocastSendTime;
            refreshReceiveUI(loadInfo);
            CRModel mCRModel = mCRModleList.get(downData.url);

            if (mCRModel != null) {
                Map<String, Object> params = new HashMap<>();
                if (!StringUtils.isNull(downData.url)) {
                    params.put("download_url", downData.url);
                }

                if (mCRModel.isTencentDownload()) {
                    params.put("download_url", getTencentUrl(mCRModel));
                }

                if (!TextUtils.isEmpty(packageName)) {
                    params.put("download_package_name", packageName);
                }

                CRLogUtils.e(TAG, "report is action= (" + ACTION.DOWNLOAD_START + "), download_package_name=" + packageName);
                CRController.getInstance().postStatics(mCRModel, ACTION.DOWNLOAD_START, params);

                DownloadStatisticsManager.INSTANCE.thirdPartyStatistics(mCRModel, ACTION.DOWNLOAD_START);
            }
        }
    }

    /**
     * Saves the package name and model of a finished APK for later install reporting, but only
     * when DownloadManager says the file under url is downloaded; the land path (true) prefers a
     * model registered by registerCommonDownLoadJumpUrl and falls back to mCRModleList.
     */
    private void dowLoadCompleteToSp(boolean isInnerClick, String url, String apkUrl) {
        DownloadApkInfo downData = DownloadManager.getInstance().getApkInfo(url);
        if (!isInnerClick) {
            if (downData != null && downData.isFileDownloaded()) {
                String outPackageName = downData.getPackageName();
                CRModel CRModel = mCRModleList.get(url);
                mDownLoadReportHelper.saveDownLoadCompleteInfo(outPackageName, url, CRModel);
            }
            return;
        }

        if (downData == null || !downData.isFileDownloaded()) {
            return;
        }
        CRModel CRModel = commonDownLoadUrlMap.get(url);
        if (CRModel == null) {
            CRModel = mCRModleList.get(url);
        }
        String outPackageName = downData.getPackageName();
        mDownLoadReportHelper.saveDownLoadCompleteInfo(outPackageName, url, CRModel);
    }

    /**
     * Binds a button to url and model, sets its click handler, then draws its current state from
     * the database with status -1, meaning keep the stored status.
     */
    private void downLoadCommon(final String url, final String packageName, final CRModel CRModel, final DownLoadScheduleView action) {
        initWiget(url, CRModel, action);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A download_dialog tag on the view means a confirmation dialog must come first;
                // without it the click goes straight to handlerClick.
                if (action.getTag(R.id.download_dialog) == null) {
                    handlerClick(CRModel, action, false);
                } else {
                    DownLoadDialogManager.DialogClick mDialogClick = new DownLoadDialogManager.DialogClick() {
                        @Override
                        public void report(boolean result) {
                            // 处理点击下载
                            handlerClick(CRModel, action, result);
                        }

                        @Override
                        public void reportClick() {
                            // 上报点击广告
                            reportClickReplace(action, CRModel);
                        }

                        @Override
                        public void dismiss() {
                            // Clearing the press record on dismiss lets the next click open the
                            // dialog again.
                            action.setTag(R.id.download_dialog_press_record, false);
                        }
                    };
                    handleDialog(action, CRModel, mDialogClick);
                }
            }
        });
        renderUpdateUi(url, packageName, action, -1);
    }

    /**
     * 是否隐藏下载按钮
     */
    public static boolean downLoadGone(CRModel data) {
        // Uses the same test as initBtn, which hides the button when call_down_title is empty.
        if (data == null || TextUtils.isEmpty(data.call_down_title)) {
            return true;
        }

        return false;
    }

    /**
     * Checks the local download file for url at dirPath + "/" + file name, creating the folder
     * when missing; it returns false when external storage is not mounted.
     */
    private boolean fileExists(String url) {
        synchronized (mFileObject) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if (TextUtils.isEmpty(dirPath)) {
                return false;
            }

            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String filePath = dirPath + "/" + FileUtil.getFileName(url);
            File fileT = new File(filePath);
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && fileT.exists();
        }
    }

    /**
     * Sends one CR_DOWNLOAD_LAND_UPDATED_UI message per view bound to the origin URL; each copy
     * carries only the view, URL and time, and handleUpateUiByLand reads the rest from
     * DownloadManager.
     */
    private void findLandViewAndUpdateUI(CRLoadInfo loadInfo) {
        if (loadInfo == null) {
            return;
        }
        String url = loadInfo.originUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<DownLoadScheduleView> listViews = findWightFormMap(url);
        if (listViews != null && listViews.size() > 0) {
            for (int i = 0; i < listViews.size(); i++) {
                CRLoadInfo loadInfo1 = new CRLoadInfo();
                loadInfo1.action = listViews.get(i);
                loadInfo1.originUrl = url;
                loadInfo1.lastUpdateTime = loadInfo.lastUpdateTime;
                sendUpDateLandUIMsg(loadInfo1);
            }
        }
    }

    /**
     * Posts one CR_DOWNLOAD_LOCAL_UPDATED_UI message per view bound to the app info's URL, so
     * handleUpDataUIShow changes views on the main thread; all copies share one CRAppInfo.
     */
    private void findViewAndUpdateUI(CRLoadInfo loadInfo) {
        if (loadInfo == null) {
            return;
        }
        CRAppInfo appInfo = loadInfo.crAppInfo;
        if (appInfo == null || TextUtils.isEmpty(appInfo.getUrl())) {
            return;
        }
        String url = appInfo.getUrl();
        List<DownLoadScheduleView> listViews = findWightFormMap(url);
        if (listViews != null && listViews.size() > 0) {
            for (int i = 0; i < listViews.size(); i++) {
                CRLoadInfo loadInfo1 = new CRLoadInfo();
                loadInfo1.action = listViews.get(i);
                loadInfo1.crAppInfo = appInfo;
                loadInfo1.lastUpdateTime = loadInfo.lastUpdateTime;
                Message msg = mHandler.obtainMessage();
                msg.what = CRLoadInfo.CR_DOWNLOAD_LOCAL_UPDATED_UI;
                msg.obj = loadInfo1;
                msg.sendToTarget();
            }
        }
    }

    /**
     * After an install event, runs on a worker: for every stored URL with this package it rebuilds
     * the app info (now with installed version data) and refreshes its views, then calls callBack
     * even when nothing matched.
     */
    private void findViewInstallUpdateUI(final String packageName, final InstallCallBack callBack) {
        TaskManager.getInstance().submitRunnable("install_thread", new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                List<String> urls = getUrlInfoByName(packageName);
                if (urls != null && urls.size() > 0) {
                    for (int i = 0; i < urls.size(); i++) {
                        CRAppInfo appInfo = getAppInfoByPackAgeAndUrl(packageName, urls.get(i));
                        CRLoadInfo loadInfo = new CRLoadInfo();
                        loadInfo.crAppInfo = appInfo;
                        findViewAndUpdateUI(loadInfo);
                    }
                }
                if (callBack != null) {
                    callBack.complete();
                }
            }
        });
    }

    /**
     * Builds CRAppInfo from fetchAppInfoByUrl's JSON and, when a package name is given, overwrites
     * the package name and the installed version; an empty URL returns a blank CRAppInfo.
     */
    final CRAppInfo getAppInfoByPackAgeAndUrl(String packageName, String url) {
        if (TextUtils.isEmpty(url)) {
            return new CRAppInfo();
        }
        CRAppInfo appInfo = JSON.parseObject(fetchAppInfoByUrl(url), CRAppInfo.class);
        if (TextUtils.isEmpty(packageName) || appInfo == null) {
            return appInfo;
        }
        appInfo.setPackageName(packageName);

        // A failed lookup keeps the JSON value; for example versionCode stays -1 when
        // fetchAppInfoByUrl's own lookup also failed.
        try {
            String versionName = ApkUtil.getVersionName(AppContextHolder.getApplication(), packageName);
            appInfo.setVersionName(versionName);
        } catch (Exception e) {
        }

        try {
            int versionCode = ApkUtil.getVersionCode(AppContextHolder.getApplication(), packageName);
            appInfo.setVersionCode(versionCode);
        } catch (Exception e) {
        }
        return appInfo;
    }

    /**
     * Returns null only for an empty URL; otherwise the first stored row, or a new CRAppData whose
     * url is null, which saveRequestInfo refuses to save until a caller sets url.
     */
    private CRAppData getAppInfoByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        CRAppData downData = new CRAppData();
        List<CRAppData> downDatas = sqlManager.getDownLoadInforByUrl(url);
        if (downDatas != null && downDatas.size() > 0) {
            downData = downDatas.get(0);
        }
        return downData;
    }

    /**
     * Resolves app info for packageName and url off the UI path, then returns a CR_DOWNLOAD_LOCAL
     * CRLoadInfo; versionName and versionCode are filled when the package is installed, which
     * handleDownLoad uses to choose "launch".
     */
    private void getCRLoadInfo(final String packageName, final String url, final CallBack callBack) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                return getAppInfoByPackAgeAndUrl(packageName, url);
            }

            @Override
            public void onFinish(Object data) {
                CRLoadInfo loadInfo = new CRLoadInfo();
                if (data instanceof CRAppInfo) {
                    if (callBack != null) {
                        CRAppInfo appInfo = (CRAppInfo) data;
                        int versionCode = appInfo.getVersionCode();
                        String versionName = appInfo.getVersionName();
                        loadInfo.url = url;
                        loadInfo.packageName = packageName;
                        loadInfo.versionCode = versionCode;
                        loadInfo.versionName = versionName;
                        loadInfo.type = CRLoadInfo.CR_DOWNLOAD_LOCAL;
                        if (TextUtils.isEmpty(loadInfo.packageName)) {
                            CRLogUtils.e("pacakgeName is exception");
                        }

                        if (TextUtils.isEmpty(loadInfo.url)) {
                            CRLogUtils.e("url is exception");
                        }
                        callBack.fetch(loadInfo);
                    }
                } else {
                    // A non-CRAppInfo result still calls back, with an empty CRLoadInfo whose url
                    // is null, which handleDownLoad ignores.
                    if (callBack != null) {
                        callBack.fetch(loadInfo);
                    }
                }
            }
        });
    }

    /**
     * 获取下载的对应的apk 的URL，名字等信息
     */
    private void getDownLoadInfoByModel(final boolean isInnerClick, final Object object, final CRModel crModel, final ClickParams clickParams, final FetchDownloadInfoListener listener, final boolean report) throws Exception {
        // Resolves a model's scheme into a CRLoadInfo and calls the listener with a state: -1 for
        // a bad scheme or empty URL, 0 for a link resolved through the cached or fetched detail,
        // -2 when that fetch failed and the scheme URL is used, 1 for the normal path; an
        // isTencentDownload() model without tencent_ext, or with no cached detail and no scheme
        // URL, never calls back.
        if (crModel == null) {
            return;
        }

        String scheme = crModel.download_scheme_uri;
        String[] linkArgs = null;

        String tencentUrl = null;

        // For isTencentDownload() models the first URL of the model's own download_scheme_uri is
        // the scheme used to fetch the download detail.
        if (crModel.isTencentDownload()) {
            String[] tencentArgs = getSchemeUri(crModel.download_scheme_uri);
            if (tencentArgs != null && tencentArgs.length > 1) {
                tencentUrl = tencentArgs[0];
            }
        }

        // A third-party click callback can supply its own download_scheme_uri for
        // isTencentDownload() models, which then replaces the model's scheme for parsing.
        if ((object instanceof ViewUtil.ThirdPassBack) && crModel.isTencentDownload()) {
            scheme = ((ViewUtil.ThirdPassBack) object).download_scheme_uri;
        }

        final CRLoadInfo loadInfo = new CRLoadInfo();

        if (!TextUtils.isEmpty(scheme)) {
            linkArgs = getSchemeUri(scheme);
        }

        // getSchemeUri returns either null or a three-element array, so this test only rejects
        // null.
        if (linkArgs == null || linkArgs.length != 3) {
            if (listener != null) {
                listener.fetchCRLoadInfo(-1, loadInfo);
            }
            return;
        }

        final String packageName = linkArgs[1];
        final String url = linkArgs[0];

        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.fetchCRLoadInfo(-1, loadInfo);
            }
            return;
        }

        // report true means a dialog path already posted the statistics; otherwise CLICK is posted
        // here, plus CLICK_DOWNLOAD for inner clicks.
        if (!report) {
            reportClickAndDownLoad(packageName, url, crModel, ACTION.CLICK, clickParams);

            if (isInnerClick) {
                reportClickAndDownLoad(packageName, url, crModel, ACTION.CLICK_DOWNLOAD, null);
            }
        }

        if (crModel.isTencentDownload()) {
            if (crModel.tencent_ext == null) {
                return;
            }

            // A cached detail skips the fetch; with none cached, the fetch result decides between
            // state 0 (dstlink) and -2 (scheme URL).
            TencentDownloadInfo.TencentDownloadDetail detail = tencentModelMap.get(url);
            if (detail == null && !TextUtils.isEmpty(tencentUrl)) {
                clickTencentInfo(url, tencentUrl, new FetchTencentDownloadInfoListener() {
                    @Override
                    public void onFetch(TencentDownloadInfo info) {
                        if (info != null && info.isSuccessful()) {
                            getCRLoadInfo(crModel.tencent_ext.package_name, info.data.dstlink, new CallBack() {

                                @Override
                                public void fetch(CRLoadInfo info) {
                                    if (listener != null) {
                                        listener.fetchCRLoadInfo(0, info);
                                    }
                                }
                            });

                        } else {
                            getCRLoadInfo(crModel.tencent_ext.package_name, url, new CallBack() {

                                @Override
                                public void fetch(CRLoadInfo info) {
                                    if (listener != null) {
                                        listener.fetchCRLoadInfo(-2, info);
                                    }
                                }
                            });
                        }
                    }
                });
            } else if (detail != null) {
                getCRLoadInfo(crModel.tencent_ext.package_name, detail.dstlink, new CallBack() {
                    @Override
                    public void fetch(CRLoadInfo info) {
                        if (listener != null) {
                            listener.fetchCRLoadInfo(0, info);
                        }
                    }
                });
            }
        } else {
            // After the second init of an isHuaweiAd() model, the second URL from the scheme
            // becomes the download URL.
            getCRLoadInfo(packageName, isHWeiSecondInit(crModel) ? linkArgs[2] : url, new CallBack() {

                @Override
                public void fetch(CRLoadInfo info) {
                    if (listener != null) {
                        listener.fetchCRLoadInfo(1, info);
                    }
                }
            });
        }
    }


    /**
     * 获取触发此动作，所在的 activity
     */
    final Activity getTopActivity() {
        // The last entry of the watcher's stack is the top activity; a cleared soft reference
        // returns null.
        List<SoftReference<Activity>> softReferences = WatcherManager2.getInstance()
                .getActivityWatcher().getActivityStack();
        if (softReferences == null) {
            return null;
        }
        if (softReferences.size() == 0) {
            return null;
        }

        return softReferences.get(softReferences.size() - 1).get();
    }

    /**
     * Double-checked creation under the class lock so concurrent first calls build one instance.
     */
    public static CRBottomDownLoadManager getInstance() {
        if (instance == null) {
            synchronized (CRBottomDownLoadManager.class) {
                if (instance == null) {
                    instance = new CRBottomDownLoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Parses a scheme such as "...?key=<encoded>" by taking the text after the first '=',
     * URL-decoding it as UTF-8, passing it through JsonUtils.decode and reading url, packageName
     * and secondUrl from the resulting JSON object; returns null for an empty or invalid string.
     */
    private static String[] getSchemeUri(String url) throws
            UnsupportedEncodingException, JSONException {
        // Always three slots; any key missing from the JSON leaves its slot null.
        String[] strings = new String[3];

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (JsonUtils.isInvalid(url)) {
            return null;
        }
        // Without '=', indexOf gives -1 and substring(0) keeps the whole string.
        int start = url.indexOf("=");

        String newUrl = URLDecoder.decode(url.substring(start + 1), "UTF-8");

        String json = JsonUtils.decode(newUrl);

        // A body that is not a JSON object throws JSONException to the caller.
        JSONObject mJSONObject = new JSONObject(json);

        if (mJSONObject.has("url")) {
            strings[0] = mJSONObject.getString("url").trim();
        }

        if (mJSONObject.has("packageName")) {
            strings[1] = mJSONObject.getString("packageName").trim();
        }

        if (mJSONObject.has("secondUrl")) {
            strings[2] = mJSONObject.getString("secondUrl").trim();
        }
        return strings;
    }

    /**
     * Same parsing and result layout as getSchemeUri.
     */
    private static String[] getSchemeUriParse(String url) throws
            UnsupportedEncodingException, JSONException {
        String[] strings = new String[3];

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (JsonUtils.isInvalid(url)) {
            return null;
        }

        int start = url.indexOf("=");

        String newUrl = URLDecoder.decode(url.substring(start + 1), "UTF-8");

        String json = JsonUtils.decode(newUrl);

        JSONObject mJSONObject = new JSONObject(json);

        if (mJSONObject.has("url")) {
            strings[0] = mJSONObject.getString("url").trim();
        }
        if (mJSONObject.has("packageName")) {
            strings[1] = mJSONObject.getString("packageName").trim();
        }
        if (mJSONObject.has("secondUrl")) {
            strings[2] = mJSONObject.getString("secondUrl").trim();
        }
        return strings;
    }

    /**
     * 获取 重新点击上报，所需的数据
     */
    private String[] getSchemeUrlClickReport(Object object, CRModel CRModel) {
        // Returns {packageName, url}, the reverse of getSchemeUri's order, or two nulls when the
        // model has no usable scheme; parse errors are logged, not thrown.
        String[] strings = new String[2];

        if (CRModel == null || StringUtils.isEmpty(CRModel.download_scheme_uri)) {
            return strings;
        }

        String scheme = CRModel.download_scheme_uri;

        if ((object instanceof ViewUtil.ThirdPassBack) && CRModel.isTencentDownload()) {
            scheme = ((ViewUtil.ThirdPassBack) object).download_scheme_uri;
        }

        String[] linkArgs = null;

        if (!TextUtils.isEmpty(scheme)) {
            try {
                linkArgs = getSchemeUri(scheme);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (linkArgs == null || linkArgs.length != 3) {
            return strings;
        }

        String packageName = linkArgs[1];
        String url = linkArgs[0];
        strings[0] = packageName;
        strings[1] = url;
        return strings;
    }

    /**
     * Returns the cached detail's dstlink for a scheme URL, or the URL itself when no detail or an
     * empty dstlink is cached.
     */
    private String getTencentApkUrl(String jumpUrl) {
        TencentDownloadInfo.TencentDownloadDetail mDownloadDetail = tencentModelMap.get(jumpUrl);

        if (mDownloadDetail != null && !TextUtils.isEmpty(mDownloadDetail.dstlink)) {
            return mDownloadDetail.dstlink;
        }

        return jumpUrl;
    }

    /**
     * Returns the first URL from the model's download_scheme_uri, or null; after a parse exception
     * linkArgs stays the empty array and fails the length test.
     */
    public static String getTencentUrl(CRModel model) {
        if ((model != null && !StringUtils.isNull(model.download_scheme_uri))) {
            String[] linkArgs = new String[0];
            try {
                linkArgs = getSchemeUri(model.download_scheme_uri);
            } catch (UnsupportedEncodingException | JSONException e) {
                e.printStackTrace();
            }

            if (linkArgs != null && linkArgs.length == 3) {
                return linkArgs[0];
            }
        }
        return null;
    }

    /**
     * Collects the stored URLs of every row with this package name, in database order; an empty
     * name gives an empty list.
     */
    private List<String> getUrlInfoByName(String name) {

        List<String> strings = new ArrayList<>();

        if (TextUtils.isEmpty(name)) {
            return strings;
        }

        List<CRAppData> downDatas = sqlManager.fetchLoadInorByPackageName(name);

        if (downDatas != null && downDatas.size() > 0) {
            for (int i = 0; i < downDatas.size(); i++) {
                strings.add(downDatas.get(i).url);
            }
        }

        return strings;
    }

    /**
     * 带下载确认对话框的点击处理
     */
    final void handleDialog(DownLoadScheduleView action, CRModel model, DownLoadDialogManager.DialogClick click) {
        // No dialog tag means no confirmation is needed, so the download starts at once with
        // report false.
        if (action.getTag(R.id.download_dialog) == null) {
            click.report(false);
            return;
        }
        Object object = action.getTag(R.id.download_dialog_press_record);
        // 对话框已在处理中，不重复弹出
        if (object instanceof Boolean && (Boolean) object) {
            return;
        }
        DownLoadDialogManager.Companion.clickImmediatelyDownLoad(action, model, click);
    }

    /**
     * Resolves the model, then picks an action: an installed app is launched; otherwise the stored
     * status decides, where 1 pauses, 3 installs and anything else starts or resumes, for example
     * status 2 after a pause resumes through handlerDownLoadContinue.
     */
    private void handleDownLoad(boolean isInnerClick, Object object, final CRModel crModel, final Context context, final long timeStr, final DownLoadScheduleView action, ClickParams clickParams, final boolean report) throws
            Exception {

        if (crModel == null || context == null) {
            return;
        }

        getDownLoadInfoByModel(isInnerClick, object, crModel, clickParams, new FetchDownloadInfoListener() {

            @Override
            public void fetchCRLoadInfo(int value, CRLoadInfo loadInfo) {
                // State -1 or a missing URL stops here; state -2 still proceeds with the scheme
                // URL.
                if (value == -1 || loadInfo == null || TextUtils.isEmpty(loadInfo.url)) {
                    return;
                }

                // Stamps the click time and the clicked view onto the result before it is used for
                // the pause, install or start.
                loadInfo.lastUpdateTime = timeStr;
                loadInfo.action = action;

                // 已安装则直接启动
                if (!TextUtils.isEmpty(loadInfo.versionName) && loadInfo.versionCode != -1) {
                    launchApk(crModel, loadInfo.packageName);
                    return;
                }

                CRAppInfo appInfo = getAppInfoByPackAgeAndUrl(loadInfo.packageName, loadInfo.url);
                if (appInfo == null) {
                    return;
                }
                loadInfo.crAppInfo = appInfo;

                switch (appInfo.getStatus()) {
                    case DOWNLOAD_STARTING: //下载中则暂停
                        handlerPauseLoadApk(loadInfo);
                        break;
                    case DOWNLOAD_COMPLE: //已下载则安装
                        handlerInstallLoadApk(appInfo);
                        break;
                    default:
                        handlerDownLoadContinue(loadInfo, context);
                        break;
                }
            }
        }, report);
    }

    /**
     * After a local download fails, restarts once on the scheme's secondUrl for isHuaweiAd()
     * models bound to a view; it unbinds the old URL from all views, deletes its row, re-inits the
     * first view and clicks it, and returns true only when that restart was issued.
     */
    private boolean handleHuaWeiSecondLogic(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        CRModel CRModel = mCRModleList.get(url);
        if (CRModel == null) {
            return false;
        }

        if (CRModel.huaWeiDownLoadInit == 1) {
            return false;
        }

        String[] linkArgs = null;
        try {
            linkArgs = getSchemeUri(CRModel.download_scheme_uri);
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }

        if (linkArgs == null || linkArgs.length != 3) {
            return false;
        }

        String secondUrl = linkArgs[2];
        if (TextUtils.isEmpty(secondUrl)) {
            return false;
        }
        List<DownLoadScheduleView> actions = findWightFormMap(url);
        // findWightFormMap never returns null, so only an empty list is checked.
        if (actions.size() <= 0) {
            return false;
        }

        if (!CRModel.isHuaweiAd()) {
            return false;
        }

        boolean secondInit = isHWeiSecondInit(CRModel);

        if (secondInit) {
            return false;
        }

        try {
            // Setting the flag first makes isHWeiSecondInit true, so initDownLoad and
            // getDownLoadInfoByModel pick secondUrl, and a second failure skips this retry.
            CRModel.huaWeiDownLoadInit = 1;
            removeWightFromMap(url); // 删除原url 所对应的view
            deleteAppInfo(url);
            DownLoadScheduleView action = actions.get(0);
            initDownLoad(CRModel, action);//需要去做onClick 赋值等
            clickDownLoad(true, null, CRModel, action.getContext(), action, null, false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Draws a local-download button from CRAppInfo: the text starts as "N%", then a not-installed
     * app gets a label from its status and an installed one shows OPEN_APP at 100; for example
     * status 1 with progress 42 keeps "42%", while status 2 shows CONTINUE_APP with the bar at 42.
     */
    private void handleUpDataUIShow(CRLoadInfo loadInfo) {
        if (loadInfo == null) {
            return;
        }
        CRAppInfo appInfo = loadInfo.crAppInfo;
        if (appInfo == null) {
            return;
        }

        DownLoadScheduleView action = loadInfo.action;
        if (action == null) {
            return;
        }
        action.setVisibility(View.VISIBLE);

        int status = appInfo.getStatus();

        int versionCode = appInfo.getVersionCode();

        String versionName = appInfo.getVersionName();

        int process = appInfo.getProgress();

        action.setText(process + "%");

        action.setProgress(process);

        if (TextUtils.isEmpty(versionName) || versionCode == -1) {
            switch (status) {
                case DOWNLOAD_NOT:   //初始状态
                    action.setText(IMMEDIATELY_APP);
                    break;
                case DOWNLOAD_PAUSE: //暂停状态
                    action.setText(CONTINUE_APP);
                    break;
                case DOWNLOAD_COMPLE: //完成状态
                    action.setText(INSTALL_APP);
                    action.setProgress(100);
                    break;
                case DOWNLOAD_ERROR: //下载异常
                    action.setText(DOWNLOAD_ERROR_APP);
                    break;
                default:
                    break;
            }
        } else {
            action.setProgress(100);
            action.setText(OPEN_APP);
        }
    }

    /**
     * 更新包名监听的 UI
     */
    private void handleUpatePackageUI() {

        // Runs on the main thread after an install or removal event and redraws each bound view
        // from DownloadManager's APK info for its jump URL, binding a click handler that looks up
        // the model at click time.
        Iterator<?> it = recordMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
            final DownLoadScheduleView action = (DownLoadScheduleView) entry.getKey();

            if (action == null) {
                continue;
            }

            Object object = action.getTag(R.id.downLoadTag);

            CRLoadInfo loadInfo;

            if (!(object instanceof CRLoadInfo)) {
                continue;
            }

            loadInfo = (CRLoadInfo) object;

            final String jumpUrl = loadInfo.jupUrl;

            // The model is read from mCRModleList when clicked, so the click uses whichever model
            // last registered that jump URL.
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    CRModel model = mCRModleList.get(jumpUrl);
                    if (model != null) {
                        handlerClick(model, action, false);
                    }
                }
            };

            if (TextUtils.isEmpty(jumpUrl)) {
                continue;
            }

            DownloadApkInfo downLoadInfo = DownloadManager.getInstance().getApkInfo(jumpUrl);
            if (downLoadInfo != null && downLoadInfo.isInstalled(AppContextHolder.getContext())) {
                action.setProgress(100);
                action.setText(OPEN_APP);
                action.setOnClickListener(clickListener);
            } else if (downLoadInfo != null && !downLoadInfo.isInstalled(AppContextHolder.getContext()) && downLoadInfo.isFileDownloaded()) {
                action.setText(INSTALL_APP);
                action.setProgress(100);
                action.setOnClickListener(clickListener);
                return;
            } else if (downLoadInfo != null && !downLoadInfo.isInstalled(AppContextHolder.getContext()) && !downLoadInfo.isFileDownloaded()) {
                action.setText(IMMEDIATELY_APP);
                action.setProgress(0);
                action.setOnClickListener(clickListener);
                return;
            }
        }
    }

    /**
     * Draws a land-download button from DownloadManager's record for loadInfo.originUrl: fail
     * shows RELOAD_APP, pause shows CONTINUE_APP with progress, complete shows INSTALL_APP or
     * OPEN_APP when installed, any other status shows OPEN_APP when installed or "N%".
     */
    private void handleUpateUiByLand(CRLoadInfo loadInfo) {
        if (loadInfo == null) {
            return;
        }
        final DownLoadScheduleView action = loadInfo.action;
        if (action == null) {
            return;
        }
        final String url = loadInfo.originUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }

        DownloadManager dMft = DownloadManager.getInstance();
        DownloadRecord data = dMft.getDownloadRecord(url);
        if (data == null) {
            return;
        }

        DownloadConfig config = data.config;

        if (config == null) {
            return;
        }

        Object object = action.getTag(R.id.downLoadTag);

        if (!(object instanceof CRLoadInfo)) {
            return;
        }

        // From here loadInfo is the view's own tag, so originUrl is the view's jump URL while url
        // stays the record's key.
        loadInfo = (CRLoadInfo) object;

        final String originUrl = loadInfo.jupUrl;

        if (TextUtils.isEmpty(originUrl)) {
            return;
        }

        int progress = config.progress;

        int status = data.status.value();

        final String packageName = loadInfo.packageName;
        // Clicks are rebound on every redraw and go to onClickByLand with the model registered for
        // the jump URL.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickByLand(packageName, action, url, mCRModleList.get(originUrl), true, false);
            }
        });

        if (status == DownloadStatus.DOWNLOAD_FAIL.value()) {
            //下载异常
            action.setText(RELOAD_APP);
            action.setProgress(0);
            action.setVisibility(View.VISIBLE);
            return;
        }

        if (status == DownloadStatus.DOWNLOAD_PAUSE.value()) {
            //下载暂停
            action.setText(CONTINUE_APP);
            action.setProgress(progress);
            action.setVisibility(View.VISIBLE);
            return;
        }

        action.setProgress(progress);


        if (status == DownloadStatus.DOWNLOAD_COMPLETE.value()) {
            //下载完成
            action.setText(INSTALL_APP);
            action.setProgress(100);
            action.setVisibility(View.VISIBLE);

            //判断下真实包名对应的安装APK 的安装状态和文件的下载情况
            DownloadApkInfo downLoadInfo = DownloadManager.getInstance().getApkInfo(originUrl);
            // Installation is checked under both the jump URL and the record URL, since either may
            // carry the APK info.
            if (downLoadInfo != null && downLoadInfo.isInstalled(AppContextHolder.getContext())) {
                action.setText(OPEN_APP);
                return;
            }

            DownloadApkInfo downLoadInfo2 = DownloadManager.getInstance().getApkInfo(url);
            if (downLoadInfo2 != null && downLoadInfo2.isInstalled(AppContextHolder.getContext())) {
                action.setText(OPEN_APP);
                return;
            }

            return;
        }

        DownloadApkInfo downLoadInfo = DownloadManager.getInstance().getApkInfo(originUrl);
        if (downLoadInfo != null && downLoadInfo.isInstalled(AppContextHolder.getContext())) {
            action.setProgress(100);
            action.setText(OPEN_APP);
            action.setVisibility(View.VISIBLE);
            return;
        }

        action.setText(progress + "%");
        action.setVisibility(View.VISIBLE);
    }

    /**
     * 处理点击事件
     */
    final void handlerClick(final CRModel CRModel, final DownLoadScheduleView action, final boolean report) {

        // Debounced click: when a click position view is found, the click goes through third-party
        // click statistics, whose callback starts the download with the object it supplies;
        // otherwise the download starts with no click data.
        shakePrevent(new PreventShake() {

            @Override
            public void shake() {
                ClickPosition mClickPosition = ViewUtil.findClickPosition(action);
                if (mClickPosition instanceof View) {
                    View view = (View) mClickPosition;
                    final ClickParams clickParams = new ClickParams(view.getWidth(), view.getHeight(), mClickPosition);

                    ViewUtil.clickAdThirdPartyStatistics(CRModel, clickParams, new OriginalClickAction() {
                        @Override
                        public void onClick(Object object) {
                            clickDownLoad(true, object, CRModel, action.getContext(), action, clickParams, report);
                        }
                    });
                } else {
                    clickDownLoad(true, null, CRModel, action.getContext(), action, null, report);
                }
            }
        });

    }

    /**
     * Starts or resumes a download after the network checks: with no network it opens the Wi-Fi
     * picker from the first activity in the watcher stack (getTopActivity uses the last), on Wi-Fi
     * it starts at once, and for network types 0 to 3 it asks first; other types do nothing.
     */
    @SuppressLint("NewApi")
    final void handlerDownLoadContinue(final CRLoadInfo loadInfo, final Context context) {

        if (loadInfo == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getApplication())) {
            Intent wifiSettingsIntent = new Intent();
            wifiSettingsIntent
                    .setAction(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK);
            List<SoftReference<Activity>> softReferences = WatcherManager2.getInstance()
                    .getActivityWatcher().getActivityStack();
            if (softReferences != null && softReferences.size() > 0) {
                SoftReference<Activity> softReference = softReferences.get(0);
                if (softReference != null) {
                    Activity activity = softReference.get();
                    if (activity != null) {
                        activity.startActivityForResult(wifiSettingsIntent, 1);
                    }
                }
            }
            return;
        }

        if (NetworkUtils.isWifi(AppContextHolder.getApplication())) {
            startDownLoad(loadInfo);
        } else {
            int NetWorkType = NetworkUtils.getNetworkType(AppContextHolder.getApplication());

            if (NetWorkType == 1 || NetWorkType == 2
                    || NetWorkType == 3 || NetWorkType == 0) {
                showWifiDialog(loadInfo, context);
            }
        }
    }

    /**
     * 内部链接点击：未下载则跳转，已安装则启动，已下载则安装
     */
    final void handlerInnerDialog(final CRModel CRModel, final DownLoadScheduleView action, final String url, final String packageName, final boolean report) {

        // Debounced inner-link click: with no APK info the scheme opens through Router and the
        // click is reported; an installed app is launched, a downloaded file is installed, and
        // otherwise the scheme opens and the click is reported again.
        shakePrevent(new PreventShake() {

            @Override
            public void shake() {

                DownloadApkInfo downLoadInfo = DownloadManager.getInstance().getApkInfo(url);

                if (downLoadInfo == null) {

                    Router.getInstance().open(CRModel.download_scheme_uri);

                    Map<String, Object> params = new HashMap<>();

                    if (!StringUtils.isNull(url)) {
                        params.put("download_url", url);
                    }

                    if (!TextUtils.isEmpty(packageName)) {
                        params.put("download_package_name", packageName);
                    }

                    if (!report) {
                        CRLogUtils.e(TAG, "report is action1= (" + String.valueOf(ACTION.CLICK) + "," + ACTION.CLICK_DOWNLOAD + "), download_package_name=" + packageName);
                        clickReport(CRModel, params);
                        CRController.getInstance().postStatics(CRModel, ACTION.CLICK_DOWNLOAD, params);
                    }
                    return;
                }

                if (downLoadInfo.isInstalled(AppContextHolder.getContext())) {
                    // The package name from DownloadManager wins; the scheme's package name is
                    // only the fallback when it is empty.
                    if (TextUtils.isEmpty(downLoadInfo.getPackageName())) {
                        launchApk(CRModel, packageName);
                    } else {
                        launchApk(CRModel, downLoadInfo.getPackageName());
                    }
                    return;
                }

                if (downLoadInfo.isFileDownloaded()) {
                    try {
                        if (TextUtils.isEmpty(downLoadInfo.getPackageName())) {
                            install(downLoadInfo.getFilePath(), packageName);
                        } else {
                            install(downLoadInfo.getFilePath(), downLoadInfo.getPackageName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

                Map<String, Object> params = new HashMap<>();

                if (!StringUtils.isNull(url)) {
                    params.put("download_url", url);
                }

                if (!TextUtils.isEmpty(packageName)) {
                    params.put("download_package_name", packageName);
                }

                Router.getInstance().open(CRModel.download_scheme_uri);

                if (!report) {
                    CRLogUtils.e(TAG, "report is action2= (" + String.valueOf(ACTION.CLICK) + "," + ACTION.CLICK_DOWNLOAD + "), download_package_name=" + packageName);
                    clickReport(CRModel, params);
                    CRController.getInstance().postStatics(CRModel, ACTION.CLICK_DOWNLOAD, params);
                }
            }
        });
    }

    /**
     * Installs the file recorded in the app info; an empty package name does nothing, and install
     * failures are only logged.
     */
    final void handlerInstallLoadApk(CRAppInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(appInfo.getPackageName())) {
            return;
        }
        try {
            install(appInfo.getFilepath(), appInfo.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停下载并刷新对应的 UI
     */
    final void handlerPauseLoadApk(final CRLoadInfo mLoadInfo) {

        // Pauses on a TaskGroupHelper task, re-reads the app info there, then refreshes every
        // bound view with it in onFinish.
        if (mLoadInfo == null) {
            return;
        }

        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                pauseApkDownLoad(mLoadInfo, true);
                return getAppInfoByPackAgeAndUrl(mLoadInfo.packageName, mLoadInfo.url);
            }

            @Override
            public void onFinish(Object object) {
                if (object instanceof CRAppInfo) {
                    mLoadInfo.crAppInfo = (CRAppInfo) object;
                    findViewAndUpdateUI(mLoadInfo);
                }
            }
        });
    }

    /**
     * Phone-style button: shows the title, and a click dials the model's telephone through the
     * application context and pings app_open_tracking; an empty telephone makes the click do
     * nothing.
     */
    private void initCallBtn(final CRModel model, DownLoadScheduleView action) {
        if (model == null || action == null) {
            return;
        }

        if (TextUtils.isEmpty(model.call_down_title)) {
            return;
        }

        action.setText(model.call_down_title);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(model.telephone)) {
                    return;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.telephone));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContextHolder.getApplication().startActivity(intent);
                    //第一时间进行上报
                    CommonManager.handlePingCRUrl(model, model.app_open_tracking);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Download-style button: parses the scheme, uses secondUrl after the second init, requires a
     * package name unless isTencentDownload(), and for that case swaps in the cached dstlink and
     * tencent_ext.package_name before binding.
     */
    private void initDownLoad(CRModel model, DownLoadScheduleView action) throws Exception {
        if (model == null || action == null) {
            return;
        }

        if (TextUtils.isEmpty(model.call_down_title)) {
            return;
        }
        final String[] linkArgs = getSchemeUri(model.download_scheme_uri);
        if (linkArgs == null || linkArgs.length != 3) {
            CRLogUtils.e(TAG, "down_scheme_uri is bad");
            return;
        }
        String url = isHWeiSecondInit(model) ? linkArgs[2] : linkArgs[0];
        if (TextUtils.isEmpty(url)) {
            CRLogUtils.e(TAG, "down_scheme_uri  url is bad");
            return;
        }

        String packageName = linkArgs[1];

        // tencent_ext is read on the next branch without a null test, so isTencentDownload()
        // models are expected to carry it.
        if (!model.isTencentDownload() && TextUtils.isEmpty(packageName)) {
            CRLogUtils.e(TAG, "down_scheme_uri  packageName is bad");
            return;
        }

        if (model.isTencentDownload()) {
            url = getTencentApkUrl(url);
            packageName = model.tencent_ext.package_name;
        }

        // Reached when getTencentApkUrl returns an empty value; the button is hidden instead of
        // bound.
        if (TextUtils.isEmpty(url)) {
            action.setVisibility(View.GONE);
            return;
        }
        downLoadCommon(url, packageName, model, action);
    }

    /**
     * Picks the button style from getSchemeType: 2 or isTencentDownload() is a download, 0 dials,
     * 1 is an inner link, 3 opens a link; -1 leaves the view as initBtn reset it.
     */
    private void initDownLoadBtn(final CRModel model, final DownLoadScheduleView action) throws Exception {
        if (model == null || action == null) {
            return;
        }

        final int schemeType = getSchemeType(model);

        if (schemeType == 2 || model.isTencentDownload()) {
            initDownLoad(model, action);
            return;
        }

        switch (schemeType) {
            case 0:
                initCallBtn(model, action);
                break;
            case 1:
                initInnerLink(model, action);
                break;
            case 3:
                initOtherLinkStyle(model, action);
                break;
            default:
                break;
        }
    }

    /**
     * Inner-link button: shows the title, binds the view to the scheme URL and routes clicks to
     * handlerInnerDialog, then restores the state from a DownloadManager record or from APK
     * install info.
     */
    private void initInnerLink(final CRModel model, final DownLoadScheduleView action) throws Exception {

        if (model == null || action == null || TextUtils.isEmpty(model.call_down_title) || TextUtils.isEmpty(model.download_scheme_uri)) {
            return;
        }

        action.setText(model.call_down_title.trim());
        action.setVisibility(View.VISIBLE);

        String[] contentGroups = getSchemeUri(model.download_scheme_uri);

        if (contentGroups == null || contentGroups.length != 3) {
            return;
        }

        final String url = contentGroups[0];

        final String packageName = contentGroups[1];

        saveActionTag(action, url);

        saveWightToMap(action, url);

        mCRModleList.put(url, model);

        action.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handlerInnerDialog(model, action, url, packageName, false);
            }
        });

        DownloadManager dMft = DownloadManager.getInstance();

        DownloadRecord data = dMft.getDownloadRecord(url);
        if (data != null) {
            DownloadConfig config = data.config;
            if (config != null) {
                // A record with progress above 0 is drawn as a land download; any record with a
                // config ends here, so install info is checked only when no record exists.
                if (config.progress > 0) {
                    CRLoadInfo loadInfo = new CRLoadInfo();
                    loadInfo.action = action;
                    loadInfo.originUrl = url;
                    handleUpateUiByLand(loadInfo);
                }
                return;
            }
        }

        DownloadApkInfo downLoadInfo = DownloadManager.getInstance().getApkInfo(url);
        if (downLoadInfo == null) {
            return;
        }
        if (downLoadInfo.isInstalled(AppContextHolder.getContext())) {
            action.setProgress(100);
            action.setText(OPEN_APP);
            action.setVisibility(View.VISIBLE);
        } else if (downLoadInfo.isFileDownloaded()) {
            action.setText(INSTALL_APP);
            action.setProgress(100);
            action.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Link-style button: shows the title, and a click opens download_scheme_uri through Router and
     * pings app_open_tracking.
     */
    private void initOtherLinkStyle(final CRModel model, DownLoadScheduleView action) {
        if (model == null || action == null) {
            return;
        }

        if (TextUtils.isEmpty(model.call_down_title)) {
            return;
        }

        action.setText(model.call_down_title);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().open(model.download_scheme_uri);
                //第一时间进行上报
                CommonManager.handlePingCRUrl(model, model.app_open_tracking);
            }
        });
    }

    /**
     * 初始化 wedget， 并将 url对应的 model 保存起来
     */
    final void initWiget(String url, CRModel CRModel, DownLoadScheduleView action) {
        // Registers the model first so click handlers and dispatch methods can find it by this
        // URL, then tags the view and binds it.
        mCRModleList.put(url, CRModel);
        saveActionTag(action, url);
        saveWightToMap(action, url);
    }

    /**
     * Passes the installed package to the report helper, which holds the data saved by
     * dowLoadCompleteToSp and saveHWSilentPackageName.
     */
    private void installAndReport(String packageName) {
        mDownLoadReportHelper.installCompleteAndReport(packageName);
    }

    /**
     * 是否已经经过了华为 下载的 二次请求
     */
    private boolean isHWeiSecondInit(CRModel model) {
        // true only for isHuaweiAd() models whose huaWeiDownLoadInit was set to 1 by
        // handleHuaWeiSecondLogic.
        if (model == null) {
            return false;
        }

        if (!model.isHuaweiAd()) {
            return false;
        }

        return model.huaWeiDownLoadInit == 1;
    }

    /**
     * Restores a land download started from a web page: parses scheme_uri (not
     * download_scheme_uri), binds the view to its URL even when it later returns false, and
     * returns true only when FileStorage has a saved progress and DownloadManager's record shows
     * progress above 0.
     */
    private boolean isWebDownLoad(CRModel model, DownLoadScheduleView action) throws Exception {
        if (model == null) {
            return false;
        }

        String[] linkArgs = null;
        try {
            linkArgs = getSchemeUri(model.scheme_uri);
        } catch (UnsupportedEncodingException | JSONException e) {
        }
        if (linkArgs == null || linkArgs.length != 3) {
            return false;
        }

        String url = linkArgs[0];

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        mCRModleList.put(url, model);

        saveActionTag(action, url);

        saveWightToMap(action, url);

        // 没有记录的下载进度，则不是网页下载
        int result = FileStorage.getInt(url, AppContextHolder.getApplication(), -1);

        if (result == -1) {
            return false;
        }

        DownloadManager dMft = DownloadManager.getInstance();

        DownloadRecord data = dMft.getDownloadRecord(url);
        if (data == null) {
            return false;
        }

        DownloadConfig config = data.config;
        if (config == null) {
            return false;
        }

        if (config.progress > 0) {
            CRLoadInfo loadInfo = new CRLoadInfo();
            loadInfo.action = action;
            loadInfo.originUrl = url;
            handleUpateUiByLand(loadInfo);
            return true;
        }
        return false;
    }

    /**
     * Pings the model's app_open_tracking before launching; a null model launches without pinging.
     */
    final void launchApk(CRModel model, String packageName) {
        if (model != null) {
            CommonManager.handlePingCRUrl(model, model.app_open_tracking);
        }
        launchApk(packageName);
    }

    /**
     * Land-download click: with no record the button is rebuilt by initBtn; paused resumes, failed
     * restarts from 0, running or starting pauses, and otherwise an installed app is launched, a
     * downloaded file installed, or the download started from 0; starts post CLICK and
     * CLICK_DOWNLOAD unless report is true.
     */
    final void onClickByLand(String packageName, final DownLoadScheduleView action, String url, final CRModel CRModel, boolean isHanlded, boolean report) {
        final String originUrl = url;
        DownloadManager dMft = DownloadManager.getInstance();
        DownloadRecord data = dMft.getDownloadRecord(originUrl);
        if (data == null) {
            initBtn(CRModel, action);
            return;
        }
        DownloadConfig config = data.config;
        if (config == null) {
            return;
        }
        int status = data.status.value();
        int progress = data.config.progress;
        if (status == DownloadStatus.DOWNLOAD_PAUSE.value()) {
            action.setProgress(progress);
            String progressStr = progress + "%";
            action.setText(progressStr);
            if (isHanlded) {
                action.setText(progressStr);
                action.setProgress(progress);
            }
            config.notify_title = "正在下载";

            Map<String, Object> params = new HashMap<>();

            if (!StringUtils.isNull(originUrl)) {
                params.put("download_url", originUrl);
            }

            if (!TextUtils.isEmpty(packageName)) {
                params.put("download_package_name", packageName);
            }

            if (!report) {
                CRLogUtils.e(TAG, "report is action4= (" + String.valueOf(ACTION.CLICK) + "," + ACTION.CLICK_DOWNLOAD + "), download_package_name=" + packageName);
                clickReport(CRModel, params);
                CRController.getInstance().postStatics(CRModel, ACTION.CLICK_DOWNLOAD, params);
            }
            DownloadManager.getInstance().start(AppContextHolder.getApplication(), config);
        } else if (status == DownloadStatus.DOWNLOAD_FAIL.value()) {
            action.setProgress(progress);
            String progressStr = progress + "%";
            action.setText(progressStr);
            config.notify_title = "正在下载";
            // Resets the config to 0 so the restart begins from the start, while the view keeps
            // showing the old percentage until broadcasts arrive.
            config.progress = 0;
            if (isHanlded) {
                action.setText(progressStr);
                action.setProgress(progress);
            }

            Map<String, Object> params = new HashMap<>();

            if (!StringUtils.isNull(originUrl)) {
                params.put("download_url", originUrl);
            }

            if (!TextUtils.isEmpty(packageName)) {
                params.put("download_package_name", packageName);
            }

            if (!report) {
                CRLogUtils.e(TAG, "report is action5= (" + String.valueOf(ACTION.CLICK) + "," + ACTION.CLICK_DOWNLOAD + "), download_package_name=" + packageName);
                clickReport(CRModel, params);
                CRController.getInstance().postStatics(CRModel, ACTION.CLICK_DOWNLOAD, params);
            }

            DownloadManager.getInstance().start(AppContextHolder.getApplication(), config);
        } else if (status == DownloadStatus.DOWNLOAD_ING.value() || status == DownloadStatus.DOWNLOAD_START.value()) {
            int progress1 = action.getProgress();
            // Keeps the view's progress when a start event reported only 5; for example a view at
            // 37 with record progress 5 and status START sets config.progress to 37 before
            // pausing.
            if (progress1 > 5 && status == DownloadStatus.DOWNLOAD_START.value() && progress == 5) {
                config.progress = progress1;
            }
            action.setText(CONTINUE_APP);
            config.notify_title = "下载暂停";
            if (isHanlded) {
                action.setText("0%");
                action.setProgress(progress);
            }
            DownloadManager.getInstance().pause(AppContextHolder.getApplication(), config);
        } else {
            DownloadApkInfo downLoadInfo = DownloadManager.getInstance().getApkInfo(originUrl);

            if (downLoadInfo != null && downLoadInfo.isInstalled(AppContextHolder.getContext())) {
                launchApk(CRModel, downLoadInfo.getPackageName());
                return;
            }

            if (downLoadInfo != null && downLoadInfo.isFileDownloaded()) {
                if (isHanlded) {
                    action.setText(INSTALL_APP);
                    action.setProgress(100);
                }
                try {
                    install(downLoadInfo.getFilePath(), downLoadInfo.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            action.setText("0%");
            action.setProgress(0);
            config.notify_title = "正在下载";

            Map<String, Object> params = new HashMap<>();
            if (!StringUtils.isNull(originUrl)) {
                params.put("download_url", originUrl);
            }

            if (downLoadInfo != null && !TextUtils.isEmpty(downLoadInfo.getPackageName())) {
                params.put("download_package_name", downLoadInfo.getPackageName());
            }

            CRLogUtils.e(TAG, "report is action6= (" + String.valueOf(ACTION.CLICK) + "," + ACTION.CLICK_DOWNLOAD + "), download_package_name=" + (downLoadInfo == null ? null : downLoadInfo.getPackageName()));

            if (!report) {
                clickReport(CRModel, params);
                CRController.getInstance().postStatics(CRModel, ACTION.CLICK_DOWNLOAD, params);
            }
            DownloadManager.getInstance().start(AppContextHolder.getApplication(), config);
        }
    }

    /**
     * Pauses a local download by URL: reuses the stored config or makes one, sets notification and
     * broadcast flags from showProgress, attaches a fresh DownloadExtra from loadInfo, pauses it,
     * then marks the row paused unless it is already complete.
     */
    private void pauseApkDownLoad(CRLoadInfo loadInfo, boolean showProgress) {

        if (loadInfo == null || TextUtils.isEmpty(loadInfo.url)) {
            return;
        }

        String url = loadInfo.url;

        CRAppData downData = getAppInfoByUrl(url);

        // downData is non-null for a non-empty URL, but a new row has url null, so the lookup
        // misses and a new config is built.
        DownloadConfig config = mConfigMap.get(downData.url);
        if (config == null) {
            config = new DownloadConfig();
        }

        config.url = loadInfo.url;

        config.isForceReDownload = false;

        if (showProgress) {
            config.notify_title = "下载暂停";
            config.isShowNotificationProgress = true;
            config.isBrocastProgress = true;
        } else {
            config.isShowNotificationProgress = false;
            config.notify_title = null;
            config.isBrocastProgress = false;
        }

        DownloadExtra downLoadExtra = new DownloadExtra();
        downLoadExtra.originUrl = loadInfo.originUrl;
        downLoadExtra.arg0 = loadInfo.packageName;
        downLoadExtra.type = loadInfo.type;
        config.object = downLoadExtra;
        mConfigMap.put(loadInfo.url, config);
        DownloadManager.getInstance().pause(mContext, config);
        if (downData.status != DOWNLOAD_COMPLE) {
            downData.status = DOWNLOAD_PAUSE;
        }
        downData.url = loadInfo.url;
        downData.packageName = loadInfo.packageName;
        saveRequestInfo(downData);
    }

    /**
     * Refreshes local views for info's URL on a TaskGroupHelper task; info.extra must be non-null,
     * and a non-String or empty package name or an empty URL skips the refresh.
     */
    private void refreshReceiveUI(final CRLoadInfo info) {
        DownloadExtra downLoadExtra = info.extra;
        final String url = info.url;

        final String packageName;
        if (downLoadExtra.arg0 instanceof String) {
            packageName = (String) downLoadExtra.arg0;
        } else {
            return;
        }

        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(url)) {
            return;
        }
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                return getAppInfoByPackAgeAndUrl(packageName, url);
            }

            @Override
            public void onFinish(Object object) {
                if (object instanceof CRAppInfo) {
                    info.crAppInfo = (CRAppInfo) object;
                    findViewAndUpdateUI(info);
                }
            }
        });
    }

    /**
     * Wraps each download broadcast in a worker task; exceptions from dispatchReceiver are logged
     * so one bad event does not stop later ones.
     */
    private void registerDownLoadReceiver() {
        mDownloadReceiver = new DownloadReceiver(AppContextHolder.getApplication()) {

            @Override
            public void onReceive(final DownloadStatus status, final DownloadConfig config) {

                TaskManager.getInstance().submitRunnable("receive", new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dispatchReceiver(status, config);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
    }

    /**
     * Listens for package added, install and removed broadcasts; the listener's install callback
     * posts CR_DOWNLOAD_INSTALL to mHandler and reports the install.
     */
    private void registerInstallReceiver() {
        if (isRegisterReceiver) {
            return;
        }
        if (mReceiver == null) {
            mReceiver = new AppInstallDownReceiver();
            mReceiver.setListener(new CRDownLoadListener() {

                @Override
                public void onReceive(DownloadStatus status, DownloadConfig config) {

                }

                @Override
                public void install(String packageName) {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = packageName;
                    msg.what = CRLoadInfo.CR_DOWNLOAD_INSTALL;
                    msg.sendToTarget();
                    installAndReport(packageName);
                }
            });
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        AppContextHolder.getApplication().registerReceiver(mReceiver, intentFilter);
        isRegisterReceiver = true;
    }

    /**
     * Reloads the persisted scheme-to-detail map on a worker; fastjson returns nested objects as
     * JSONObject, which treeToBean converts, while other value types are skipped.
     */
    private void registerTencentData() {
        TaskManager.getInstance().submitRunnable("tencent", new Runnable() {
            @Override
            public void run() {
                try {
                    String str = mDownloadCompelSpEx.getString(DOWNLOAD_FILE_NAME_TENANT, "");
                    if (!TextUtils.isEmpty(str)) {
                        Map<String, Object> tempMap;
                        Map<String, Object> tencentMap = JSON.parseObject(str, Map.class);
                        Iterator<Map.Entry<String, Object>> it = tencentMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, Object> item = it.next();
                            if (item.getValue() instanceof com.alibaba.fastjson.JSONObject) {
                                tempMap = (com.alibaba.fastjson.JSONObject) item.getValue();
                                tencentModelMap.put(item.getKey(), TencentDownloadInfo.treeToBean((com.alibaba.fastjson.JSONObject) tempMap));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes url from every view's URL list but keeps the views in recordMap, even with empty
     * lists.
     */
    private void removeWightFromMap(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Iterator it = recordMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Deque<String> records = (Deque<String>) entry.getValue();
            records.remove(url);
        }
    }

    /**
     * Reads app info for url in a TaskGroupHelper task and draws it with handleUpDataUIShow;
     * status -1 keeps the stored status, any other value overrides it for this drawing only.
     */
    final void renderUpdateUi(final String url, final String packageName, final DownLoadScheduleView action, final int status) {
        try {
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

                @Override
                public Object onExcute() {
                    return getAppInfoByPackAgeAndUrl(packageName, url);
                }

                @Override
                public void onFinish(Object object) {
                    long timeStr = System.currentTimeMillis();
                    if (object instanceof CRAppInfo) {
                        CRAppInfo appInfo = (CRAppInfo) object;
                        if (status != -1) {
                            appInfo.setStatus(status);
                        }
                        CRLoadInfo loadInfo = new CRLoadInfo();
                        loadInfo.action = action;
                        loadInfo.crAppInfo = appInfo;
                        loadInfo.lastUpdateTime = timeStr;
                        handleUpDataUIShow(loadInfo);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds download_url and download_package_name params; CLICK also merges the click
     * coordinates and goes through clickReport, which skips WELCOME, while other actions post
     * through CommonManager.
     */
    private void reportClickAndDownLoad(String packageName, String url, CRModel CRModel, ACTION action, ClickParams clickParams) {

        if (CRModel == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();

        if (!StringUtils.isNull(url)) {
            params.put("download_url", url);
        }

        if (!TextUtils.isEmpty(packageName)) {
            params.put("download_package_name", packageName);
        }

        if (action == ACTION.CLICK && clickParams != null) {
            Map<String, Object> clickActionMap = ViewUtil.getClickReportParams(clickParams);
            if (clickActionMap != null) {
                params.putAll(clickActionMap);
            }
        }

        if (action == ACTION.CLICK) {
            clickReport(CRModel, params);
        } else {
            CommonManager.postStatics(CRModel, action, params);
        }
    }

    /**
     * 上报点击及点击下载
     */
    private void reportClickDialog(Object object, CRModel CRModel, boolean report, ClickParams clickParams) {
        // strings holds {packageName, url} from getSchemeUrlClickReport; CLICK is always posted
        // and CLICK_DOWNLOAD only when report is true.
        String[] strings = getSchemeUrlClickReport(object, CRModel);

        String packageName = null;
        String url = null;

        if (strings.length == 2) {
            packageName = strings[0];
            url = strings[1];
        }

        reportClickAndDownLoad(packageName, url, CRModel, ACTION.CLICK, clickParams);

        if (report) {
            reportClickAndDownLoad(packageName, url, CRModel, ACTION.CLICK_DOWNLOAD, null);
        }
    }

    /**
     * 点击位置处理
     */
    final void reportClickReplace(DownLoadScheduleView action, final CRModel CRModel) {
        // Same routing as handlerClick, but it only posts the click statistics with report true
        // and starts no download.
        ClickPosition mClickPosition = ViewUtil.findClickPosition(action);
        if (mClickPosition instanceof View) {
            View view = (View) mClickPosition;
            final ClickParams clickParams = new ClickParams(view.getWidth(), view.getHeight(), mClickPosition);

            ViewUtil.clickAdThirdPartyStatistics(CRModel, clickParams, new OriginalClickAction() {
                @Override
                public void onClick(Object object) {
                    reportClickDialog(object, CRModel, true, clickParams);
                }
            });
        } else {
            reportClickDialog(null, CRModel, true, null);
        }
    }

    /**
     * Stores or updates the view's CRLoadInfo tag under R.id.downLoadTag; an empty jumpUrl leaves
     * the earlier jupUrl in place.
     */
    private void saveActionTag(DownLoadScheduleView view, String jumpUrl) {
        if (view == null) {
            return;
        }
        int key = R.id.downLoadTag;

        Object object = view.getTag(key);

        CRLoadInfo loadInfo;

        if (!(object instanceof CRLoadInfo)) {
            loadInfo = new CRLoadInfo();
        } else {
            loadInfo = (CRLoadInfo) object;
        }

        if (!TextUtils.isEmpty(jumpUrl)) {
            loadInfo.jupUrl = jumpUrl;
        }

        view.setTag(key, loadInfo);
    }

    /**
     * Marks a stored URL as paused with its package name; a complete row keeps DOWNLOAD_COMPLE.
     */
    private void savePauseInfo(String url, String packageName) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CRAppData downData = getAppInfoByUrl(url);
        if (downData != null) {
            if (downData.status != DOWNLOAD_COMPLE) {
                downData.status = DOWNLOAD_PAUSE;
            }
            downData.url = url;
            downData.packageName = packageName;
            saveRequestInfo(downData);
        }
    }

    /**
     * Rows without a URL are never written, which covers the blank rows getAppInfoByUrl creates.
     */
    private void saveRequestInfo(CRAppData downData) {
        if (downData != null && downData.url != null) {
            sqlManager.insertOrUpdate(downData);
        }
    }

    /**
     * Adds url to the view's URL list in recordMap; a new view gets a one-element list, for
     * example adding "b" to ["a"] gives ["a","b"] and adding "a" to ["a"] leaves it unchanged.
     */
    private void saveWightToMap(DownLoadScheduleView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Deque<String> records = recordMap.get(view);

        if (records == null) {
            records = new ArrayDeque<>();
            records.add(url);
            recordMap.put(view, records);
            return;
        }

        Deque<String> newRecords = new ArrayDeque<>(records);
        for (String tempUrl : records) {
            if (TextUtils.isEmpty(tempUrl) || tempUrl.equals(url)) {
                continue;
            } else {
                newRecords.add(url);
            }
        }

        recordMap.put(view, newRecords);
    }

    /**
     * Queues a land-view redraw on mHandler, so handleUpateUiByLand always runs on the main
     * thread.
     */
    private void sendUpDateLandUIMsg(CRLoadInfo info) {
        Message msg = mHandler.obtainMessage();
        msg.obj = info;
        msg.what = CRLoadInfo.CR_DOWNLOAD_LAND_UPDATED_UI;
        msg.sendToTarget();
    }

    /**
     * Runs shake only when at least 200 ms have passed since the last accepted click; for example
     * clicks at 1000 and 1150 run once, and a click at 1200 runs again because lastClickTime is
     * stamped after shake.
     */
    final void shakePrevent(PreventShake shake) {
        if (shake == null) {
            return;
        }
        if (System.currentTimeMillis() - lastClickTime >= 200) {
            shake.shake();
            lastClickTime = System.currentTimeMillis();
        }
    }

    @SuppressLint("RtlHardcoded")
    private void showWifiDialog(final CRLoadInfo mLoadInfo, Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = WatcherManager2.getInstance()
                    .getActivityWatcher().getTopActivity();
        }

        if (activity == null) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity, "应用下载", "当前处于非WIFI网络环境，是否继续下载？");
        dialog.setContentPadding(40, 0, 20, 20);
        dialog.setContentGravity(Gravity.LEFT);
        dialog.setButtonOkText(R.string.confirm);
        dialog.setButtonCancleText(R.string.cancel);
        dialog.setOnClickListener(new ConfirmDialog.OnButtonClickListener() {

            @Override
            public void onCancle() {

            }

            @Override
            public void onOk() {
                // Cancel does nothing; only OK starts the download.
                startDownLoad(mLoadInfo);
            }
        });
        dialog.show();
    }

    /**
     * Starts a local download on a worker: reads app info, turns progress -1 into 0, saves the row
     * as started, then checks storage permission, which calls upLoadApk and, on grant, redraws the
     * views with status 1.
     */
    private void startDownLoad(final CRLoadInfo loadInfo) {

        if (loadInfo == null) {
            return;
        }

        final String url = loadInfo.url;

        if (TextUtils.isEmpty(url)) {
            return;
        }
        TaskManager.getInstance().submitRunnable("ad_sdk_download", new Runnable() {
            @Override
            public void run() {

                final CRAppInfo appInfo = getAppInfoByPackAgeAndUrl(loadInfo.packageName, url);

                if (appInfo == null) {
                    return;
                }

                if (appInfo.getProgress() == -1) {
                    appInfo.setProgress(0);
                }

                appInfo.setStatus(1);

                loadInfo.type = CRLoadInfo.CR_DOWNLOAD_LOCAL;

                defaultStart(url, loadInfo.packageName, appInfo.getProgress());

                checkPermitsLoadApe(loadInfo, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        appInfo.setStatus(1);
                        loadInfo.crAppInfo = appInfo;
                        findViewAndUpdateUI(loadInfo);
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });
            }
        });
    }

    /**
     * Unregisters only what registerInstallReceiver registered and clears the flag so it can
     * register again.
     */
    private void unregisterInstallReceiver() {
        if (!isRegisterReceiver) {
            return;
        }
        if (mReceiver != null) {
            AppContextHolder.getApplication().unregisterReceiver(mReceiver);
        }
        isRegisterReceiver = false;
    }

    /**
     * 开始下载 apk
     */
    private void upLoadApk(final CRLoadInfo uploadInfo) {

        // Builds or reuses the URL's DownloadConfig with notification and broadcast progress on,
        // attaches type, origin URL and package name in a DownloadExtra, marks the URL as started
        // in this process and starts it; local downloads then set their row to status 1 and
        // refresh.
        if (uploadInfo == null || TextUtils.isEmpty(uploadInfo.url)) {
            return;
        }

        String url = uploadInfo.url;

        DownloadConfig config = mConfigMap.get(uploadInfo.url);
        if (config == null) {
            config = new DownloadConfig();
        }
        config.isShowNotificationProgress = true;
        config.dirPath = dirPath;
        config.url = url;
        config.isForceReDownload = false;
        config.isBrocastProgress = true;

        config.notify_title = "正在下载";

        CRAppData downData = getAppInfoByUrl(url);

        if (downData != null) {
            String mFileName = FileUtil.getFileName(url);
            String mFilePath = dirPath + "/" + mFileName;
            File file = new File(mFilePath);
            // Forces a fresh download when the row says complete but the file is gone; for example
            // status 3 with no file at dirPath + "/" + name sets isForceReDownload.
            if (downData.status == DOWNLOAD_COMPLE && !file.exists()) {
                config.isForceReDownload = true;
            }
        }
        DownloadExtra downLoadExtra = new DownloadExtra();
        downLoadExtra.type = uploadInfo.type;
        downLoadExtra.originUrl = uploadInfo.originUrl;
        downLoadExtra.arg0 = uploadInfo.packageName;
        config.object = downLoadExtra;
        mDownLoadStatusList.put(uploadInfo.url, uploadInfo.url);
        DownloadManager.getInstance().start(AppContextHolder.getContext(), config);

        if (uploadInfo.type == CRLoadInfo.CR_DOWNLOAD_LOCAL) {
            String pkgName = uploadInfo.packageName;
            String mUrl = uploadInfo.url;
            CRAppData downData1 = getAppInfoByUrl(mUrl);
            if (downData1 == null) {
                return;
            }

            uploadInfo.packageName = pkgName;
            downData1.status = DOWNLOAD_STARTING;
            uploadInfo.url = mUrl;
            saveRequestInfo(downData1);


            uploadInfo.extra = downLoadExtra;
            refreshReceiveUI(uploadInfo);
        }
    }

    /**
     * 清理
     */
    public void clear(DownLoadScheduleView view) {

        // Resets the view to empty and hidden and drops its tag and its recordMap entry, so no
        // further updates reach it.
        if (view == null) {
            return;
        }

        view.setProgress(0);
        view.setText("");
        view.setVisibility(View.GONE);
        view.setTag(R.id.downLoadTag, null);
        recordMap.remove(view);
    }

    /**
     * Public click entry without a dialog; any exception from resolving the download is swallowed.
     */
    public void clickDownLoad(boolean isInnerClick, Object object, CRModel crModel, Context context, DownLoadScheduleView action, ClickParams clickParams, boolean report) {
        try {
            handleDownLoad(isInnerClick, object, crModel, context, System.currentTimeMillis(), action, clickParams, report);
        } catch (Exception e) {
        }
    }

    /**
     * Public click entry with the same dialog rules as handleDialog; the dialog's reportClick
     * passes isInnerClick as the flag that posts CLICK_DOWNLOAD.
     */
    public void clickDownLoadDialog(final boolean isInnerClick, final Object object, final CRModel crModel, final Context context, final DownLoadScheduleView action, final ClickParams clickParams) {
        Object object1 = action.getTag(R.id.download_dialog);
        if (object1 == null) {
            try {
                handleDownLoad(isInnerClick, object, crModel, context, System.currentTimeMillis(), action, clickParams, false);
            } catch (Exception e) {
            }
            return;
        }
        Object object2 = action.getTag(R.id.download_dialog_press_record);
        // 对话框已在处理中，不重复弹出
        if (object2 instanceof Boolean && (Boolean) object2) {
            return;
        }
        DownLoadDialogManager.Companion.clickImmediatelyDownLoad(action, crModel, new DownLoadDialogManager.DialogClick() {
            @Override
            public void report(boolean result) {
                try {
                    handleDownLoad(isInnerClick, object, crModel, context, System.currentTimeMillis(), action, clickParams, result);
                } catch (Exception e) {
                }
            }

            @Override
            public void reportClick() {
                reportClickDialog(object, crModel, isInnerClick, clickParams);
            }

            @Override
            public void dismiss() {
                action.setTag(R.id.download_dialog_press_record, false);
            }
        });
    }

    /**
     * Returns the JSON that getAppInfoByPackAgeAndUrl parses: packageName, url, progress, status,
     * versionName, versionCode and filepath, with progress -1, status 0 and an empty package when
     * no row matches.
     */
    public String fetchAppInfoByUrl(String url) {
        Map<String, Object> params = new HashMap<>();

        CRAppData data = getAppInfoByUrl(url);

        int progress = -1;

        int state = 0;

        String pkgName = "";

        String mFilePath = null;

        if (data != null && !TextUtils.isEmpty(data.url)) {
            url = data.url;
            progress = data.progress;
            state = data.status;
            pkgName = data.packageName;
            mFilePath = data.extend1;
        }
        params.put("packageName", pkgName);
        params.put("url", url);
        params.put("progress", progress);
        params.put("status", state);

        // A URL not started in this process with progress 0 to 99 is reported as status 2; for
        // example a stored progress of 40 after the process restarts becomes "paused".
        String state1 = mDownLoadStatusList.get(url);
        if (TextUtils.isEmpty(state1)) {
            int progress1 = (Integer) params.get("progress");
            if (progress1 >= 0 && progress1 < 100) {
                params.put("status", 2);
            }
        }

        boolean isFileExis = fileExists(url);
        // A row marked complete whose file is missing is reported as not downloaded with progress
        // -1, so the button offers a fresh download.
        if (!isFileExis && state == DOWNLOAD_COMPLE) {
            params.put("status", DOWNLOAD_NOT);
            params.put("progress", -1);
        }
        String versionName = null;
        try {
            versionName = ApkUtil.getVersionName(AppContextHolder.getApplication(), pkgName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(versionName)) {
            params.put("versionName", "");
        } else {
            params.put("versionName", versionName);
        }
        // Stays -1 only when the lookup throws; otherwise the value from ApkUtil is used.
        int versionCode = -1;
        try {
            versionCode = ApkUtil.getVersionCode(AppContextHolder.getApplication(), pkgName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("versionCode", versionCode);

        params.put("filepath", mFilePath);
        return JSON.toJSONString(params);
    }

    /**
     * Returns every view whose URL list contains url; a view is added once for each matching entry
     * in its list.
     */
    public List<DownLoadScheduleView> findWightFormMap(String url) {

        List<DownLoadScheduleView> views = new ArrayList<>();

        if (TextUtils.isEmpty(url)) {
            return views;
        }

        Iterator<?> it = recordMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();

            Deque<String> records = (Deque<String>) entry.getValue();
            if (records == null || records.size() == 0) {
                continue;
            }

            Iterator<String> iterator = records.iterator();
            while (iterator.hasNext()) {
                String temp = iterator.next();
                if (temp.equals(url)) {
                    views.add((DownLoadScheduleView) entry.getKey());
                }
            }
        }
        return views;
    }

    /**
     * Looks up a model saved with saveDownLoadModelOfApkUrl; empty URLs give null.
     */
    public CRModel getDownLoadCRModelOfApkUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return webDownLoadRecode.get(url);
    }

    /**
     * 获取下载方式是哪种
     */
    public int getSchemeType(CRModel crModel) {
        // Button type: -1 without a title, 0 when a telephone is set, then by the scheme's
        // content: "web?" or "web/cool?" give 1, "download/invokeStyle?" gives 2, "open?" gives 3,
        // else -1; for example a titled model with no telephone and an invokeStyle scheme gives 2.
        if (crModel == null || TextUtils.isEmpty(crModel.call_down_title)) {
            return -1;
        }
        if (!TextUtils.isEmpty(crModel.telephone)) {
            return 0;
        }
        String scheme_uri = crModel.download_scheme_uri;
        if (!TextUtils.isEmpty(scheme_uri)) {
            if (scheme_uri.contains("web?")) {
                return 1;
            } else if (scheme_uri.contains("web/cool?")) {
                return 1;
            } else if (scheme_uri.contains("download/invokeStyle?")) {
                return 2;
            } else if (scheme_uri.contains("open?")) {
                return 3;
            }
        }
        return -1;
    }

    /**
     * Returns the cached detail for the first URL of the model's download scheme, or null when
     * parsing fails or nothing is cached.
     */
    public TencentDownloadInfo.TencentDownloadDetail getTencentDetailInfo(CRModel model) {
        if (model == null) {
            return null;
        }
        String[] linkArgs = null;
        try {
            linkArgs = getSchemeUri(model.download_scheme_uri);
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
        if (linkArgs == null || linkArgs.length == 0 || TextUtils.isEmpty(linkArgs[0])) {
            return null;
        }
        return tencentModelMap.get(linkArgs[0]);
    }

    /**
     * Rebuilds a button for a model: clears its text, progress, tag and bindings, hides it when
     * there is no title, restores a web-started download when isWebDownLoad finds one, and
     * otherwise lets initDownLoadBtn set it up, hiding it if that throws.
     */
    public void initBtn(final CRModel model, final DownLoadScheduleView action) {

        if (model == null || action == null) {
            return;
        }

        action.setProgress(0);
        action.setText("");
        action.setTag(R.id.downLoadTag, null);
        recordMap.remove(action);

        if (TextUtils.isEmpty(model.call_down_title)) {
            action.setVisibility(View.GONE);
            return;
        }

        boolean isSecond = false;

        try {
            isSecond = isWebDownLoad(model, action);
        } catch (Exception e) {
        }

        if (isSecond) {
            return;
        }

        try {
            initDownLoadBtn(model, action);
        } catch (Exception e) {
            e.printStackTrace();
            action.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the main-thread handler once and routes its three message kinds, then loads the
     * cached details and registers the download and install receivers; only the install receiver
     * is guarded against a second registration.
     */
    public void initialize() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

                @Override
                public boolean handleMessage(@NotNull Message msg) {
                    Object object = msg.obj;
                    int action = msg.what;
                    switch (action) {
                        case CRLoadInfo.CR_DOWNLOAD_LAND_UPDATED_UI:
                            if (object instanceof CRLoadInfo) {
                                CRLoadInfo loadInfo = (CRLoadInfo) object;
                                handleUpateUiByLand(loadInfo);
                            }
                            break;
                        case CRLoadInfo.CR_DOWNLOAD_LOCAL_UPDATED_UI:
                            if (object instanceof CRLoadInfo) {
                                CRLoadInfo loadInfo = (CRLoadInfo) object;
                                handleUpDataUIShow(loadInfo);
                            }
                            break;
                        case CRLoadInfo.CR_DOWNLOAD_INSTALL:
                            // Install events refresh local views on a worker first, then redraw
                            // land and inner-link views on the main thread through globalHandler.
                            String packageName = (String) object;
                            findViewInstallUpdateUI(packageName, new InstallCallBack() {

                                @Override
                                public void complete() {
                                    globalHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            handleUpatePackageUI();
                                        }
                                    });
                                }
                            });
                            break;

                        default:
                            break;
                    }
                    // Returning false tells Handler the message was not fully handled by the
                    // callback, so handleMessage also runs, though this Handler does not override
                    // it.
                    return false;
                }
            });
        }

        registerTencentData();
        registerDownLoadReceiver();
        registerInstallReceiver();
    }

    /**
     * 安装
     */
    public String install(String filePath, String packageName) {
        // Returns a JSON result with code "0" on success and "1" otherwise; an already installed
        // package returns code "1" without trying an install.
        Map<String, Object> map = new HashMap<>();
        if (PackageUtil.hasPackageInfo(AppContextHolder.getApplication(), packageName)) {
            map.put("code", "1");
            map.put("msg", "应用已安装");
            map.put("packageName", packageName);
            return JSON.toJSONString(map);
        }

        if (!TextUtils.isEmpty(filePath) || fileExists(filePath)) {
            if (ApkUtil.installApk(AppContextHolder.getApplication(), filePath)) {
                map.put("code", "0");
                map.put("msg", "安装成功");
                map.put("packageName", packageName);
            } else {
                map.put("code", "1");
                map.put("msg", "安装失败");
                map.put("packageName", packageName);
            }
        } else {
            map.put("code", "1");
            map.put("msg", "安装包未存在");
            map.put("packageName", packageName);
        }
        return JSON.toJSONString(map);
    }

    /**
     * Maps the first URL of the model's scheme_uri to the model so dowLoadCompleteToSp can find it
     * when a land download finishes; parse errors are logged and nothing is stored.
     */
    public void registerCommonDownLoadJumpUrl(CRModel crModel) {
        if (crModel == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(crModel.scheme_uri)) {
                return;
            }
            String[] uris = null;
            try {
                uris = getSchemeUri(crModel.scheme_uri);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (uris == null || uris.length == 0) {
                return;
            }

            String key = uris[0];

            if (TextUtils.isEmpty(key)) {
                return;
            }

            commonDownLoadUrlMap.put(key, crModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the model under its APK URL for getDownLoadCRModelOfApkUrl; a later call with the
     * same URL replaces it.
     */
    public void saveDownLoadModelOfApkUrl(String apkUrl, CRModel crModel) {

        if (TextUtils.isEmpty(apkUrl) || crModel == null) {
            return;
        }

        webDownLoadRecode.put(apkUrl, crModel);
    }

    /**
     * Saves completion info with no URL, so a later install of this package can be reported for
     * the model.
     */
    public void saveHWSilentPackageName(String packageName, CRModel crModel) {
        mDownLoadReportHelper.saveDownLoadCompleteInfo(packageName, null, crModel);
    }

    /**
     * 点击启动apk
     */
    private String launchApk(String packageName) {
        // Brings a running app to front (code "1") or starts it (code "0"); a missing package or
        // any exception gives code "1".
        Map<String, Object> map = new HashMap<>();
        try {
            if (PackageUtil.hasPackageInfo(AppContextHolder.getApplication(), packageName)) {
                if (ApkUtil.isAppRunning(AppContextHolder.getApplication(), packageName)) {
                    ApkUtil.moveTaskToFront(packageName);
                    map.put("code", "1");
                    map.put("msg", "应用已经启动");
                } else {
                    ApkUtil.startApp(AppContextHolder.getApplication(), packageName);
                    map.put("code", "0");
                    map.put("msg", "启动成功");
                }
            } else {
                map.put("code", "1");
                map.put("msg", "应用未安装，启动失败");
            }
        } catch (Exception e) {
            map.put("code", "1");
            map.put("msg", "应用启动失败");
        }
        return JSON.toJSONString(map);
    }

    /**
     * state is -1 for an unusable scheme, 0 or -2 for isTencentDownload() results and 1 for the
     * normal path, as set in getDownLoadInfoByModel.
     */
    public interface FetchDownloadInfoListener {

        void fetchCRLoadInfo(int state, CRLoadInfo info);
    }

    /**
     * Called once by getCRLoadInfo with the resolved info, which may be empty.
     */
    public interface CallBack {

        void fetch(CRLoadInfo info);
    }

    /**
     * Called by findViewInstallUpdateUI after its worker has refreshed the local views.
     */
    public interface InstallCallBack {

        void complete();
    }

    /**
     * Work run by shakePrevent only when the debounce window has passed.
     */
    public interface PreventShake {

        void shake();
    }

    /**
     * Mutable carrier passed between resolving, downloading and drawing steps, and also stored as
     * a view tag holding the view's jump URL.
     */
    public static class CRLoadInfo {

        String jupUrl;//View 的对应的 Jump URL
        CRAppInfo crAppInfo;//APK 信息
        /**
         * Origin URL used as the key for land downloads, their FileStorage progress and their
         * DownloadManager record.
         */
        String originUrl;
        /**
         * Copied from the broadcast or click time onto every per-view copy that is posted.
         */
        long lastUpdateTime;//进行更新的时间
        public String packageName;
        /**
         * -1 means no installed version was found; handleDownLoad relies on it together with
         * versionName.
         */
        public int versionCode = -1;
        public String versionName = null;
        public String url;
        public DownLoadScheduleView action;
        public int type = -1; //0:普通下载, 1:双跳下载
        /**
         * DownloadExtra from a broadcast; refreshReceiveUI reads its arg0 as the package name.
         */
        public DownloadExtra extra;

        /**
         * Stored in DownloadExtra.type to tell the dispatch methods which kind of download an
         * event belongs to.
         */
        static final int CR_DOWNLOAD_LAND = 1; // 双跳下载

        static final int CR_DOWNLOAD_LOCAL = 0; //本地下载

        /**
         * Message codes for mHandler: local redraw, land redraw and install refresh.
         */
        static final int CR_DOWNLOAD_LOCAL_UPDATED_UI = 4; //本地下载UI

        static final int CR_DOWNLOAD_LAND_UPDATED_UI = 8; //双跳UI

        static final int CR_DOWNLOAD_INSTALL = 16; //安装UI
    }
}
