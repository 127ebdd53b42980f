/*
 * Keeps in memory a primary (type 1) and a secondary (type 2) baby record for each user id, and
 * loads a missing one through a caller-supplied callback. The outer map is keyed by the current
 * user id, so each user gets a separate set of entries. When a cached value is null, a new load is
 * tried only while a retry counter stays non-negative. This limits how often a callback that keeps
 * returning null is called. Helpers also read and write records as JSON in an MMKV store, under
 * keys built from the type and the user id.
 */
package com.quavolix.calendar.baby.cache;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.AppContextHolder;

public class BabyCacheManager {
    private static final int TYPE_SECONDARY = 2;
    private static final int TYPE_PRIMARY = 1;
    private static final String SP_NAME = "baby_cache_manager_sp";
    private static final String SP_KEY_SUFFIX = "cache_sp_key";
    /**
     * Outer key is the user id and inner key is the type constant; the outer map is concurrent
     * because it is reached from several threads.
     */
    private Map<Long, Map<Integer, BaseCache<BabyModel>>> cacheMap = new ConcurrentHashMap<>();//需要线程安全
    private final MmkvStore prefs = new MmkvStore(AppContextHolder.getContext(), SP_NAME, false);

    private BabyModel loadBaby(int type, LoadCallback<BabyModel> callback) {
        return loadBabyWithReset(type, callback, 0);
    }

    private BabyModel loadBabyWithReset(int type, LoadCallback<BabyModel> callback, int resetCountEx) {
        BaseCache<BabyModel> cache = getCache(type);
        BabyModel cacheValue;
        // With no entry for this type yet, the callback runs once and its result, even null, is
        // stored so that an entry exists from then on.
        if (cache == null) {
            if (callback != null) {
                Logger2.log("isOptimAnr", "getCacheLoadOnly 1");
                cacheValue = callback.load();
            } else {
                cacheValue = null;
            }
            putCache(type, cacheValue);
        } else {
            cacheValue = cache.cache;
            if (cacheValue == null) {//缓存未初始化
                // -1000 marks a counter that no caller has set yet, so the first caller's
                // resetCountEx is adopted as is.
                if (cache.resetCountEx == -1000) {
                    cache.resetCountEx = resetCountEx;
                }
                boolean isLoad;
                // Example: a caller passes 2 and the counter is still -1000, so it becomes 2;
                // loads then run at 2, 1 and 0, and the counter reaches -1. That gives three
                // attempts before null is returned without loading.
                if (resetCountEx > 0) {//外部在使用前主动重置了次数
                    if (cache.resetCountEx >= 0) {
                        isLoad = true;
                        cache.resetCountEx--;
                    } else {
                        isLoad = false;
                    }
                } else {
                    // With no caller count, the entry's own resetCount limits retries in the same
                    // way.
                    if (cache.resetCount >= 0) {
                        isLoad = true;
                        cache.resetCount--;
                    } else {
                        isLoad = false;
                    }
                }
                if (isLoad) {
                    if (callback != null) {
                        Logger2.log("isOptimAnr", "getCacheLoadOnly 2");
                        cacheValue = callback.load();
                    }
                    // The stored value stays null if the callback is null or returns null, so the
                    // next call passes through the counter check again.
                    cache.cache = cacheValue;
                }
            }
        }
        return cacheValue;
    }

    private void putCache(int type, BabyModel value) {
        Map<Integer, BaseCache<BabyModel>> map = getCacheMap();
        BaseCache<BabyModel> cache = map.get(type);
        if (cache == null) {
            cache = new BaseCache<>();
            // isInit is set only when the entry is created; an existing entry keeps its flags and
            // counters.
            cache.isInit = true;
        }
        cache.cache = value;
        map.put(type, cache);
    }

    private BaseCache<BabyModel> getCache(int type) {
        Map<Integer, BaseCache<BabyModel>> map = getCacheMap();
        BaseCache<BabyModel> cache = map.get(type);
        return cache;
    }

