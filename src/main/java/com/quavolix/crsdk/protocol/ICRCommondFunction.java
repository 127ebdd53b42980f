/*
 * Keeps a local cache of pre-downloaded ad videos in step with the ad list the server returns.
 * requestOpenVideoCache fetches the list once per enabling of the pre-cache flag and hands a
 * non-empty result to checkCacheAndDelete on a background task. Each ad is encoded as a text key
 * by getKey and decoded by getCRPreByKey, and the keys of cached ads live in one MMKV string
 * joined by '#'. Reconciliation rewrites that string with the unexpired keys, deletes cache files
 * of the rest through delQua and preloads new ones through addQua.
 */
package com.quavolix.crsdk.protocol;

import android.text.TextUtils;

import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.manager.OpenScreenStatusMananger;
import com.quavolix.crsdk.model.CRPreData;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.video2.helper.PreloadVideoHelper;
import com.oblatia.sdk.common.task.TaskManager;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppContextHolder;

@Protocol("ICRCommondFunction")
public class ICRCommondFunction {
    public static final String TAG = ICRCommondFunction.class.getName();

    public static final String SPTAG = "crcommond_sp";
    /**
     * Holds every cached ad key joined with '#'; written by putCacheList, read by getCacheList and
     * emptied at the start of each rewrite.
     */
    public static final String SPTAG_KEY = "crcommond_cache_key";
    public static final String SPTAG_KEY_FLAG = "crcommond_cache_key_flag";

    private boolean reqCache = true;

    public void requestOpenVideoCache(final int pageId, final int posId) {
        OpenScreenStatusMananger instance = OpenScreenStatusMananger.getInstance();
        CRLogUtils.i(TAG, "广告请求判断 ：" + instance.isRepeat() + "," + instance.isPreCache() + "，" + pageId + "," + posId);
        // Both status flags must be true; since preCache is cleared below, later calls do nothing
        // until allowPreCacheLoad sets it again.
        if (instance.isRepeat() && instance.isPreCache()) {
            // Caps the preloader at 20 * 1024 * 1024 = 20,971,520 bytes.
            PreloadVideoHelper.getInstance().setMaxPreloadSize(20L * 1024 * 1024);
            HashMap<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("pageid", String.valueOf(pageId));
            requestParams.put("pos_id", String.valueOf(posId));
            ApiManager.requestAdPre(requestParams, new NetCallBack<List<CRPreData>>() {
                @Override
                public void onFailure(int statusCode, String message) {
                    CRLogUtils.i(TAG, "广告请求成功 ：" + message);
                }

                @Override
                public void onSuccess(final Response<List<CRPreData>> response) {
                    CRLogUtils.i(TAG, "广告请求成功 ：" + (response.data != null ? response.data.size() : "未有数据"));
                    if (response.isSuccess()) {
                        if (response.data != null && response.data.size() > 0) {
                            // Reconciliation and its file work run as a submitted task instead of
                            // inside the callback; a failed or empty response changes nothing.
                            TaskManager.getInstance().submitRunnable("video_prepare_download", new Runnable() {
                                @Override
                                public void run() {
                                    checkCacheAndDelete(response.data);
                                }
                            });
                        }
                    }
                }
            });
            // Cleared right after the request is sent, not when it answers, so a call made while
            // the request is pending sends no second one.
            instance.setPreCache(false);
        }
    }

    /**
     * Unexpired keys from either the fresh list or storage are kept, all others are queued for
     * file deletion, and unexpired fresh keys are queued for download. Any exception, such as a
     * non-numeric material id in a stored key, ends the pass after logging.
     */
    public void checkCacheAndDelete(List<CRPreData> newdata) {
        try {
            if (newdata == null || newdata.size() == 0) {
                return;
            }

            // Whole seconds since the epoch; expire_at is compared in these units.
            long miscroseconds = System.currentTimeMillis() / 1000;
            //判断缓存
            final List<String> keylist = getCacheList();

            Map<String, String> newMap = new HashMap<>();
            Map<String, String> adds = new HashMap<>();

            Map<String, String> olds = new HashMap<>();

            Deque<String> addqeue = new ArrayDeque<>();
            Deque<String> delqeue = new ArrayDeque<>();

            Map<String, String> oldMap = new HashMap<>();
            if (keylist != null && keylist.size() > 0) {
                for (String str : keylist) {
                    oldMap.put(str, str);
                    olds.put(str, str);
                }
            }

            for (CRPreData data : newdata) {
                String key = getKey(data);

                try {
                    // An ad is live only if its expiry is strictly later than now; an unparsable
                    // expiry is logged and the key counts as expired, yet it still enters adds and
                    // olds.
                    if (Long.valueOf(data.expire_at) > miscroseconds) {
                        newMap.put(key, key);
                    }
                } catch (NumberFormatException e) {
                    CRLogUtils.i(TAG, "时间转换有问题!");
                }

                adds.put(key, key);
                olds.put(key, key);
            }

            // Stored keys are decoded back to their expiry, so an ad cached earlier stays live
            // even when the server no longer returns it.
            for (Map.Entry<String, String> entry : oldMap.entrySet()) {
                String key = entry.getKey();
                CRPreData data = getCRPreByKey(key);

                try {
                    if (Long.valueOf(data.expire_at) > miscroseconds) {
                        newMap.put(key, key);
                    }
                } catch (NumberFormatException e) {
                    CRLogUtils.i(TAG, "时间转换有问题!");
                }
            }
            // The delete queue is every stored or fresh key that is not live. Example: stored {A},
            // fresh {A, B} with B expired gives newMap {A} and delqeue {B}.
            for (Map.Entry<String, String> entry : olds.entrySet()) {
                String key = entry.getKey();
                if (newMap.get(key) == null) {
                    delqeue.add(key);
                }
            }
            //清空缓存
            new MmkvStore(AppContextHolder.getApplication(), SPTAG).putString(SPTAG_KEY, "");
            //新缓存
            for (Map.Entry<String, String> entry : newMap.entrySet()) {
                String key = entry.getKey();
                // Only live keys from this response are downloaded; live keys known only from
                // storage are kept but not fetched again.
                if (adds.get(key) != null) {
                    addqeue.add(key);
                }
                putCacheList(getCRPreByKey(key));
            }

            delQua(delqeue);
            addQua(addqeue);
        } catch (Exception e) {
            CRLogUtils.i(TAG, "视频预加载出现问题!");
        }
    }

