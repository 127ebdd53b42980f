/*
 * Debug-only bookkeeping for GA batching. When the config manager reports debug mode at
 * construction, it logs insert, upload and TCP outcomes and keeps running counts of TCP-host and
 * normal beans. Inserts raise a channel's count, and successful uploads lower it by the rows sent,
 * so each count tracks rows still waiting. Every callback except onQueryOverflow returns at once
 * when disabled.
 */
package com.oblatia.framework.statistics.batch.controller;

import app.AppContextHolder;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.statistics.batch.db.GaBean;
import com.oblatia.sdk.core.Logger2;

public class GaTempController {
    private static final String TAG = "GaTempController";

    private static volatile GaTempController instance;
    private boolean enabled = false;

    public static GaTempController getInstance() {
        if (instance == null) {
            synchronized (GaTempController.class) {
                if (instance == null) {
                    instance = new GaTempController();
                }
            }
        }
        return instance;
    }

    public GaTempController() {
        // Read once, so a later change of debug mode does not affect this instance.
        enabled = ConfigManager.getInstance(AppContextHolder.getContext()).isDebug();
    }

    public void onAddFail(GaBean bean) {
        if (!enabled) return;
        if (bean.isTcpHost == 1) {
            Logger2.error(TAG, "onAddGaFail：" + bean.path);
        } else {
            Logger2.error(TAG, "onAddGaFail：" + bean.path);
        }
    }

    /**
     * Beans added since construction minus those reported uploaded, split by whether isTcpHost
     * equals 1.
     */
    private volatile int tcpCount;
    private volatile int normalCount;

    public void onAddSuccess(GaBean bean) {
        if (!enabled) return;
        // isTcpHost 1 means TCP-host; any other value counts as normal.
        if (bean.isTcpHost == 1) {
            tcpCount++;
            Logger2.info(TAG, "onAddGaSuccess TCP：" + bean.path + " mTcpBatchCount:" + tcpCount);
        } else {
            normalCount++;
            Logger2.info(TAG, "onAddGaSuccess：NORMAL" + bean.path + " mNormalBatchCount:" + normalCount);
        }
    }

    public void onQueryOverflow() {
        // Logs even when the controller is disabled.
        Logger2.error(TAG, "查询数据超过5000");
    }

    public void onUploadUnfinished(boolean isTcpHost) {
        if (!enabled) return;
        if (isTcpHost) {
            Logger2.error(TAG, "批量尚未上传完毕，需要继续上传isTcpHost True");
        } else {
            Logger2.error(TAG, "批量尚未上传完毕，需要继续上传isTcpHost False");
        }
    }

    public void onUploadSuccess(boolean isTcpHost, int removeCount, int nextCount) {
        if (!enabled) return;
        if (isTcpHost) {
            // For example, 120 added followed by a 100-row upload leaves tcpCount at 20, logged
            // next to nextCount from the re-query.
            tcpCount -= removeCount;
            Logger2.error(TAG, "上传tcp批量数据成功，数量为：" + removeCount + "->nextCount:" +
                    nextCount + "->threadid:" + Thread.currentThread().getId());
        } else {
            normalCount -= removeCount;
            Logger2.error(TAG, "上传普通批量数据成功，数量为：" + removeCount + "->nextCount:" +
                    nextCount + "->threadid:" + Thread.currentThread().getId());
        }
    }

    public void onTcpFail(String path) {
        if (!enabled) return;
        Logger2.error(TAG, "onTcpFail：" + path);
    }

    public void onTcpSuccess(String path) {
        if (!enabled) return;
        Logger2.info(TAG, "onTcpSuccess：" + path);
    }
}
