/*
 * Drives a download progress bar for an APK: it keeps a status code and a percentage, derives them
 * from download manager events and from the APK's downloaded or installed state, and draws text,
 * progress and visibility on the bound views. Callers feed events through updateUI or
 * waitDownload. updateState resolves the new status, with an installed app or a downloaded .apk
 * file taking precedence over the reported event, and updateProgress then redraws. Clicks reach
 * ProgressClickListener, which reads state through the package-level static accessors and calls
 * back into start, pause, retry, installApp or openApp. Start, pause and retry need a
 * DownloadConfig, which is captured only when updateUI gets a non-null status.
 */
package com.oblatia.framework.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.framework.download.DownloadApkInfo;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.download.DownloadStatusInfo;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.protocol.StatisticsFactory;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.framework.util.FileOpenUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;

import java.io.File;

/**
 * webapk下载进度桥的实现.
 */

public class WebApkDownloadController {
    /**
     * Container whose visibility follows the status; when it is null, updateProgress skips all
     * drawing, including the text on the progress view.
     */
    LinearLayout llDownloadProgress;
    /**
     * Clickable progress view; when it is null, no click listener is attached and
     * setProgressTextInfo does nothing.
     */
    DownLoadScheduleView stvDownloadProgress;

    /**
     * Field initializers run before this body, so progressListener already holds a listener bound
     * to this controller when it is attached here.
     */
    public WebApkDownloadController(LinearLayout llDownloadProgress, final DownLoadScheduleView stvDownloadProgress) {
        this.llDownloadProgress = llDownloadProgress;
        this.stvDownloadProgress = stvDownloadProgress;
        if (stvDownloadProgress != null) {
            stvDownloadProgress.setOnClickListener(progressListener);
        }
    }

    /**
     * Same as the two-argument form, but isHideDownloadUI true keeps the container GONE whatever
     * the status.
     */
    public WebApkDownloadController(LinearLayout llDownloadProgress, final DownLoadScheduleView stvDownloadProgress, boolean isHideDownloadUI) {
        this.llDownloadProgress = llDownloadProgress;
        this.stvDownloadProgress = stvDownloadProgress;
        this.isHideDownloadUI = isHideDownloadUI;
        if (stvDownloadProgress != null) {
            stvDownloadProgress.setOnClickListener(progressListener);
        }
    }

    /**
     * Also stores url and guiId, which the install callback sends to statistics; the other
     * constructors leave both null.
     */
    public WebApkDownloadController(LinearLayout llDownloadProgress, final DownLoadScheduleView stvDownloadProgress, boolean isHideDownloadUI, String url, String guiId) {
        this.llDownloadProgress = llDownloadProgress;
        this.stvDownloadProgress = stvDownloadProgress;
        this.isHideDownloadUI = isHideDownloadUI;
        if (stvDownloadProgress != null) {
            stvDownloadProgress.setOnClickListener(progressListener);
        }
        this.mGuiId = guiId;
        this.mUrl = url;
    }

    /**
     * Set by waitDownload and read when a view in WAIT_DOWNLOAD state is clicked.
     */
    private WaitDownloadListener waitDownloadListener = null;

    private boolean isHideDownloadUI = false;
    /**
     * 当前的进度
     */
    private int mProgress = 0;


    /**
     * apk的状态，apk没有下载的时候不显示下载按钮
     */
    // 开始下载
    public static final int START = 0;
    // 正在下载
    public static final int DOWNING = 1;
    // 暂停下载
    public static final int PAUSE = 2;
    // 下载失败
    public static final int FAIL = 3;
    // 下载完成
    public static final int COMPELETE = 4;
    // 已安装，可打开
    public static final int CANOPEN = 5;
    // 已存在APK，安装
    public static final int HASAPK = 6;
    // 未开始下载
    public static final int NONE = -1;
    // 等待下载
    public static final int WAIT_DOWNLOAD = 7;

    /**
     * 当前的状态
     */
    private int mCurrentStatus = NONE;
    /**
     * apk文件名,包名等一些信息
     */
    private DownloadApkInfo mDownloadApkInfo = null;
    /**
     * 下载配置信息
     */
    private DownloadConfig mDownloadConfig = null;

    /**
     * Read only through getUrl for the install statistics report, never for the download itself.
     */
    private String mUrl;
    private String mGuiId;

    private static final String TAG = "WebApkDownloadController";

    /**
     * Description:点击事件监听.
     */
    private View.OnClickListener progressListener = new ProgressClickListener(this);