    /**
     * A type of 1 turns pre-caching off; any other value turns it on and lets the next
     * requestOpenVideoCache call through.
     */
    public void allowPreCacheLoad(int type) {
        boolean status = true;
        if (type == 1) {
            status = false;
        }
        OpenScreenStatusMananger.getInstance().setPreCache(status);
    }

    /**
     * Drains the queue and, for each non-empty URL of each decoded key, deletes the player's cache
     * file when a path is reported and the file exists.
     */
    public void delQua(Deque<String> delqeue2) {
        while (delqeue2.peek() != null) {
            CRPreData data = getCRPreByKey(delqeue2.poll());
            List<String> urls = data.material_url;
            if (urls != null) {
                for (String del : urls) {
                    if (TextUtils.isEmpty(del)) continue;
                    String cachePath = QuavolixPlayerEngine.Instance().getCachePathBySource(del);
                    if (!TextUtils.isEmpty(cachePath)) {
                        File file = new File(cachePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Drains the queue and asks the preloader to fetch each URL unless the player already maps it
     * to a cache file that exists on disk.
     */
    public void addQua(Deque<String> addqeue2) {
        while (addqeue2.peek() != null) {
            CRPreData data = getCRPreByKey(addqeue2.poll());
            List<String> urls = data.material_url;
            if (urls != null && urls.size() > 0) {
                for (String add : urls) {
                    CRLogUtils.i(TAG, "筛选需要下载的视频地址 ：" + add);
                    String cachePath = QuavolixPlayerEngine.Instance().getCachePathBySource(add);
                    if (TextUtils.isEmpty(cachePath)) {
                        PreloadVideoHelper.getInstance().preload(add);
                    } else {
                        File ff = new File(cachePath);
                        if (!ff.exists()) {
                            PreloadVideoHelper.getInstance().preload(add);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds planid=material_id=urls=expire_at with URLs joined by '@'; planid p1, material id 7,
     * URLs a and b and expiry 100 give p1=7=a@b=100. Null data gives an empty key.
     */
    public String getKey(CRPreData data) {
        if (data == null) {
            return "";
        }
        String key = "";
        List<String> urls = data.material_url;
        if (urls != null && urls.size() > 0) {
            for (String url : data.material_url) {
                if (TextUtils.isEmpty(key)) {
                    key = url;
                } else {
                    key = key + "@" + url;
                }
            }
        }

        key = (data.planid + "=" + data.material_id + "=" + key + "=" + data.expire_at).trim();
        return key;
    }

    /**
     * Reverses getKey by splitting on '=' and the URL part on '@'; a key that does not split into
     * exactly four parts, such as one with an empty last field, yields a fresh empty CRPreData.
     */
    public CRPreData getCRPreByKey(String key) {
        CRPreData data = new CRPreData();
        if (TextUtils.isEmpty(key)) return data;
        String[] ks = key.split("=");
        if (ks.length != 4) return data;
        data.planid = ks[0];
        data.material_id = Integer.valueOf(ks[1]);
        data.material_url = new ArrayList<>(Arrays.asList(ks[2].split("@")));
        data.expire_at = ks[3];
        return data;
    }

    /**
     * Appends the ad's key to the stored string, adding '#' only when the string is already
     * non-empty.
     */
    public void putCacheList(CRPreData crPreDatas) {
        if (crPreDatas == null) return;
        String key = getKey(crPreDatas);
        if (TextUtils.isEmpty(key)) return;

        MmkvStore sp = new MmkvStore(AppContextHolder.getApplication(), SPTAG);
        String keys = sp.getString(SPTAG_KEY, "");
        if (!TextUtils.isEmpty(keys)) {
            keys = keys + "#";
        }
        keys = keys + key;
        sp.putString(SPTAG_KEY, keys);
    }

    /**
     * Returns the stored keys in stored order, or an empty list when nothing is stored.
     */
    public List<String> getCacheList() {
        List<String> list = new ArrayList<>();
        MmkvStore sp = new MmkvStore(AppContextHolder.getApplication(), SPTAG);
        String keys = sp.getString(SPTAG_KEY, "");
        if (TextUtils.isEmpty(keys)) {
            return list;
        }
        String[] keyss = keys.split("#");
        if (keyss.length == 0) {
            return list;
        }
        list.addAll(Arrays.asList(keyss));
        return list;
    }

}
