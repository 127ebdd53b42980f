/*
 * Fetches ad configuration and ad stock (inventory) statistics from the server, saves each
 * response as JSON in user preferences, and puts the parsed models into PriorInitCacheManager's
 * memory cache. A config success also starts the embedded JS download, passes on the pre-cache
 * switch and schedules a welcome-video cache request five seconds later. readConfigCache serves
 * the config from memory when present and otherwise parses the saved JSON on a background task,
 * delivering it on the main thread. A stock success replays locally cached positions into
 * KucunQueue and reports pending local stock entries.
 */
package com.quavolix.crsdk.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.kucun.KucunQueue;
import com.quavolix.crsdk.listener.ConfigCallback;
import com.quavolix.crsdk.manager.CenterCacheManager;
import com.quavolix.crsdk.manager.PriorInitCacheManager;
import com.quavolix.crsdk.manager.TraceRouteManager;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.summer.ICRCommondFactory;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.SPUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.protocol.StatisticsFactory;
import com.oblatia.sdk.common.task.TaskManager;

import java.util.List;

public class Configer {
    /**
     * Preference key for the config JSON written by initConfig and parsed by readConfigCache when
     * the memory cache holds nothing.
     */
    public static final String AD_CONFIG = "ad_config";
    /**
     * Preference key for the JSON list of stock positions returned by the statistics request.
     */
    public static final String STATISTICS = "ad_list_for_static_new";

    /**
     * 初始化配置
     */
    private static void initConfig(Context activity) {
        // A network failure only logs, so any previously saved config and memory cache stay in
        // place.
        ApiManager.adConfig(new NetCallBack<CRConfigModel>() {
            @Override
            public void onFailure(int errorCode, String message) {
                CRLogUtils.d("ad_sdk_log", "initConfig--->onFailure");
            }

            @Override
            public void onSuccess(Response<CRConfigModel> response) {

                // Both the success flag and non-empty data are required; otherwise nothing is
                // saved and no video cache request is scheduled.
                if (response.isSuccess() && !response.dataIsEmpty()) {
                    String mJsonData = JSON.toJSONString(response.data);
                    CRLogUtils.d("ad_sdk_log", mJsonData);
                    // The saved copy is the fallback that readConfigCache parses when
                    // PriorInitCacheManager has no model.
                    SPUtil.setUserParam(AD_CONFIG, mJsonData);
                    //初始化所有配置到内存缓存
                    PriorInitCacheManager.setCacheConfigModel(response.data);
                    // The JS download is started only when the config carries a non-empty embed
                    // URL.
                    if (response.data != null && !TextUtils.isEmpty(response.data.getJs_embed_url())) {
                        ProtocolInterpreter.getDefault().create(StatisticsFactory.class).downLoadJs(response.data.getJs_embed_url());
                    }
                    if (response.data != null) {
                        // 设置是否允许预缓存
                        ProtocolInterpreter.getDefault().create(ICRCommondFactory.class).allowPreCacheLoad(response.data.getClose_ad_cache());
                    }
                    //请求缓存视频
                    requestVideoCache(response.data);

                } else {
                    CRLogUtils.d("ad_sdk_log", "initConfig--->failure");
                }
                // Runs after both the success and failure branches of onSuccess, but not from
                // onFailure.
                VideoDownManager.clearADVideoCacheFiles(activity,true);
            }
        });
    }

    /**
     * 初始化：库存统计
     */
    public static void initialize(Context activity) {
        //本地库存预热并上报
        stockStatistics(activity);
    }

