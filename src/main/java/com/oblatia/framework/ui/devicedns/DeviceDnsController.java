/*
 * Keeps one process-wide copy of the device DNA string in memory, in front of a lazily created
 * DeviceDnsManager that owns storage and the network call. getDna serves the memory copy or loads
 * the stored one. requestDnaFromServer fetches and saves a DNA only when none is stored. clearDna
 * empties memory and storage, and restoreFromCache retries a write that failed earlier.
 */
package com.oblatia.framework.ui.devicedns;

import android.os.Looper;

import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;

/**
 * 设备DNA控制器
 */
public class DeviceDnsController {
    private static final String TAG = "DeviceDnsController";
    public static DeviceDnsController instance;

    /**
     * Lazily creates the single instance; the method is synchronized so two concurrent first calls
     * cannot each build one.
     */
    public static synchronized DeviceDnsController getInstance() {
        if (instance == null) {
            instance = new DeviceDnsController();
        }
        return instance;
    }

    private DeviceDnsManager manager;

    private DeviceDnsManager getManager() {
        if (manager == null) {
            manager = new DeviceDnsManager(AppContextHolder.getContext());
        }
        return manager;
    }

    private String dna;

    /**
     * The memory copy is cleared at once, while the empty string is written to storage later on a
     * background task.
     */
    public void clearDna(){
        dna = null;
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                getManager().saveDna("");
                return null;
            }

            @Override
            public void onFinish(Object result) {

            }
        });
    }
    /**
     * 获取Device DNA
     */
    public synchronized String getDna() {
        // A null or empty memory copy falls through to storage, which can itself return an empty
        // string.
        if (!StringUtils.isEmpty(dna)) {
            return dna;
        }
        dna = getManager().getLocalDna();
        return dna;
    }

    /**
     * 之前保存失败时，将备用存储中的DNA重新写入缓存
     */
    public void restoreFromCache() {
        getManager().restoreFromCache();
    }

    private int retryCount = 0;
    private boolean requested = false;

    /**
     * 向服务器请求Device DNA
     */
    public void requestDnaFromServer(){
        try {
            requested = false;
            // requestHello is synchronous, so a call made on the main thread only logs and
            // returns.
            if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
                Logger2.errorLegacy("不能在主线程请求DeviceDns");
                return;
            }
            // Storage is read again even when memory already holds a value, and a non-blank stored
            // DNA skips the request.
            dna = getManager().getLocalDna();
            if (!StringUtils.isBlank(dna)) {
                Logger2.debug(TAG, "dna已经存在,无需请求：" + dna);
                return;
            }
            HttpResult<LingganDataWrapper<DeviceDnsModel>> requestResult = getManager().requestHello();
            if (requestResult == null) {
                Logger2.errorLegacy("请求Hello异常");
                return;
            }
            if (requestResult.isSuccess()) {
                LingganDataWrapper<DeviceDnsModel> resultWrapper = requestResult.getResult();
                if (resultWrapper == null) {
                    Logger2.errorLegacy("获取LingganDataWrapper异常");
                    return;
                }
                DeviceDnsModel dnsModel = resultWrapper.getData();
                // A null payload leaves the DNA unchanged; otherwise it is kept in memory and
                // persisted through saveDna.
                if (dnsModel != null) {
                    dna = dnsModel.getDNA();
                    getManager().saveDna(dnsModel.getDNA());
                }
            } else {
                Logger2.errorLegacy("请求Hello失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            requested=true;
        }
    }
}
