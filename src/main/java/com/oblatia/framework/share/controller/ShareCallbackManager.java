/*
 * Keeps lists of ShareCallback grouped by a string key. The key is an activity's hashCode, or the
 * fixed "1111" when no activity is given. The one instance lives in an unsynchronized HashMap,
 * created when getInstance is first called. Callers register with addCallback, read a key's list
 * with getCallbacks, and drop callbacks with removeActivityCallbacks or removeCallback. Removing
 * an activity's callbacks also releases, under that activity's hash code, the five ShareSdkManager
 * platform handlers listed in clearShareState.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.share.sdk.SHARE_MEDIA;
import com.oblatia.framework.share.sdk.ShareSdkManager;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShareCallbackManager {
    private static String TAG = "ShareCallBackManager";

    /**
     * The holder class is initialized on the first call, and JVM class initialization guarantees
     * the instance is built only once.
     */
    public static ShareCallbackManager getInstance() {
        return ShareCallbackManager.InstanceHolder.instance;
    }

    private HashMap<String, List<ShareCallback>> callbacksByKey = new HashMap<>();

    private ShareCallbackManager() {
    }

    private void removeCallbacks(String key) {
        if (key == null) {
            return;
        }
        try {
            List<ShareCallback> callbacks = callbacksByKey.get(key);
            if (callbacks == null){
                return;
            }
            Logger2.info(TAG, "removeCallback key:" + key + " callbacksize:" +callbacks.size());
            // Clears the list before dropping the key, so a caller still holding it from
            // getCallbacks sees it empty.
            callbacks.clear();
            callbacksByKey.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addCallback(Activity activity, ShareCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            // Without an activity, each call replaces the "1111" entry with a new one-element
            // list, so only the latest such callback is kept.
            if (activity == null){
                List<ShareCallback> shareCallbacks = new ArrayList<>();
                shareCallbacks.add(callback);
                callbacksByKey.put("1111", shareCallbacks);
                Logger2.info(TAG, "addCallback1 key:1111 callbacksize:" +shareCallbacks.size());
                return;
            }

            Logger2.info(TAG, "addCallback activityName:"+activity.getClass().getSimpleName());
            // Activities with equal hash codes would share one list, since only the hash text, for
            // example "123456", is kept.
            String key = activity.hashCode() + "";
            if (!callbacksByKey.containsKey(key)) {
                List<ShareCallback> shareCallbacks = new ArrayList<>();
                shareCallbacks.add(callback);
                callbacksByKey.put(key, shareCallbacks);
                Logger2.info(TAG, "addCallback2 key:" + key + " callbacksize:" +shareCallbacks.size());
            } else {
                List<ShareCallback> shareCallbacks = callbacksByKey.get(key);
                // Skips a callback already in the list, compared with equals.
                if (!shareCallbacks.contains(callback)) {
                    shareCallbacks.add(callback);
                    Logger2.info(TAG, "addCallback3 key:"+key+" callbacksize:" +shareCallbacks.size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored list itself, so changes the caller makes alter this map; an unknown or
     * null key gets a new empty list that is not stored.
     */
    public List<ShareCallback> getCallbacks(String key) {
        if (key == null) {
            return new ArrayList<>();
        }
        List<ShareCallback> callbacks = callbacksByKey.get(key);
        if (callbacks == null) {
            return new ArrayList<>();
        } else {
            return callbacks;
        }
    }

    /**
     * The activity must be non-null, because its hashCode is taken here before
     * clearActivityShare's null check.
     */
    public void removeActivityCallbacks(Activity activity) {
        removeCallbacks(activity.hashCode() + "");
        clearActivityShare(activity);
    }

    public void clearShareState(int appkey) {
        ShareSdkManager smanager = ShareSdkManager.getInstance(AppContextHolder.getContext());
        smanager.getHandler(SHARE_MEDIA.QQ, false).release(appkey);
        smanager.getHandler(SHARE_MEDIA.QZONE, false).release(appkey);
        smanager.getHandler(SHARE_MEDIA.WEIXIN, false).release(appkey);
        smanager.getHandler(SHARE_MEDIA.WEIXIN_CIRCLE, false).release(appkey);
        smanager.getHandler(SHARE_MEDIA.SINA, false).release(appkey);
    }

    public void clearActivityShare(Activity activity) {
        if (activity == null) {
            return;
        }
        // The activity's hash code serves as the appkey, so handler state is released per
        // activity.
        clearShareState(activity.hashCode());
    }

    /**
     * Matches by identity, unlike addCallback's equals check, and looks under every key; lists
     * left empty, and their keys, stay in the map.
     */
    public void removeCallback(ShareCallback callback) {
        try {
            Iterator<Map.Entry<String, List<ShareCallback>>> it = callbacksByKey.entrySet().iterator();
            Map.Entry<String, List<ShareCallback>> pair;
            while (it.hasNext()) {
                pair = it.next();
                List<ShareCallback> callbacks = pair.getValue();
                if (callbacks == null) {
                    continue;
                }
                Iterator<ShareCallback> iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    ShareCallback listener = iterator.next();
                    if (listener == callback) {
                        iterator.remove();
                        Logger2.info(TAG, "removeCallback4 success");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static class InstanceHolder {
        static ShareCallbackManager instance = new ShareCallbackManager();
    }
}
