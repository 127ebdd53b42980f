/*
 * Holds three process-wide caches for the ad SDK: the server inventory list, the ad config model
 * and the real screen size. initialize loads them on a background task in a fixed order (config,
 * then point, then inventory) from saved user params and ViewUtil. Until that task finishes or a
 * setter runs, the getters return null. The setters and getters are synchronized on the class and
 * the fields are volatile, so values written by the background task are seen by any thread. A
 * later initialize overwrites values set through the setters.
 */
package com.quavolix.crsdk.manager;

import android.graphics.Point;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.util.SPUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.sdk.common.task.TaskManager;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

/**
 * description 先初始化缓存数据管理
 */
public class PriorInitCacheManager {
    public static final String TAG = "PriorInitCacheManager";
    /**
     * 服务器存缓存
     */
    private static volatile List<CRPositionModel> CACHE_SERVER_KUCUN;
    /**
     * crConfig配置 存缓存
     */
    private static volatile CRConfigModel CACHE_CRCONFIGMODEL;
    /**
     * point存缓存
     */
    private static volatile Point CACHE_POINT;



    /****************************************
     * 初始化全部cache
     **************************************/
    public static void initialize() {
        TaskManager.getInstance().submitRunnable("adsdk_real", new Runnable() {
            @Override
            public void run() {
                initConfigCache(); //先初始化 configmodel
                initPoint();
                initKucunCache(); //库存
            }
        });
    }

    private static void initKucunCache() {
        try {
            // Reads the saved JSON array under "ad_list_for_static_new"; an empty string or a
            // non-String value gives an empty list, and anything else is parsed by fastjson into
            // position models.
            Object kucunParam = SPUtil.getUserParam("ad_list_for_static_new", "");
            if (kucunParam instanceof String) {
                String kucunlist = (String) kucunParam;
                if (TextUtils.isEmpty(kucunlist)) {
                    CACHE_SERVER_KUCUN = new ArrayList<>();
                } else {
                    CACHE_SERVER_KUCUN = JSON.parseArray(kucunlist, CRPositionModel.class);
                }
            } else {
                CACHE_SERVER_KUCUN = new ArrayList<>();
            }
        } catch (Exception e) {
            // When isTest() is true the exception is only printed and the cache keeps its previous
            // value, which may be null. Otherwise it falls back to an empty list.
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isTest()) {
                e.printStackTrace();
            } else {
                CACHE_SERVER_KUCUN = new ArrayList<>();
            }
        }
    }

    private static void initPoint() {
        Point realSize = ViewUtil.getRealSize();
        CACHE_POINT = realSize;
    }

    private static void initConfigCache() {
        try {
            // Same pattern for "ad_config": an empty or non-String value gives a default
            // CRConfigModel, anything else is parsed from JSON, and a failure while isTest() is
            // true only prints and keeps the previous value.
            Object configParam = SPUtil.getUserParam("ad_config", "");
            if (configParam instanceof String) {
                String config = (String) configParam;
                if (TextUtils.isEmpty(config)) {
                    CACHE_CRCONFIGMODEL = new CRConfigModel();
                } else {
                    CACHE_CRCONFIGMODEL = JSON.parseObject(config, CRConfigModel.class);
                }
            } else {
                CACHE_CRCONFIGMODEL = new CRConfigModel();
            }
        } catch (Exception e) {
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isTest()) {
                e.printStackTrace();
            } else {
                CACHE_CRCONFIGMODEL = new CRConfigModel();
            }
        }
    }

    /****************************************
     * 对外接口
     **************************************/
    public static synchronized void setCacheConfigModel(CRConfigModel cacheConfigModel) {
        CACHE_CRCONFIGMODEL = cacheConfigModel;
    }

    public static synchronized void setCacheServerKucun(List<CRPositionModel> cacheServerKucun) {
        CACHE_SERVER_KUCUN = cacheServerKucun;
    }

    public static final synchronized void setCachePoint(Point cachePoint) {
        CACHE_POINT = cachePoint;
    }

    public static final synchronized CRConfigModel getConfigCache() {
        return CACHE_CRCONFIGMODEL;
    }

    public static final synchronized Point geCachePoint() {
        return CACHE_POINT;
    }


    /**
     * Returns the stored list itself, so every caller shares the cached instance.
     */
    public static final synchronized List<CRPositionModel> getKucunCache() {
        return CACHE_SERVER_KUCUN;
    }
}
