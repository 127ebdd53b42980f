/*
 * Keeps the Google advertising ID in memory and in FileStorage under the key gaid, and calls
 * registered ResultCallback listeners with it once a lookup ends. fetchGaid reads the stored value
 * and returns when it is non-empty. Otherwise, once the first start of the privacy policy is
 * accepted, a TaskManager task queries AdvertisingIdClient, a blocking call that has to stay off
 * the main thread. A 3-second main-thread timer and the task's finally block both report through
 * notifyGaidListeners, and gaidFetched decides whether the timer still fires.
 */
package com.velmefen.seeyou.ui.application.usopp;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class GaidManager {
    private static final String TAG = "GaidManager";

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile GaidManager instance;
    /**
     * Set to true by the timeout or by the lookup's finally block; the timeout notifies only while
     * it is still false.
     */
    private boolean gaidFetched = false;

    private String gaid;
    /**
     * Plain ArrayList shared by add, remove and notify; add skips null and callbacks already
     * present.
     */
    private final List<ResultCallback> listeners = new ArrayList<ResultCallback>();

    public static GaidManager getInstance() {
        if (instance == null) {
            synchronized (GaidManager.class) {
                if (instance == null) {
                    instance = new GaidManager();
                }
            }
        }
        return instance;
    }

    public String getGaid() {
        return gaid;
    }

    public boolean isGaidFetched() {
        return gaidFetched;
    }

    public void addGaidListener(ResultCallback callback) {
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
        Logger2.info(TAG, "addGaidListener 后 size 为：" + listeners.size());
    }

    public void removeGaidListener(ResultCallback callback) {
        if (callback != null && listeners.contains(callback)) {
            listeners.remove(callback);
        }
        Logger2.info(TAG, "removeGaidCallback 后 size 为：" + listeners.size());
    }

    /**
     * Iterates by index up to the size read on entry, and each listener gets the same value, which
     * is null when no ID was ever obtained.
     */
    public void notifyGaidListeners(final String gaid) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onResult(gaid);
        }
        Logger2.info(TAG, "invokeGaidCallback gaid：" + gaid);
    }

    public void fetchGaid() {
        try {
            if (!StringUtils.isNotEmpty(gaid)) {
                return;
            }

            gaid = FileStorage.getString("gaid", AppContextHolder.getContext());
            if (!StringUtils.isEmpty(gaid)) {
                Logger2.info(TAG, "获取到gaid：" + gaid);
                return;
            }

            if (UserPrivacyPolicyController.getInstance().isAcceptFirstStart()) {
                Logger2.info(TAG, "gaid  initGaid start");

                TaskManager.getInstance().submitRunnable("gaid", new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 设置延时3秒后执行回调
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // If the lookup has not finished within 3 s, listeners get the
                                    // current field value now; the finally block still notifies
                                    // when the lookup ends, so a slow lookup produces two
                                    // callbacks.
                                    if (!gaidFetched) {
                                        gaidFetched = true;
                                        // 执行回调逻辑
                                        notifyGaidListeners(gaid);
                                    }
                                }
                            }, 3 * 1000);

                            // A failure here, such as Play services being unavailable, lands in
                            // the catch and leaves the field as it was.
                            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.getContext());
                            String gaid = info.getId();
                            Logger2.info(TAG, "从Google service获取gaid：" + gaid);

                            // Only a non-empty ID is persisted, but the field is assigned even
                            // when the ID is empty.
                            if (!StringUtils.isEmpty(gaid)) {
                                FileStorage.putString("gaid", gaid, AppContextHolder.getContext());
                            }
                            GaidManager.this.gaid = gaid;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after success or failure; the notify below passes the field,
                            // because the local gaid from the try block is out of scope here.
                            gaidFetched = true;
                            notifyGaidListeners(gaid);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
