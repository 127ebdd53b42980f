/*
 * Sends a purchase for server-side verification. verifyPurchase puts the purchase data, the
 * product id and a fixed iap_type of 2 into a JSON body and issues the premium subscription
 * request synchronously, with auth parameters added to the protocol. The raw HttpResult is
 * returned unparsed, or null if building or sending throws.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.google_pay;

import app.AppContextHolder;

import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.premium.PremiumApi;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;

import org.json.JSONObject;

public class GooglePlayManager extends VelmefenManager {

    private CommonHttpClient protocolHelper;

    public GooglePlayManager() {
        protocolHelper = new CommonHttpClient(AppContextHolder.getContext());
    }

    /**
     * Called from the task in GooglePlaySubscribeStore.verifyOrder. Failures reach the caller as a
     * null result, not as an exception.
     */
    public HttpResult verifyPurchase(String purchaseInfo,String productId) {
        HttpResult result = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("certify", purchaseInfo);
            jo.put("product_id", productId);
            jo.put("iap_type", 2);
            String jsonStr = jo.toString();
            result = FrameworkManager.requestWithoutParse(new HttpHelper(), PremiumApi.sub.getUrl(),
                    PremiumApi.sub.getMethod(), getHttpBizProtocol(), new JsonRequestParams(jsonStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds auth parameters to the shared client's protocol on every call.
     */
    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return RequestHelper.addAuthParams(AppContextHolder.getContext(), protocolHelper.getProtocol());
    }
}
