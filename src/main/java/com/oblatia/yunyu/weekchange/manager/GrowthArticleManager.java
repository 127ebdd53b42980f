/*
 * Holds a single lazily created manager that sends article requests through one GrowthApi service
 * and passes the result straight to the caller's callback.
 */
package com.oblatia.yunyu.weekchange.manager;

import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.yunyu.weekchange.model.GrowthArticleBean;
import com.melnerix.callbacks.NetResultCallBack;

import api.GrowthApi;

/**
 * @desc : 育儿视频数据
 */
public class GrowthArticleManager extends ToolBaseManager {
    private static GrowthArticleManager instance;
    private GrowthApi api = Mountain.getInstance("https://gravidity.example").createService(GrowthApi.class);
    /** 文章 */
    public static final int TYPE_ARTICLE = 1;
    /** 视频 */
    public static final int TYPE_VIDEO = 2;

    public static GrowthArticleManager getInstance() {
        if (instance == null) {
            instance = new GrowthArticleManager();
        }
        return instance;
    }

    /**
     * path and id are forwarded unchanged, and resultCallback receives the response directly with
     * no handling here.
     */
    public void fetchArticle(String path, long id, NetResultCallBack<GrowthArticleBean> resultCallback) {
        api.getArticle(path, id).enqueue(resultCallback);
    }
}
