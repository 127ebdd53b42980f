/*
 * Supplies an external caller with the eco-sign recommendation view. loadAd skips everything when
 * recommendations are disabled. Otherwise it records a page refresh and a stock report keyed by
 * the activity, then requests the ECO_SIGN_ITEM slot and builds a view from its first model. Every
 * failure path reports to the fetch listener with three nulls. The show callback handed out with
 * the view reports the impression and starts playback for video views.
 */
package com.quavolix.crsdk.util;

import android.app.Activity;
import android.view.View;

import app.AppContextHolder;

import com.oblatia.app.common.support.CommonSupport;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.listener.FetchCRViewListener2;
import com.quavolix.crsdk.listener.OnCRClickListener2;
import com.quavolix.crsdk.listener.OnCRShowListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.eco.CREcoSignBase;
import com.quavolix.crsdk.view.eco.CREcoSignVideo;

import java.util.HashMap;
import java.util.List;

/**
 *
 * 向外部提供加载推荐 view 的方式
 *
 */
public final class EcoCRTool {
    private EcoCRTool() {
    }

    public static void loadAd(final Activity activity, final int width,
                              final FetchCRViewListener2 fetchListener, final OnCRClickListener2 clickListener) {
        if (CRController.getInstance().isDisableAD()) {
            return;
        }
        final CR_ID cr_id = CR_ID.ECO_SIGN;
        final CR_ID ad_pos = CR_ID.ECO_SIGN_ITEM;
        // The activity's hashCode identifies this page for the refresh count, the stock report and
        // the request's local stock key.
        final int key_code = activity.hashCode();
        CRController.getInstance().addPageRefresh(cr_id.value(), key_code);
        ViewUtil.stockReport(cr_id, ad_pos, key_code, 0);
        // Refresh and stock reporting have already run, so they happen even when no listener is
        // given; without a listener only the request itself is skipped.
        if (fetchListener == null) {
            return;
        }
        try {
            int userIdentify = CommonSupport.getInstance().getUserIdentify(AppContextHolder.getContext());
            final CRRequestConfig crRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(cr_id).
                    withAd_pos(ad_pos).
                    withMode(userIdentify).
                    withLocalKucunKey(key_code).
                    build());
            CRController.getInstance().requestQuavolixAD(crRequestConfig, new OnCrListener() {
                @Override
                public void onComplete(HashMap<Integer, List<CRModel>> result) {
                    if (result == null) {
                        fetchListener.onFetchView(null, null, null);
                    } else {
                        // Results are keyed by slot value, and only the first model of the
                        // ECO_SIGN_ITEM list is used.
                        List<CRModel> cr_items = result.get(ad_pos.value());
                        if (null == cr_items || cr_items.isEmpty()) {
                            fetchListener.onFetchView(null, null, null);
                        } else {
                            final CRModel crModel = cr_items.get(0);
                            final View signView = CREcoSignBase.getEcoSignView(activity, width, crModel, clickListener);
                            fetchListener.onFetchView(signView, crModel, new OnCRShowListener() {
                                @Override
                                public void onShow(CRModel model) {
                                    ViewUtil.showReport(model);
                                    // Playback starts only when the caller reports the view as
                                    // shown, not when the view is built.
                                    if (signView instanceof CREcoSignVideo) {
                                        //视频
                                        ((CREcoSignVideo) signView).playVideo(model);
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFail(String errMsg) {
                    fetchListener.onFetchView(null, null, null);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or issuing the request end here with the same empty
            // callback.
            fetchListener.onFetchView(null, null, null);
        }
    }
}
