/*
 * Builds ad requests for CRController and hands results to a FetchAllCRListener, with helpers that
 * pick one slot's list and queue landing pages for webview preloading. All loadAd overloads
 * delegate to the six-argument version, which fills the request builder and registers a click
 * handler bound to the activity. Both completion and failure deliver a non-null map to the
 * listener, empty when there is nothing. The method returns the request config, or null when ads
 * are disabled, mainPos is null or building the request throws.
 */
package com.quavolix.crsdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.listener.FetchAllCRListener;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.ui.webview.WebViewPreloadManager;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告请求
 */
public final class CRRequestUtils {

    private static final String TAG = "CRRequestUtils";

    private CRRequestUtils() {
    }

    /**
     * Passes the stored list itself to ViewUtil.sortAD, also when the key is missing and the list
     * is null, and returns an empty list instead of null.
     */
    public static List<CRModel> getADBySubPos(Map<Integer, List<CRModel>> crModelMap, int position) {
        List<CRModel> crModels = null;
        if (crModelMap != null) {
            crModels = crModelMap.get(position);
            ViewUtil.sortAD(crModels);
        }
        return crModels == null ? Collections.<CRModel>emptyList() : crModels;
    }

    /**
     * 广告请求
     *
     * @param activity 页面容器
     * @param mainPos  Cr id
     */
    public static CRRequestConfig loadAd(final Activity activity, final CR_ID mainPos, int localKey, final FetchAllCRListener listener) {
        // Delegates with no sub position and no builder, so a fresh builder is created.
        return loadAd(activity, mainPos, localKey, listener, null, null);
    }


    /**
     * 预加载webview资源
     */
    public static void preLoadResource(List<CRModel> crModelList) {
        // A model is preloaded only when its scheme_uri has a "params" query value holding JSON
        // with a "url" field, and page_pre_load is nonzero. That url is then queued in
        // WebViewPreloadManager.
        if (crModelList != null && crModelList.size() != 0) {
            for (CRModel crModel : crModelList) {
                if (crModel == null) {
                    continue;
                }
                // The try sits inside the loop, so one malformed URI or bad JSON skips only that
                // model.
                try {
                    if (TextUtils.isEmpty(crModel.scheme_uri) || crModel.isPage_pre_load() == 0) {
                        continue;
                    }
                    //是否需要预加载
                    Uri uri = Uri.parse(crModel.scheme_uri);
                    Map<String, String> mapList = WebViewUrlUitl.getParamMap(uri); // 解析获取mapList
                    String params = mapList.get("params");
                    if (TextUtils.isEmpty(params)) {
                        continue;
                    }
                    // The JSON is parsed into a raw HashMap, and "url" is cast to String, so a
                    // non-string value throws and is caught below.
                    Map map = JSON.parseObject(params, HashMap.class);
                    if (map == null) {
                        continue;
                    }
                    String url = (String) map.get("url");
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    CRLogUtils.i(TAG, "--preLoadResource--" + url);
                    WebViewPreloadManager.getInstance().addToPreload(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 广告请求
     *
     * @param activity 页面容器
     * @param mainPos  Cr id
     */
    public static CRRequestConfig loadAd(final Activity activity, final CR_ID mainPos, int localKey, final FetchAllCRListener listener, CR_ID subPos) {
        return loadAd(activity, mainPos, localKey, listener, subPos,null);
    }

    public static CRRequestConfig loadAd(final Activity activity, final CR_ID mainPos, int localKey, final FetchAllCRListener listener,
                                     CRBaseReqInfo.Builder infoBuilder) {
        return loadAd(activity, mainPos, localKey, listener, null, infoBuilder);
    }

    /**
     * 广告请求
     */
    public static CRRequestConfig loadAd(final Activity activity, final CR_ID mainPos, int localKey, final FetchAllCRListener listener, CR_ID subPos,
                                     CRBaseReqInfo.Builder infoBuilder) {
        // The page refresh is not registered when ads are disabled or mainPos is null.
        if (CRController.getInstance().isDisableAD() || mainPos == null) {
            return null;
        }

        // The page refresh is registered before the request is built, so it stays registered even
        // if building fails and null is returned.
        CRController.getInstance().addPageRefresh(mainPos.value(), localKey);

        try {
            // 获取广告位数据接口
            Context context = activity.getApplicationContext();
            // A caller-supplied builder keeps its other fields, but cr_id, mode, local key and
            // click listener are overwritten.
            if (infoBuilder == null) {
                infoBuilder = CRBaseReqInfo.newBuilder();
            }

            infoBuilder.withCr_id(mainPos)
                    .withMode(AnnaSupport.getInstance().getUserIdentify(context))
                    .withLocalKucunKey(localKey)
                    .withOnCRClickListener(new OnCRClickListener() {
                        @Override
                        public void onClick(CRModel crModel) {
                            ViewUtil.clickAd(activity, crModel, true);
                        }
                    });
            // The sub position is set only when given, so the request otherwise covers the whole
            // main slot.
            if (subPos != null) {
                infoBuilder.withAd_pos(subPos);
            }
            CRRequestConfig requestConfig = new CRRequestConfig(infoBuilder.build());
            CRController.getInstance().requestQuavolixAD(requestConfig, new OnCrListener() {
                @Override
                public void onComplete(HashMap<Integer, List<CRModel>> crDataMap) {
                    if (listener != null) {
                        // A null result map is normalised so the listener never receives null.
                        listener.onFetch(crDataMap == null ? Collections.<Integer, List<CRModel>>emptyMap() : crDataMap);
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    if (listener != null) {
                        // The error message is dropped, and failure looks like an empty result to
                        // the listener.
                        listener.onFetch(Collections.<Integer, List<CRModel>>emptyMap());
                    }
                }
            });
            // The same config object sent to CRController is returned to the caller.
            return requestConfig;
        } catch (Exception e) {
            return null;
        }
    }

}
