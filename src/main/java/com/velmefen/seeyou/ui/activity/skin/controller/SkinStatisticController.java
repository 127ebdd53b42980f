/*
 * Builds and sends skin statistics requests. getLocationId picks the newest page or source code
 * from the inherited modelList, createUrl builds the statistic URL from that id plus the nonzero
 * params of every model, and sendStatistic queues a task that hands the URL to SkinController. All
 * callers share one lazily created instance through getInstance. sendStatistic drops an empty URL,
 * which is what createUrl returns when no location id exists.
 */
package com.velmefen.seeyou.ui.activity.skin.controller;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.common.otherstatistics.BaseStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import api.StatisticApi;

public class SkinStatisticController extends BaseStatisticsController {

    /**
     * Length of the page codes below, each five digits; getPageCodeLength returns the same value.
     */
    public static final int PAGE_CODE_LENGTH = 5;

    public static final String LOCATION_ID_KEY = "location_id";

    public static final String IS_DETAIL_KEY = "isdetail";
    public static final String SMILIES_ID_KEY = "smilies_id";
    public static final String CATALOG_ID_KEY = "catalog_id";
    public static final String SUBJECT_ID_KEY = "subject_id";
    public static final String ACTIVITY_ID_KEY = "activity_id";
    public static final String DISCOUNT_ID_KEY = "discount_id";

    /**
     * Created on first getInstance call, under the class lock; the private constructor blocks
     * other instances.
     */
    private static SkinStatisticController instance;

    public static final String PAGE_CODE_00000 = "00000";
    public static final String PAGE_CODE_00100 = "00100";
    public static final String PAGE_CODE_00300 = "00300";
    public static final String PAGE_CODE_00400 = "00400";
    public static final String PAGE_CODE_00500 = "00500";
    public static final String PAGE_CODE_00600 = "00600";
    public static final String PAGE_CODE_00700 = "00700";
    public static final String PAGE_CODE_00800 = "00800";
    public static final String PAGE_CODE_00901 = "00901";

    @Override
    protected int getPageCodeLength() {
        return 5;
    }

    public static SkinStatisticController getInstance() {
        if (instance == null) {
            synchronized (SkinStatisticController.class) {
                if (instance == null) {
                    instance = new SkinStatisticController();
                }
            }
        }
        return instance;
    }

    private SkinStatisticController() {
    }

    /**
     * Walks from the newest model to the oldest and skips models without info. The first model
     * with info returns its pageCode, or its sourceCode if pageCode is empty; if both are empty
     * the walk goes on. For example, [A(page "00100"), B(page "", source "00300")] returns
     * "00300". Returns "" when no model yields a code.
     */
    public String getLocationId() {
        for (int i = modelList.size() - 1; i >= 0; i--) {
            StatisticsModel item = modelList.get(i);
            if (item.info != null) {
                if (!TextUtils.isEmpty(item.info.pageCode)) {
                    return item.info.pageCode;
                } else if (!TextUtils.isEmpty(item.sourceCode)) {
                    return item.sourceCode;
                }
            }
        }
        return "";
    }

    @Override
    public String createUrl(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(StatisticApi.STATISTIC.getUrl());

        // The base URL is appended before this check, but an empty id returns "", so sendStatistic
        // sends nothing.
        if (StringUtils.isEmpty(getLocationId())) {
            return "";
        }

        sb.append("?");
        sb.append(LOCATION_ID_KEY);
        sb.append("=");
        sb.append(getLocationId());

        // Params from every model are merged in list order, so a later model overwrites an earlier
        // value for the same key. With {catalog_id:"12"} then {catalog_id:"15"}, the result is 15.
        HashMap<String, String> mapItems = new HashMap<String, String>();
        for (StatisticsModel item : modelList) {
            if (item.info == null) {
                continue;
            }
            Iterator<?> iter = item.info.params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String name = entry.getKey().toString();
                String value = entry.getValue().toString();
                if (item.info != null && !TextUtils.isEmpty(name)) {
                    // Each value must be an integer string; "0" is left out, so {catalog_id:"12"}
                    // then {catalog_id:"0"} keeps 12, and a non-numeric value makes parseInt throw
                    // NumberFormatException.
                    if (Integer.parseInt(value) != 0) {
                        mapItems.put(name, value);
                    }

                }
            }
        }
        // HashMap order decides the order of the query params, giving for example
        // base?location_id=00300&catalog_id=15.
        Iterator<?> iter = mapItems.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            sb.append("&");
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * 发送统计接口
     */
    @Override
    public void sendStatistic(final Context context, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Logger2.info("cs", "statistic url = " + url);
        // Queued with the application context; the request itself runs in onExcute, and onFinish
        // ignores the result.
        TaskGroupHelper.addTaskForOtherIoMsg(context.getApplicationContext(),false,
                "", new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        SkinController.getInstance(context).requestStatistic(url);
                        return null;
                    }

                    @Override
                    public void onFinish(Object result) {

                    }
                });
    }

}