    /**
     * 读取本地配置，内存缓存没有时从本地存储读取
     */
    public static void readConfigCache(ConfigCallback callback) {
        // With no callback there is nothing to deliver, so no disk read is started.
        if (null == callback) {
            return;
        }
        // A memory hit reaches the callback synchronously on the caller's thread; the disk path
        // below reaches it later, on the main thread.
        CRConfigModel model = PriorInitCacheManager.getConfigCache();
        if (null != model) {
            callback.result(model);
            return;
        }
        TaskManager.getInstance().submitRunnable("adsdk_read_config", new Runnable() {
            @Override
            public void run() {
                // A missing, non-String or empty value means the callback is never invoked.
                Object obj = SPUtil.getUserParam(AD_CONFIG, "");
                if (obj instanceof String) {
                    String jsonData = (String) obj;
                    if (!TextUtils.isEmpty(jsonData)) {
                        try {
                            // A parse exception is swallowed and the callback is not called, so
                            // callers cannot rely on always getting a result. The parsed model is
                            // not put into the memory cache, so each cache miss parses the JSON
                            // again.
                            final CRConfigModel model = JSON.parseObject(jsonData, CRConfigModel.class);
                            // Posting to the main looper means the callback always runs on the UI
                            // thread for the disk path.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {

                                @Override
                                public void run() {
                                    callback.result(model);
                                }
                            });

                        } catch (Exception e) {
                        }
                    }
                }

            }
        });
    }

    /**
     * 本地配置
     */
    public static CRConfigModel readConfigCache() {
        // Memory only, with no fallback to preferences; returns null until a config has been
        // cached.
        return PriorInitCacheManager.getConfigCache();
    }

    /**
     * 请求缓存视频
     */
    public static void requestVideoCache(final CRConfigModel crConfigModel) {
        // A main-looper handler, so the delayed work runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // The welcome video request runs on every scheduled run; the trace-route step
                // needs a config whose trace field is non-null.
                ProtocolInterpreter.getDefault().create(ICRCommondFactory.class).requestOpenVideoCache(CR_ID.WELCOME.value(), CR_ID.WELCOME.value());
                if (crConfigModel == null || crConfigModel.trace==null)
                return;
                TraceRouteManager.INSTANCE.traceRouteIp();
            }
        };
        // A new Runnable is built on each call, so this removal matches only this instance; runs
        // posted by earlier calls stay queued.
        handler.removeCallbacks(refreshRunnable);
        //延迟5秒后加载一次视频
        handler.postDelayed(refreshRunnable, 5 * 1000);
    }


    /**
     * 库存统计
     */
    private static void stockStatistics(Context activity) {
        ApiManager.stockStatistics(new NetCallBack<List<CRPositionModel>>() {
            @Override
            public void onFailure(int errorCode, String message) {
            }

            @Override
            public void onSuccess(Response<List<CRPositionModel>> response) {
                // Same gate as the config request: a failed or empty response leaves earlier saved
                // statistics untouched.
                if (response.isSuccess() && !(response.dataIsEmpty())) {
                    //缓存
                    SPUtil.setUserParam(STATISTICS, JSON.toJSONString(response.data));
                    // The server list is kept both in preferences (line above) and in memory.
                    PriorInitCacheManager.setCacheServerKucun(response.data);
                    //本地缓存接口上报
                    List<CRPositionModel> localCache = CenterCacheManager.Instance().getLocalCache();
                    //获取本地上报的监测 位
                    List<CRPositionModel> localStockReport = CenterCacheManager.Instance().getLocalStockReport();
                    // Pending stock reports are sent only when the local cache is non-empty: with
                    // an empty cache and three pending reports, none are sent.
                    if (localCache != null && localCache.size() > 0) {
                        for (CRPositionModel cr : localCache) {
                            // Positions on the welcome page are skipped; every other cached
                            // position is queued for a refresh by page, position and local key.
                            if (cr.page_id != CR_ID.WELCOME.value()) {
                                CRLogUtils.e("Configer", cr.page_id + "....1.>" + cr.pos_id + "...2...>" + cr.localKey);
                                //重玩刷新机制
                                KucunQueue.Instance().addPageAndPosRefresh(cr.page_id, cr.pos_id, cr.localKey);
                            }
                        }
                        //移除遍历集合的数据
                        localCache.clear();
                        if (localStockReport != null && localStockReport.size() > 0) {
                            for (CRPositionModel model : localStockReport) {
                                // Each pending position is reported one by one; the list is then
                                // cleared so the next success does not report it again.
                                ViewUtil.stockReport(model);
                            }
                            localStockReport.clear();
                        }
                    }
                }
            }
        });
    }

}
