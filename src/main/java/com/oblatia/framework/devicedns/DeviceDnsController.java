/*
 * Keeps a device identifier string ("DNA") in memory. It reads the identifier from
 * DeviceDnsManager's key-value cache and, when the cache is blank, queues a background server
 * request. getDna checks memory, then the cache, then schedules fetchDnaFromServer on
 * TaskGroupHelper at most three times over the object's life. The requestAllowed flag starts false
 * and becomes true only in fetchDnaFromServer's finally block. So getDna schedules nothing until
 * some caller has run fetchDnaFromServer to completion. The manager is created on first use.
 */
package com.oblatia.framework.devicedns;

import android.os.Looper;

import app.AppContextHolder;

import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

@Deprecated
public class DeviceDnsController  {
    private static final String TAG = "DeviceDnsController";
    private DeviceDnsManager manager;
    private String dna;
    public static DeviceDnsController INSTANCE;
    /**
     * Counts fetches queued by getDna; once it reaches 3, getDna only returns the cached value,
     * and nothing here resets it.
     */
    private int retryCount = 0;//重请求次数
    /**
     * Cleared when getDna queues a fetch and again when a fetch starts, so getDna does not queue
     * another fetch while one it queued is still pending.
     */
    private boolean requestAllowed = false;//是否允许发起请求

    /**
     * 获取DeviceDnsController实例
     */
    public synchronized static DeviceDnsController getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DeviceDnsController();
        }
        return INSTANCE;
    }

    private DeviceDnsManager getManager() {

        if (manager == null) {
            manager = new DeviceDnsManager(AppContextHolder.getContext());
        }
        return manager;
    }


    /**
     * Memory is cleared at once but the cache is blanked later on a background task, so a getDna
     * call in between can reload the old cached value.
     */
    public void reset() {
        dna = null;
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                getManager().saveDna("");
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }

    /**
     * 获取DNA
     */
    public synchronized String getDna() {
        //有
        if (!StringUtils.isBlank(dna)){
            return dna;
        }

        //无
        dna = getManager().getCachedDna();
        if (!StringUtils.isBlank(dna)){
            return dna;
        }
        //没有新请求
        if (retryCount >= 3 || !requestAllowed) {
            // Returns the blank cached value without requesting, e.g. after three queued fetches
            // or before any fetch has finished.
            return dna;
        } else {
            retryCount++;
        }
        requestAllowed = false;
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                fetchDnaFromServer();
                return null;
            }

            @Override
            public void onFinish(Object o) {
            }
        });
        // The queued fetch runs later, so this call still returns the blank value; callers see the
        // fetched DNA only on a later call.
        return dna;
    }

    /**
     * 预加载请求数据
     */
    public void preloadDna() {
        // This does nothing unless an earlier saveDna write failed and left the manager's reload
        // flag set.
        getManager().loadDnaAsync();
    }

    /**
     * 获取Dna
     */
    public void fetchDnaFromServer() {
        try{
            requestAllowed = false;
            // This return happens inside the try, so the finally block still re-enables requests.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                //不能在主线程请求DeviceDns
                Logger2.errorLegacy("不能在主线程请求DeviceDns");
                return;
            }
            dna = getManager().getCachedDna();
            int dna_update_count = FileStorage.getInt("dna_update_count", AppContextHolder.getContext(), 0);
            // dna_update_count persists across launches: when it is 0 the request goes out even if
            // a DNA is cached, e.g. first run with cached "abc" requests once, then later runs
            // skip.
            if (!StringUtils.isEmpty(dna) && dna_update_count == 1) {
                Logger2.debug(TAG, "dna已经存在,无需请求：" + dna);
                return;
            }
            // Set before the request, so even a failed request counts as the one forced refresh.
            FileStorage.putInt("dna_update_count", 1, AppContextHolder.getContext());
            HttpResult<LingganDataWrapper<DeviceDnsModel>> result = getManager().requestDna();
            if (result == null) {
                Logger2.errorLegacy("请求Hello异常");
                return;
            }
            LingganDataWrapper<DeviceDnsModel> lingganDataWrapper = result.getResult();
            if (lingganDataWrapper==null){
                Logger2.errorLegacy("获取LingganDataWrapper异常");
                return;
            }
            // A response with null data leaves dna at the cached value and writes nothing.
            DeviceDnsModel d = lingganDataWrapper.getData();
            if (d != null) {
                dna = d.getDNA();
            }
            if (d != null) {
                getManager().saveDna(d.getDNA());
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            requestAllowed = true;
        }

    }


}
