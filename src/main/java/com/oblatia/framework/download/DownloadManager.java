/*
 * Starting a download puts a WAIT record for its url, hands the url to FileDownloader with the
 * config as the task tag, and keeps the task id so pause can find the task. The one shared
 * listener reads the config back from the tag, updates its progress or file, and onStatus replaces
 * the url's record and broadcasts the new status. On completion the apk info is saved before the
 * COMPLETE broadcast, so receivers can already read it. Records and task ids live in memory only,
 * keyed by url, and starting the same url again replaces both entries.
 */
package com.oblatia.framework.download;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.AppContextHolder;

/**
 * Runs downloads with FileDownloader and tells each status change to the DownloadReceivers by a
 * local broadcast (action: the status code, extra "data": the config). Keeps every url's last
 * status, and the DownloadApkInfo of downloaded apk files (in preferences, by url and origin url).
 */
public class DownloadManager {
    private static final String APK_INFO_PREFS = "download_apk_info";

    /**
     * Created on first use by getInstance, under the class lock.
     */
    private static DownloadManager instance;

    /**
     * The last status and config of each url. Unlike apk infos, these are not persisted and are
     * lost with the process.
     */
    private final Map<String, DownloadRecord> records = new ConcurrentHashMap<>();
    private final Map<String, Integer> taskIds = new ConcurrentHashMap<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Downloads config.url into config.dirPath (the app's cache dir when empty).
     */
    public void start(Context context, DownloadConfig config) {
        // A null context, a null config or an empty url is ignored without any record or
        // broadcast.
        if (context == null || config == null || StringUtils.isEmpty(config.url)) {
            return;
        }
        // Sets up the library with the application context before getImpl is used.
        FileDownloader.setup(context.getApplicationContext());
        // The true passed to setPath below marks dir as a directory, so the library chooses the
        // file name and completed reads the real path back from the task.
        String dir = StringUtils.isEmpty(config.dirPath) ? context.getCacheDir().getAbsolutePath() : config.dirPath;
        // The WAIT record is put before the task starts, so getStatus has an answer even before
        // the listener's first callback.
        records.put(config.url, new DownloadRecord(DownloadStatus.DOWNLOAD_WAIT, config));
        int id = FileDownloader.getImpl().create(config.url).setPath(dir, true)
                .setForceReDownload(config.isForceReDownload).setTag(config).setListener(listener).start();
        // A second start for the same url overwrites the stored id, so pause then reaches only the
        // newest task.
        taskIds.put(config.url, id);
    }

    public void startDownload(Context context, DownloadConfig config) {
        start(context, config);
    }

    public void download(Context context, DownloadConfig config) {
        start(context, config);
    }

    public void pause(Context context, DownloadConfig config) {
        // A null config, a null url or a url that was never started gives no id, and then nothing
        // is paused.
        Integer id = config == null || config.url == null ? null : taskIds.get(config.url);
        if (id != null) {
            FileDownloader.getImpl().pause(id);
        }
    }

    public DownloadRecord getDownloadRecord(String url) {
        return url == null ? null : records.get(url);
    }

    public DownloadSyncInfo getDownloadSyncInfo(String url) {
        DownloadRecord record = getDownloadRecord(url);
        // Built from the record as it is now. The config is the same object the listener keeps
        // updating.
        return record == null ? null : new DownloadSyncInfo(record.status, record.config);
    }

    public DownloadStatusInfo getStatus(String url) {
        DownloadRecord record = getDownloadRecord(url);
        // Progress reads 0 when the record has no config.
        return record == null ? null
                : new DownloadStatusInfo(record.status, record.config == null ? 0 : record.config.progress);
    }

    public DownloadApkInfo getDownloadApkInfo(String url) {
        // An empty url gives null without reading the preferences.
        return StringUtils.isEmpty(url) ? null : DownloadApkInfo.fromString(apkInfoPrefs().getString(url, null));
    }

    public DownloadApkInfo getApkInfo(String url) {
        return getDownloadApkInfo(url);
    }

    /**
     * A null info forgets the url's apk.
     */
    public void putDownloadApkInfo(String url, DownloadApkInfo info) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        SharedPreferences.Editor editor = apkInfoPrefs().edit();
        if (info == null) {
            editor.remove(url);
        } else {
            editor.putString(url, info.toDataString());
        }
        editor.apply();
    }

