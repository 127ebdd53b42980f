/*
 * Base receiver for download status broadcasts over LocalBroadcastManager. The context constructor
 * registers for action strings made from six status codes, leaving out DOWNLOAD_WAIT. The
 * framework onReceive parses the action back into a DownloadStatus and passes it, with the "data"
 * extra, to the abstract onReceive. destory unregisters once, guarded by isRegister.
 */
package com.oblatia.framework.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.AppContextHolder;

/**
 * 下载广播处理抽象类
 */
public abstract class DownloadReceiver extends BroadcastReceiver {
    private Context mContext;
    /**
     * Registers nothing, so destory on such an instance does nothing.
     */
    public DownloadReceiver() {
    }
    // 是否已注册
    boolean isRegister = false;

    /**
     * downloadConfig is null when the broadcast carries no "data" extra.
     */
    public abstract void onReceive(DownloadStatus downloadStatus, DownloadConfig downloadConfig);

    /**
     * 销毁广播
     */
    public void destory() {
        if (isRegister) {
            // Unregisters through the same application context used for registration.
            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).unregisterReceiver(this);
            isRegister = false;
        }
    }

    /**
     * 广播处理
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) {
            return;
        }

        try {
            String action = intent.getAction();
            // An extra of another type throws ClassCastException, which the outer catch logs.
            DownloadConfig downloadConfig = (DownloadConfig) intent.getSerializableExtra("data");

            DownloadStatus status = null;
            try {
                // An action of "1100" maps to DOWNLOAD_COMPLETE. A null or non-numeric action
                // makes parseInt throw NumberFormatException, and the broadcast is ignored
                // silently.
                status = DownloadStatus.valueOf(Integer.parseInt(action));
                onReceive(status, downloadConfig);
            } catch (NumberFormatException e) {
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 构造函数，用于实例化该类
     */
    public DownloadReceiver(Context context) {
        this.mContext = context;
        IntentFilter intentFilter = new IntentFilter();
        // DOWNLOAD_WAIT is not added, so its broadcasts never reach this receiver.
        intentFilter.addAction(String.valueOf(DownloadStatus.DOWNLOAD_START.value()));
        intentFilter.addAction(String.valueOf(DownloadStatus.DOWNLOAD_ING.value()));
        intentFilter.addAction(String.valueOf(DownloadStatus.DOWNLOAD_FAIL.value()));
        intentFilter.addAction(String.valueOf(DownloadStatus.DOWNLOAD_COMPLETE.value()));
        intentFilter.addAction(String.valueOf(DownloadStatus.DOWNLOAD_PAUSE.value()));
        intentFilter.addAction(String.valueOf(DownloadStatus.DOWNLOAD_STOP.value()));
        // Registration uses AppContextHolder's context rather than the context argument.
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).registerReceiver(this, intentFilter);
        isRegister = true;
    }
}