    // 供点击监听访问的内部状态与操作
    static int getCurrentStatus(WebApkDownloadController controller) {
        return controller.mCurrentStatus;
    }

    static String getGuiId(WebApkDownloadController controller) {
        return controller.mGuiId;
    }

    static String getUrl(WebApkDownloadController controller) {
        return controller.mUrl;
    }

    static WaitDownloadListener getWaitDownloadListener(WebApkDownloadController controller) {
        return controller.waitDownloadListener;
    }

    static void requestPause(WebApkDownloadController controller) {
        controller.pauseDownload();
    }

    static void requestRetry(WebApkDownloadController controller) {
        controller.retryDownload();
    }

    static void requestStart(WebApkDownloadController controller) {
        controller.startDownload();
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // Until updateUI has received a status, there is no config, so the request is dropped and
        // the status stays as it was.
        if (mDownloadConfig != null) {
            WebViewController.getInstance().getWebViewDownloadManager().startDownloadApk(mDownloadConfig);
            // Status is set here without waiting for a manager event, so the view shows the
            // current percentage at once.
            mCurrentStatus = DOWNING;
            updateProgress();
        }
    }

    /**
     * Same request as startDownload, but the progress is reset so the view shows 0% instead of the
     * percentage left from the failed attempt.
     */
    private void retryDownload() {
        if (mDownloadConfig != null) {
            WebViewController.getInstance().getWebViewDownloadManager().startDownloadApk(mDownloadConfig);//进入重新下载
            mCurrentStatus = DOWNING;
            mProgress = 0;
            updateProgress();
        }
    }

    /**
     * 暂停下载
     */
    private void pauseDownload() {
        // Sets PAUSE right away; without a config the click neither pauses nor changes the label.
        if (mDownloadConfig != null) {
            WebViewController.getInstance().getWebViewDownloadManager().pauseDownloadApk(mDownloadConfig);
            mCurrentStatus = PAUSE;
            updateProgress();
        }
    }

    /**
     * Progress is pushed together with the text, so mProgress must already hold the new value when
     * updateProgress calls this.
     */
    private void setProgressTextInfo(String info) {
        if (stvDownloadProgress != null) {
            stvDownloadProgress.setText(info);
            stvDownloadProgress.setProgress(mProgress);
        }
    }

    /**
     * 获取状态
     */
    public int getDownloadStatus() {
        return mCurrentStatus;
    }

    /**
     * Must be set before updateUI for the installed and downloaded-file checks in updateState to
     * apply; with null info those checks are skipped.
     */
    public void initDownloadApkInfo(DownloadApkInfo downloadApkInfo) {
        mDownloadApkInfo = downloadApkInfo;
    }

    /**
     * The callback gets the package name before the install intent is started.
     */
    public void installApp(final Callback call) {
        if (mDownloadApkInfo != null && mDownloadApkInfo.isFileDownloaded()) {
            if (call != null) {
                call.call(mDownloadApkInfo.getPackageName());
            }
            // ACTION_VIEW with the package-archive MIME type hands the downloaded file to the
            // system installer.
            Intent install = new Intent(Intent.ACTION_VIEW);
            FileOpenUtils.setDataAndType(AppContextHolder.getContext(), install, "application/vnd.android.package-archive", new File(mDownloadApkInfo.getFilePath()), true);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 从非Activity的Context启动需要此标志
            AppContextHolder.getContext().startActivity(install);
        } else {
            // Info is missing or the file is not downloaded: the status resets to NONE and
            // updateUI re-evaluates it, so the container hides unless the app turns out to be
            // installed.
            mCurrentStatus = NONE;
            updateUI(null, null, "");
        }
    }

    /**
     * 是否处于正在下载或暂停状态
     */
    public boolean isDownloadState(String guiId) {
        // Asks the download manager by guiId instead of reading mCurrentStatus; an unknown guiId
        // gives false.
        DownloadStatusInfo downloadStatus = WebViewController.getInstance().getWebViewDownloadManager().getDownloadStatus(guiId);
        if (downloadStatus == null) {
            return false;
        }
        if (downloadStatus.status == DownloadStatus.DOWNLOAD_ING
                || downloadStatus.status == DownloadStatus.DOWNLOAD_PAUSE) {
            return true;
        }
        return false;
    }

