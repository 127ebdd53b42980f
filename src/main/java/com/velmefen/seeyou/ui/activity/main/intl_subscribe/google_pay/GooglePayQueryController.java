/*
 * Provides a separate Play Billing connection used only to read purchases. Its own BillingClient
 * drops purchase updates, and every query opens a new connection before asking for purchases of
 * the given type. Results go to the PurchasesResponseListener the caller passes in, which runs
 * only after setup succeeds. There is no shared instance, so each object keeps its own client.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.google_pay;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.oblatia.sdk.core.Logger2;

import java.util.List;

import app.AppContextHolder;

public class GooglePayQueryController {

    private final String TAG = "GooglePayController_Query";

    private BillingClient billingClient;

    /**
     * BillingClient.Builder requires a purchases listener. Updates that arrive here are dropped,
     * because this class launches no purchases.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {

        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        }
    };

    /**
     * Builds the client on first use and reuses it afterwards.
     */
    public void initBillingClient() {
        Context context = AppContextHolder.getContext();
        if (billingClient == null) {
            PendingPurchasesParams params = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
            billingClient = BillingClient.newBuilder(context).
                    enablePendingPurchases(params).
                    setListener(purchasesUpdatedListener).
                    build();
        }
    }

    /**
     * Always false, so queryPurchasesWithConnect calls startConnection every time.
     */
    public boolean isBillingReady() {
        return false;
    }

    /**
     * Does nothing. The connection callbacks call it, but no state is kept.
     */
    public void setConnected(boolean connected){

    }

    public void queryActiveSubscriptions(PurchasesResponseListener listener) {
        queryPurchasesWithConnect(BillingClient.SkuType.SUBS, listener);
    }

    public void queryPurchasesWithConnect(final String skuType, final PurchasesResponseListener listener) {
        try {
            initBillingClient();
            if (!isBillingReady()) {
                // On a setup error the listener is never called, so a caller waiting for results
                // gets no answer. Exceptions during the call are printed and swallowed.
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingServiceDisconnected() {
                        setConnected(false);
                        Logger2.info(TAG, "queryPurchasesAsyncCheckConnect：" + "onBillingServiceDisconnected");
                    }

                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult != null) {
                            try {
                                Logger2.info(TAG, "queryPurchasesAsyncCheckConnect：" + "onBillingSetupFinished:" + JSON.toJSONString(billingResult));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            setConnected(true);
                            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(skuType).build();
                            billingClient.queryPurchasesAsync(params, listener);
                        }
                    }
                });
            } else {
                queryPurchasesInternal(skuType, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void queryPurchasesInternal(final String skuType, PurchasesResponseListener listener) {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(skuType).build();
        billingClient.queryPurchasesAsync(params, listener);
    }

}