    private Map<Integer, BaseCache<BabyModel>> getCacheMap() {
        long uid = UserInfoHelper.getUserId(AppContextHolder.getContext());
        Map<Integer, BaseCache<BabyModel>> map = cacheMap.get(uid);
        if (map == null) {
            // The check is repeated under the lock so that two threads cannot each create a map
            // for the same user, which would drop the entries put into the losing map.
            synchronized (BabyCacheManager.this) {
                map = cacheMap.get(uid);
                if (map == null) {
                    map = new HashMap<>(1);
                    cacheMap.put(uid, map);
                }
            }
        }
        return map;
    }

    /**
     * The holder class creates the instance during class initialization, on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        private static BabyCacheManager instance;

        static {
            instance = new BabyCacheManager();
        }
    }

    public static BabyCacheManager getInstance() {
        return InstanceHolder.instance;
    }

    private BabyModel readFromPrefs(int type) {
        BabyModel result = null;
        try {
            // Example: type 1 for user 42 gives the key "1_cache_sp_key42".
            String key = type + "_" + SP_KEY_SUFFIX + UserInfoHelper.getUserId(AppContextHolder.getContext());
            String json = prefs.getString(key, "");
            if (!StringUtils.isEmpty(json)) {
                // Bad JSON is caught below, so the result is null.
                result = JSON.parseObject(json, BabyModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private BabyModel readCache(int type) {
        BabyModel result = null;
        if (type == TYPE_PRIMARY) {
            result = readFromPrefs(type);
        } else if (type == TYPE_SECONDARY) {
            // A secondary record is read only when the cycle manager reports mode 3; otherwise
            // null is returned.
            if (CalendarController2.getInstance().getCycleManager().getMode() == 3) {
                result = readFromPrefs(type);
            }
        }
        return result;
    }

    private void writeToPrefs(int type, BabyModel baby) {
        // A null baby writes nothing, so any value already stored stays.
        if (baby == null) {
            return;
        }
        try {
            String str = JSON.toJSONString(baby);
            String key = type + "_" + SP_KEY_SUFFIX + UserInfoHelper.getUserId(AppContextHolder.getContext());
            prefs.putString(key, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns only what is already in memory and never calls a loader.
     */
    public BabyModel getSecondBaby() {
        BaseCache<BabyModel> cache = getCache(TYPE_SECONDARY);
        return cache != null ? cache.cache : null;
    }

    /**
     * @return 如果缓存为空则查询缓存
     */
    public BabyModel getSecondBabyOrLoad(LoadCallback<BabyModel> callback) {
        // A resetCountEx of 0 makes the retry limit come from the entry's resetCount.
        return getSecondBabyOrLoad(callback, 0);
    }

    /**
     * @return 如果缓存为空则查询缓存
     */
    public BabyModel getSecondBabyOrLoad(LoadCallback<BabyModel> callback, int resetCountEx) {
        return loadBabyWithReset(TYPE_SECONDARY, callback, resetCountEx);
    }

    public BabyModel getFirstBaby() {
        BaseCache<BabyModel> cache = getCache(TYPE_PRIMARY);
        return cache != null ? cache.cache : null;
    }

    /**
     * @return 如果缓存为空则查询缓存
     */
    public BabyModel getFirstBabyOrLoad(LoadCallback<BabyModel> callback) {
        return loadBaby(TYPE_PRIMARY, callback);
    }

    /**
     * Both setters change the in-memory entry only and leave the MMKV store untouched.
     */
    public void setSecondBaby(BabyModel baby) {
        putCache(TYPE_SECONDARY, baby);
    }

    public void setFirstBaby(BabyModel baby) {
        putCache(TYPE_PRIMARY, baby);
    }

    private BabyCacheManager() {
    }

    public interface LoadCallback<T> {
        T load();
    }
}