    /**
     * 打开应用
     */
    public void openApp() {
        Context context = AppContextHolder.getContext();
        if (mDownloadApkInfo != null && mDownloadApkInfo.isInstalled(context)) {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(mDownloadApkInfo.getPackageName()));
            // The open-app statistic is sent only once a config has been captured, and its failure
            // is printed and ignored.
            if (mDownloadConfig != null) {
                try {
                    ProtocolInterpreter.getDefault().create(StatisticsFactory.class).openApp(mDownloadConfig.object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // When the app is not installed, the status resets to NONE and is re-evaluated; a
            // downloaded .apk on disk turns it into HASAPK instead.
            mCurrentStatus = NONE;
            updateUI(null, null, "");
        }
    }

    /**
     * 同步下载状态信息并刷新界面
     */
    public void updateUI(DownloadStatus _downloadStatus, DownloadConfig downloadConfig, String guiId) {
        // Exceptions from either step are printed and swallowed, so a failed update keeps whatever
        // fields updateState had already changed.
        try {
            updateState(_downloadStatus, downloadConfig, guiId);
            updateProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制进度条
     */
    private void updateProgress() {
        try {
            if (llDownloadProgress != null) {
                Logger2.info(TAG,"updateProgress  not null ");
                Logger2.info(TAG,"updateProgress  isHideDownloadUI:" + isHideDownloadUI);
                Logger2.info(TAG,"updateProgress   mCurrentStatus:" + mCurrentStatus);
                // The container shows for every status except NONE, unless hiding was requested at
                // construction.
                if(!isHideDownloadUI){
                    llDownloadProgress.setVisibility(mCurrentStatus != NONE ? View.VISIBLE : View.GONE);
                }else{
                    llDownloadProgress.setVisibility(View.GONE);
                }
                // START and DOWNING show the percentage, so an mProgress of 42 renders "42%". NONE
                // sets no text and leaves the old text in place.
                switch (mCurrentStatus) {
                    case WAIT_DOWNLOAD:
                        setProgressTextInfo(DynamicLangController.getPluginString(R.string.UIKit_WebApkDownloadController_string_6));
                        break;
                    case START:
                    case DOWNING:
                        setProgressTextInfo(mProgress + "%");
                        break;
                    case PAUSE:
                        setProgressTextInfo(DynamicLangController.getPluginString(R.string.UIKit_WebApkDownloadController_string_2));
                        break;
                    case FAIL:
                        // The toast is shown on every redraw while the status stays FAIL, not only
                        // when it first fails.
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(),DynamicLangController.getPluginString(R.string.UIKit_WebApkDownloadController_string_3));
                        setProgressTextInfo(DynamicLangController.getPluginString(R.string.UIKit_WebApkDownloadController_string_4));
                        break;
                    case COMPELETE:
                        setProgressTextInfo(DynamicLangController.getPluginString(R.string.UIKit_WebApkDownloadController_string_1));
                        break;
                    case CANOPEN:
                        setProgressTextInfo(DynamicLangController.getPluginString(R.string.UIKit_WebApkDownloadController_string_5));
                        break;
                    case HASAPK:
                        setProgressTextInfo(DynamicLangController.getPluginString(R.string.UIKit_WebApkDownloadController_string_1));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolution order: an installed app wins (CANOPEN, 100), then a downloaded file whose path
     * contains ".apk" (HASAPK, 100). Only if neither applies is the reported event mapped, and a
     * null event leaves the status and config unchanged.
     */
    private void updateState(DownloadStatus _downloadStatus, DownloadConfig downloadConfig, String guiid) {
        // 如果已安装
        try {

            if (mDownloadApkInfo != null) {
                Logger2.info(TAG,"updateState mDownloadApkInfo not null");
                if (mDownloadApkInfo.isInstalled(AppContextHolder.getContext())) {
                    mProgress = 100;
                    mCurrentStatus = CANOPEN;
                    Logger2.info(TAG,"updateState app已安装");
                    return;
                } else {
                    // 如果已下载
                    if (mDownloadApkInfo.isFileDownloaded()) {
                        // A downloaded file whose path lacks ".apk" falls through to the event
                        // mapping below.
                        if(mDownloadApkInfo.getFilePath() != null && mDownloadApkInfo.getFilePath().contains(".apk")){
                            mProgress = 100;
                            mCurrentStatus = HASAPK;
                            Logger2.info(TAG,"updateState 非apk");
                            return;
                        }else{
                            Logger2.info(TAG,"updateState apk");
                        }
                    }else{
                        Logger2.info(TAG,"不满足以上条件1");
                    }
                }
            }else{
                Logger2.info(TAG,"updateState mDownloadApkInfo is null");
            }
            if (_downloadStatus != null) {
                Logger2.info(TAG,"updateState downloadStatus:" + _downloadStatus.value());

                // The config is replaced on every non-null event, including with null from
                // waitDownload, which disables start, pause and retry until a later event brings
                // one; the early returns above leave it untouched.
                mDownloadConfig = downloadConfig;
                // 完成下载
                if (_downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE) {
                    Logger2.info(TAG,"updateState downloadStatus DOWNLOAD_COMPLETE");
                    mCurrentStatus = COMPELETE;
                    mProgress = 100;
                    // With a non-empty guiId, the manager's record decides. A missing record, a
                    // record whose file is not downloaded, or a non-.apk path resets to NONE and
                    // 0%, and the not-downloaded case also clears the stored record. An empty
                    // guiId keeps COMPELETE.
                    if (StringUtils.isNotEmpty(guiid)) {
                        DownloadApkInfo downloadApkInfo = DownloadManager.getInstance().getDownloadApkInfo(guiid);
                        if (downloadApkInfo != null && !downloadApkInfo.isFileDownloaded()) {
                            mCurrentStatus = NONE;
                            mProgress = 0;
                            DownloadManager.getInstance().putDownloadApkInfo(guiid, null);
                            Logger2.info(TAG,"updateState downloadStatus NONE 文件不存在");
                        } else if (downloadApkInfo != null && (downloadApkInfo.getFilePath() != null && !downloadApkInfo.getFilePath().contains(".apk"))) {
                            mCurrentStatus = NONE;
                            mProgress = 0;
                            Logger2.info(TAG,"updateState downloadStatus NONE 不是apk");
                        } else if (downloadApkInfo == null) {
                            mCurrentStatus = NONE;
                            mProgress = 0;
                            Logger2.info(TAG,"updateState downloadApkInfo不存在");
                        }
                    }
                    // 下载失败
                } else if (_downloadStatus == DownloadStatus.DOWNLOAD_FAIL) {
                    mCurrentStatus = FAIL;
                    Logger2.info(TAG,"updateState downloadStatus FAIL");
                    // 开始下载
                } else if (_downloadStatus == DownloadStatus.DOWNLOAD_START) {
                    // Progress resets only when starting from NONE, so a resumed download keeps
                    // its earlier percentage until the next in-progress event.
                    if (mCurrentStatus == NONE) {
                        mProgress = 0;
                    }
                    mCurrentStatus = START;
                    // A config URL without ".apk" is kept hidden as NONE; a null config or a null
                    // URL keeps START.
                    if (mDownloadConfig != null && mDownloadConfig.url != null && !mDownloadConfig.url.contains(".apk")) {
                        mCurrentStatus = NONE;
                        mProgress = 0;
                        Logger2.info(TAG,"updateState 非apk downloadStatus NONE");
                    } else {
                        Logger2.info(TAG,"updateState downloadStatus START");
                    }

                    // 正在下载
                } else if (_downloadStatus == DownloadStatus.DOWNLOAD_ING) {
                    mCurrentStatus = DOWNING;
                    // downloadConfig must be non-null for in-progress and pause events. A null one
                    // throws here and is caught below, leaving the new status with the earlier
                    // percentage.
                    mProgress = mDownloadConfig.progress;
                    Logger2.info(TAG,"updateState downloadStatus DOWNING");
                    // 暂停下载
                } else if (_downloadStatus == DownloadStatus.DOWNLOAD_PAUSE) {
                    mCurrentStatus = PAUSE;
                    mProgress = mDownloadConfig.progress;
                    Logger2.info(TAG,"updateState downloadStatus PAUSE");
                } else if (_downloadStatus == DownloadStatus.DOWNLOAD_WAIT) {
                    mCurrentStatus = WAIT_DOWNLOAD;
                    mProgress = 0;
                    Logger2.info(TAG,"updateState downloadStatus WAIT_DOWNLOAD");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes no config, so mDownloadConfig becomes null unless an installed app or a downloaded
     * .apk returns early. The view then shows the waiting text, and a later click calls this
     * listener.
     */
    public void waitDownload(WaitDownloadListener listener) {
        waitDownloadListener = listener;
        updateUI(DownloadStatus.DOWNLOAD_WAIT, null, null);
    }

    /**
     * Implemented by callers to begin the actual download when the user taps the view in
     * WAIT_DOWNLOAD state.
     */
    public interface WaitDownloadListener {
        void startDownload();
    }
}