    private SharedPreferences apkInfoPrefs() {
        return AppContextHolder.getContext().getSharedPreferences(APK_INFO_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Records the status and broadcasts it; progress is broadcast only when the config asks for it.
     */
    void onStatus(DownloadConfig config, DownloadStatus status) {
        // The record is replaced on every status, including progress updates that are not
        // broadcast, so getStatus always shows the latest percent.
        records.put(config.url, new DownloadRecord(status, config));
        if (status == DownloadStatus.DOWNLOAD_ING) {
            // Progress is broadcast only when the config asks for it, and brocastSendTime is
            // stamped only for the broadcasts that are sent.
            if (!config.isBrocastProgress) {
                return;
            }
            config.brocastSendTime = System.currentTimeMillis();
        }
        // The action is the status code as a string, so receivers filter on that action to get one
        // kind of status.
        Intent intent = new Intent(String.valueOf(status.value()));
        intent.putExtra("data", config);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    /**
     * Keeps a finished apk's package, name and version under its url and its origin url.
     */
    private void keepApkInfo(DownloadConfig config) {
        // Needs config.file to be set; completed sets it just before calling this. Files not
        // ending in .apk are skipped.
        String path = config.file.getAbsolutePath();
        if (!path.endsWith(".apk")) {
            return;
        }
        // When the archive cannot be parsed, getPackageArchiveInfo returns null and the package,
        // version name and version code are stored as empty strings.
        PackageInfo packageInfo = AppContextHolder.getContext().getPackageManager().getPackageArchiveInfo(path, 0);
        DownloadApkInfo info = new DownloadApkInfo(config.url, packageInfo == null ? "" : packageInfo.packageName, path,
                config.file.getName(), packageInfo == null ? "" : packageInfo.versionName,
                packageInfo == null ? "" : String.valueOf(packageInfo.versionCode));
        putDownloadApkInfo(config.url, info);
        // The info is stored again under the origin url, so a lookup by the page's or ad's url
        // finds the same apk.
        if (config.object instanceof DownloadExtra) {
            putDownloadApkInfo(((DownloadExtra) config.object).originUrl, info);
        }
    }

    private final FileDownloadListener listener = new FileDownloadListener() {
        // No status is recorded while pending, so the WAIT record from start stands until started.
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void started(BaseDownloadTask task) {
            onStatus((DownloadConfig) task.getTag(), DownloadStatus.DOWNLOAD_START);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DownloadConfig config = (DownloadConfig) task.getTag();
            // Multiplies in long, because soFarBytes * 100 overflows an int once soFarBytes passes
            // about 21 MB. Example: 512 of 2048 bytes gives 25. An unknown total (0 or less) gives
            // 0.
            config.progress = totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0;
            onStatus(config, DownloadStatus.DOWNLOAD_ING);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            DownloadConfig config = (DownloadConfig) task.getTag();
            config.progress = 100;
            // The file is set before keepApkInfo and before the broadcast, so both can see the
            // path.
            config.file = new File(task.getTargetFilePath());
            keepApkInfo(config);
            onStatus(config, DownloadStatus.DOWNLOAD_COMPLETE);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            onStatus((DownloadConfig) task.getTag(), DownloadStatus.DOWNLOAD_PAUSE);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            onStatus((DownloadConfig) task.getTag(), DownloadStatus.DOWNLOAD_FAIL);
        }

        // Warnings change no record and send no broadcast.
        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };
}
