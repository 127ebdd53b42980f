/*
 * Loads, reports and clears ads for two fixed slot pairs, mother change and baby change, each with
 * a main id and a sub id. Loading calls CommonManager.getAdNews directly and merges the response
 * by slot with CRConverUtil.adMergeMap. Only the sub slot's list goes to the FetchCRListener.
 * Disabled ads, network failure, an empty response or an empty sub slot all end in noAd, which
 * sends an empty list. The clean and stock-report methods use the same pairs and localKey as the
 * matching load call.
 */
package com.quavolix.crsdk.util;

import android.app.Activity;
import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.listener.FetchCRListener;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.change.CRChangeBase;
import com.oblatia.app.common.support.AnnaSupport;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChangeCRTool {
    private static final CR_ID MOTHER_CHANGE = CR_ID.MOTHER_CHANGE;
    private static final CR_ID MOTHER_CHANGE_ITEM2 = CR_ID.MOTHER_CHANGE_ITEM2;
    private static final CR_ID BABY_CHANGE = CR_ID.BABY_CHANGE;
    private static final CR_ID BABY_CHANGE_ITEM = CR_ID.BABY_CHANGE_ITEM;


    private ChangeCRTool() {
    }

    /**
     * Returns null for a missing activity or model before delegating to CRChangeBase.
     */
    public static View getCRView(Activity activity, View reUseView, CRModel crModel, String changeCateType) {
        if (activity == null || crModel == null) {
            return null;
        }
        return CRChangeBase.getChangeView(activity, reUseView, crModel, changeCateType);
    }

    /**
     * 广告位清除
     */
    public static void cleanMotherChangeAd(int localKey) {
        // Removes the main and sub ids for this key together, undoing the addPageRefresh made by
        // loadMotherChangeAd.
        CRController.getInstance().removePageRefresh(MOTHER_CHANGE.value(), MOTHER_CHANGE_ITEM2.value(), localKey);
    }

    /**
     * 广告位清除
     */
    public static void cleanBabyChangeAd(int localKey) {
        CRController.getInstance().removePageRefresh(BABY_CHANGE.value(), BABY_CHANGE_ITEM.value(), localKey);
    }

    public static void motherStockReport(int localKey) {
        ViewUtil.stockReport(MOTHER_CHANGE, MOTHER_CHANGE_ITEM2, localKey,0);
    }

    public static void babyStockReport(int localKey) {
        ViewUtil.stockReport(BABY_CHANGE, BABY_CHANGE_ITEM, localKey,0);
    }

    /**
     * 请求广告并返回子广告位的数据
     *
     * @param mainId   CR_ID
     * @param subId    MOTHER_CHANGE_ITEM2 或 BABY_CHANGE_ITEM
     */
    private static void loadAd(final Activity activity, final int localKey, int adTotalWeek, final FetchCRListener listener, final CR_ID mainId,
                               final CR_ID subId) {
        // With ads disabled, the listener gets an empty list at once, before any page refresh is
        // registered.
        if (CRController.getInstance().isDisableAD()) {
            //广告关闭了
            noAd(listener);
            return;
        }
        // Only the main id is registered here, while cleanup removes both main and sub ids.
        CRController.getInstance().addPageRefresh(mainId.value(), localKey);
        // 获取广告位数据接口
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                        .withCr_id(mainId)
                        .withAd_pos(subId)
                        .withMode(AnnaSupport.getInstance().getUserIdentify(activity))
                        .withLocalKucunKey(localKey)
                        .build()
        );
        // adTotalWeek goes through setEnableMotherChangeAd for the baby slot as well.
        config.setEnableMotherChangeAd(adTotalWeek);
        CommonManager.getAdNews(config, new NetCallBack<List<CRModel>>() {
            @Override
            public void onFailure(int code, String msg) {
                noAd(listener);
            }

            @Override
            public void onSuccess(Response<List<CRModel>> response) {
                // A null response, null data or an empty list all count as no ad.
                if (response != null && response.data != null && !response.data.isEmpty()) {
                    HashMap<Integer, List<CRModel>> resultMap = CRConverUtil.adMergeMap(response.data);

                    if (resultMap == null) {
                        noAd(listener);
                        return;
                    }

                    // 取子广告位的数据
                    List<CRModel> crModels = resultMap.get(subId.value());
                    if (crModels == null || crModels.isEmpty()) {
                        noAd(listener);
                        return;
                    }

                    if (listener != null) {
                        listener.onFetch(crModels);
                    }
                } else {
                    noAd(listener);
                }
            }
        });
    }

    /**
     * Sends an empty list instead of null so the listener needs no null check.
     */
    private static void noAd(FetchCRListener listener) {
        if (listener != null) {
            listener.onFetch(Collections.<CRModel>emptyList());
        }
    }


    public static void loadMotherChangeAd(Activity activity, final int localKey, int adTotalWeek, final FetchCRListener listener) {
        // Requests the mother slot and returns items of MOTHER_CHANGE_ITEM2.
        loadAd(activity, localKey, adTotalWeek, listener, MOTHER_CHANGE, MOTHER_CHANGE_ITEM2);
    }

    public static void loadBabyChangeAd(Activity activity, final int localKey, int adTotalWeek, final FetchCRListener listener) {
        // Requests the baby slot and returns items of BABY_CHANGE_ITEM.
        loadAd(activity, localKey, adTotalWeek, listener, BABY_CHANGE, BABY_CHANGE_ITEM);
    }


}
