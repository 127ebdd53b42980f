/*
 * Keeps per-user purchase data in a named preference store and runs server verification of orders.
 * The pending order JSON and fetched SKU details are saved under a fixed prefix followed by the
 * current user id, plus the SKU id for details, so one account does not read another's entries.
 * verifyOrder hands the request to TaskGroupHelper and passes a PayResultEvent to the callback
 * when the task finishes.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.google_pay;

import app.AppContextHolder;
import app.FrameworkClient;
import app.locale.PayResultEvent;
import common.callback.Callback2;

import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.util.SharedPrefsCache;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

public class GooglePlaySubscribeStore extends SeeyouController {

    private final String TAG = "GooglePayController";
    private final static String SP_NAME_KEY = "google_play_subscribe_sp_name";
    private final static String ORDER_INFO_KEY = "google_play_subscribe_order_info_key";
    private final static String DETAIL_INFO_KEY = "google_play_subscribe_detail_info_key";

    private GooglePlayManager googlePlayManager;

    private boolean loading;


    private static class GooglePlaySubscribeStoreHolder {
        static GooglePlaySubscribeStore instance = new GooglePlaySubscribeStore();
    }

    public static GooglePlaySubscribeStore getInstance() {
        return GooglePlaySubscribeStoreHolder.instance;
    }

    public GooglePlaySubscribeStore() {
        super();
        googlePlayManager = new GooglePlayManager();
    }

    private MmkvStore getPreference() {
        return SharedPrefsCache.getInstance().getStore(SP_NAME_KEY);
    }

    private long getUserId() {
        return FrameworkClient.getInstance().getUserId();
    }

    public void clearOrderInfo() {
        // The key depends on the user id at call time, so a user change between save and clear
        // leaves the old entry in place.
        String saveKey = ORDER_INFO_KEY + getUserId();
        getPreference().remove(saveKey);
    }

    public String getDetailInfo(String skuId) {
        // For example, user 42 with SKU id m1 reads the detail prefix followed by 42m1. A missing
        // entry yields an empty string.
        String saveKey = DETAIL_INFO_KEY + getUserId() + skuId;
        return getPreference().getString(saveKey, "");
    }

    public String getOrderInfo() {
        String saveKey = ORDER_INFO_KEY + getUserId();
        return getPreference().getString(saveKey, "");
    }

    /**
     * onExcute performs the request and wraps the HttpResult, which may be null, in a
     * PayResultEvent with the product id. onFinish passes that event to the callback and resets
     * loading. certify receives the purchase token from postPurchaseInfo.
     */
    public void verifyOrder(final Callback2<PayResultEvent> callback2, final String certify, final String productId) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result = googlePlayManager.verifyPurchase(certify, productId);
                return new PayResultEvent(result, 0L, productId);
            }

            @Override
            public void onFinish(Object o) {
                if (o instanceof PayResultEvent) {
                    callback2.call((PayResultEvent) o);
                } else {
                    PayResultEvent event = (PayResultEvent) o;
                    callback2.call(new PayResultEvent(null, event.code, productId));
                }
                loading = false;
            }
        });
    }

    public void saveDetailInfo(String skuId, String purchaseInfo) {
        String saveKey = DETAIL_INFO_KEY + getUserId() + skuId;
        getPreference().putString(saveKey, purchaseInfo);
    }

    public void saveOrderInfo(String purchaseInfo) {
        String saveKey = ORDER_INFO_KEY + getUserId();
        getPreference().putString(saveKey, purchaseInfo);
    }

}
