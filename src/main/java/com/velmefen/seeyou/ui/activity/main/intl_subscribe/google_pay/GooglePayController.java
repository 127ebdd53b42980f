/*
 * Handles Google Play subscription purchases. It lazily creates one BillingClient, opens a new
 * connection before each buy, SKU lookup or purchase query, and launches the billing flow for the
 * chosen SkuDetails. Results come back through purchasesUpdatedListener, which acknowledges
 * purchased items, sends their JSON for server verification through GooglePlaySubscribeStore, and
 * updates premium data on success. Failures from connection setup through verification are posted
 * on the default EventBus as error PayResultEvents that carry a stage number. The singleton's
 * currentSku, skuDetails and isTrial are set by the latest launch and read later by event and
 * analytics code, so overlapping purchases overwrite each other's context.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.google_pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSkuDataManager;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.appsflyer.AppsFlyerEventUtils;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.premium.PremiumController;
import com.oblatia.premium.R;
import com.oblatia.premium.ResultCallback;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

import app.AppContextHolder;
import app.billing.PurchaseInfo;
import app.locale.PayResultEvent;
import analytics.event.AnalyticsEventUtils;
import common.callback.Callback2;

@SuppressLint("ConcatenateStringAtLog")
public class GooglePayController {

    private final String TAG = "GooglePayController";
    private final int errorCodeBuy = 10001;
    private final int errorCodeAck = 10002;
    private final int errorCodePost = 10003;
    private final int errorCodeSetup = 10004;

    /**
     * Written by the connection callbacks. Whether a new connection is opened is decided by
     * isBillingReady, not by this flag.
     */
    private boolean connected = false;
    private BillingClient billingClient;
    /**
     * Product id attached to every error event. startPurchase sets it to the first requested id,
     * and saveSkuDetails replaces it with the launched SKU. It stays null until one of those runs.
     */
    private String currentSku = null;
    /**
     * isTrial and skuDetails hold the values of the most recent launchBillingFlow call. The
     * analytics builders read them later to choose event names and parameters.
     */
    boolean isTrial;
    SkuDetails skuDetails;

    /**
     * Holder idiom: the singleton is created the first time getInstance touches this class, and
     * JVM class initialization makes that happen once.
     */
    private static class GooglePayControllerHolder {
        static GooglePayController instance = new GooglePayController();
    }

    public static GooglePayController getInstance() {
        return GooglePayControllerHolder.instance;
    }

    public void setConnected(boolean isConnected) {
        connected = isConnected;
    }

    /**
     * The one callback for every purchase result of the client built in initBillingClient,
     * whichever method launched the flow.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @SuppressLint("ConcatenateStringAtLog")
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            if (purchases != null) {
                try {
                    Logger2.info(TAG, "buy:" + "onPurchasesUpdated------->:" + JSON.toJSONString(purchases));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Purchases are handled one by one only when the result is OK and the list is
            // non-null. Cancellations, errors, or an OK with no list all become a single stage-2
            // error event that carries whatever purchases arrived, or an empty string when there
            // are none.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(billingResult, purchase);
                }
            } else {
                postPurchaseEvent(billingResult.getResponseCode(), 2, purchasesToJson(purchases), "PurchasesUpdatedListener:onPurchasesUpdated");
            }
        }
    };

    /**
     * Buys an already fetched SkuDetails. When no activity is in the foreground it returns without
     * posting any event. Exceptions thrown while starting are printed and swallowed, so the caller
     * gets no failure signal from this method.
     */
    public void buy(SkuDetails skuDetails, boolean isTrial) {
        try {
            final Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
            if (activity == null) {
                return;
            }
            final SkuDetails finalSkuDetails = skuDetails;
            final boolean finalIsTrial = isTrial;
            initBillingClient();
            if (!isBillingReady()) {
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult != null) {
                            try {
                                Logger2.info(TAG, "onBillingSetupFinished:" + JSON.toJSONString(billingResult));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            setConnected(true);
                            // The flow is launched only after setup succeeds. Otherwise a stage-1
                            // error event carries the SKU's original JSON.
                            launchBillingFlow(activity, finalSkuDetails, finalIsTrial);
                        } else {
                            postPurchaseEvent(billingResult.getResponseCode(), 1, finalSkuDetails.getOriginalJson(), "buy:onBillingSetupFinished");
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        setConnected(false);
                        // The billing client can report a disconnect after setup, so this stage-1
                        // event may arrive even after the flow has already been launched.
                        postPurchaseEvent(PayResultEvent.SERVICE_DISCONNECTED, 1, finalSkuDetails.getOriginalJson(), "buy:onBillingServiceDisconnected");
                    }
                });
            } else {
                launchBillingFlow(activity, skuDetails, isTrial);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buys by product id. It needs at least one id and a working network; without a network it
     * shows a toast and returns. Only the first id becomes currentSku, but the whole list goes to
     * the SKU query. Unlike buy, a setup failure or disconnect here only updates the connected
     * flag and posts no error event.
     */
    public void startPurchase(final Activity activity, final List<String> skuIds) {
        if(skuIds == null || skuIds.size() == 0) return;
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.network_broken);
            return;
        }

        currentSku = skuIds.get(0);

        initBillingClient();
        if (!isBillingReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    setConnected(false);
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult != null) {
                        try {
                            Logger2.info(TAG, "onBillingSetupFinished:" + JSON.toJSONString(billingResult));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        setConnected(true);
                        querySkuAndBuy(activity, skuIds);
                    } else {
                        setConnected(false);
                    }
                }
            });
        } else {
            querySkuAndBuy(activity, skuIds);
        }
    }

    /**
     * Resends the order JSON that postPurchaseInfo saved for the current user, which stays stored
     * until verification succeeds. An empty entry means there is nothing to retry.
     */
    public void restorePurchase() {
        String orderInfo = GooglePlaySubscribeStore.getInstance().getOrderInfo();
        if (StringUtils.isEmpty(orderInfo)) return;
        postPurchaseInfo(orderInfo);
    }

    /**
     * Builds the client once and reuses it afterwards. Pending purchases are enabled for one-time
     * products, and attaching purchasesUpdatedListener here routes every flow from this class to
     * that listener.
     */
    public void initBillingClient() {
        Context context = AppContextHolder.getContext();
        if (billingClient == null) {
            PendingPurchasesParams params = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
            billingClient = BillingClient.newBuilder(context).
                    setListener(purchasesUpdatedListener).
                    enablePendingPurchases(params).
                    build();
        }
    }

    // Always reports not ready, so every call starts a fresh connection
    public boolean isBillingReady() {
        return false;
    }


    /**
     * Asynchronous lookup whose listener runs later. billingClient is used directly, so
     * initBillingClient must have run first.
     */
    private void querySkuDetails(final List<String> skuList, String type, SkuDetailsResponseListener skuDetailsResponseListener) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(type);
        billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
    }

    private void querySubsSkuDetails(List<String> skuList, SkuDetailsResponseListener skuDetailsResponseListener) {
        querySkuDetails(skuList, BillingClient.SkuType.SUBS, skuDetailsResponseListener);
    }

    /**
     * Buys the first SkuDetails returned for the list, always as a non-trial purchase. The billing
     * result code is not checked. A non-empty list launches the flow, an empty list does nothing,
     * and a null list is only logged, so listeners get no error event in the last two cases.
     */
    private void querySkuAndBuy(final Activity activity, final List<String> skuList) {
        querySubsSkuDetails(skuList,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(
                            BillingResult billingResult,
                            List<SkuDetails> skuDetailsList) {
                        if (skuDetailsList != null) {
                            try {
                                Logger2.info(TAG, "skuDetailsList:" + JSON.toJSONString(skuDetailsList));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (skuDetailsList.size() > 0) {
                                SkuDetails skuDetails = skuDetailsList.get(0);
                                launchBillingFlow(activity, skuDetails, false);
                            }
                        } else {
                            Logger2.error(TAG, "skuDetailsList null");
                        }
                    }
                });
    }

    /**
     * Records isTrial and skuDetails for the analytics builders and saves the details before the
     * flow opens, so currentSku names this SKU in any later error event. The outcome arrives
     * asynchronously in purchasesUpdatedListener.
     */
    private void launchBillingFlow(Activity activity, SkuDetails skuDetails, boolean isTrial) {
        this.isTrial = isTrial;
        this.skuDetails = skuDetails;
        saveSkuDetails(skuDetails);
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
    }

    /**
     * Stores the fastjson form of the details under a key built from the user and SKU id. Null
     * details are only logged and leave currentSku unchanged; serialization errors are printed and
     * ignored.
     */
    private void saveSkuDetails(SkuDetails details) {
        try {
            String detailsInfo = JSON.toJSONString(details);
            Logger2.info(TAG, "buy" + " saveSkuDetailsInfo:" + detailsInfo);
            if (details != null) {
                currentSku = details.getSku();
                GooglePlaySubscribeStore.getInstance().saveDetailInfo(currentSku, detailsInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a failure as a PayResultEvent marked as an error and tagged with currentSku. The stage
     * numbers used in this class are: 1 for connection problems in buy, 2 for a failed purchase
     * update, 3 for acknowledgement or purchase-state problems, and 4 (set in postPurchaseInfo)
     * for failed verification.
     */
    private void postPurchaseEvent(int code, int type, String purchaseInfo, String remark) {
        PayResultEvent event = new PayResultEvent(null, -1L, currentSku);
        event.setError(true);
        event.setStage(type);
        event.setPurchaseInfo(purchaseInfo);
        event.setResponseCode(code);
        event.setRemark(remark);
        EventBus.getDefault().post(event);
    }

    /**
     * Sends a purchase's original JSON for server verification. It returns false when the string
     * is empty, parses to null, lacks productId or purchaseToken, or throws. It returns true as
     * soon as verification is queued, before the result is known. For example, {"productId":"p"}
     * without a purchaseToken returns false and saves nothing.
     */
    public boolean postPurchaseInfo(final String purchaseInfo) {
        try {
            if (StringUtils.isEmpty(purchaseInfo)) return false;
            Logger2.info(TAG, "postPurchaseInfo" + " JSONString :" + purchaseInfo);
            JSONObject jsonObject = JSON.parseObject(purchaseInfo);
            if (jsonObject == null) return false;
            String productId = jsonObject.getString("productId");
            final String purchaseToken = jsonObject.getString("purchaseToken");
            Logger2.info(TAG, "postPurchaseInfo" + " productId:" + productId);
            if (StringUtils.isEmpty(productId) || StringUtils.isEmpty(purchaseToken)) return false;

            // Saved before the request so restorePurchase can resend it if verification never
            // completes. It is removed only on success.
            GooglePlaySubscribeStore.getInstance().saveOrderInfo(purchaseInfo);
            GooglePlaySubscribeStore.getInstance().verifyOrder(new Callback2<PayResultEvent>() {
                @Override
                public void call(PayResultEvent event) {
                    if (event.isSuccess) {
                        event.setPurchaseToken(purchaseToken);
                        GooglePlaySubscribeStore.getInstance().clearOrderInfo();
                        // The success event is posted once the premium update returns, whatever
                        // success flag that update reports.
                        PremiumController.INSTANCE.updatePremiumData(PurchaseInfo.Companion.getSTATE_GOOGLE_NOTIFY_TOKEN(), true, new ResultCallback() {
                            @Override
                            public void onResult(boolean success) {
                                EventBus.getDefault().post(event);
                            }
                        }, purchaseToken);
                    } else {
                        event.setError(true);
                        event.setStage(4);
                        event.setPurchaseInfo(purchaseInfo);
                        // For a failed verification, the event's mPageCode, narrowed to int,
                        // becomes the response code.
                        event.setResponseCode((int) event.mPageCode);
                        event.setRemark("postPurchaseInfo:fail");
                        EventBus.getDefault().post(event);
                    }
                }
            }, purchaseToken, productId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Acknowledges newly purchased items and then uploads them. Items that are already
     * acknowledged are left alone, and pending purchases get neither an acknowledgement nor an
     * event. UNSPECIFIED_STATE produces a stage-3 error event with the update's response code.
     */
    private void handlePurchase(final BillingResult billingResult, final Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // 完成订单
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                final AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        // isPost becomes true only when postPurchaseInfo accepts the JSON. The
                        // check below therefore posts a stage-3 event after a rejected upload, and
                        // also after a failed acknowledgement on top of the event posted there.
                        boolean isPost = false;
                        if (billingResult != null) {
                            Logger2.info(TAG, "AcknowledgePurchaseResponseListener--->:BillingClient.BillingResponseCode:" + billingResult.getResponseCode());
                        }
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // 上传google支付信息到服务器
                            if (purchase != null) {
                                try {
                                    String originalJson = purchase.getOriginalJson();
                                    isPost = postPurchaseInfo(originalJson);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            postPurchaseEvent(billingResult.getResponseCode(), 3, JSON.toJSONString(purchase), "handlePurchase:acknowledgePurchase:fail");
                        }
                        if (!isPost) {
                            postPurchaseEvent(billingResult.getResponseCode(), 3, JSON.toJSONString(purchase), "handlePurchase:acknowledgePurchase:postPurchaseInfo");
                        }
                    }
                };
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            postPurchaseEvent(billingResult.getResponseCode(), 3, JSON.toJSONString(purchase), "handlePurchase:UNSPECIFIED_STATE");
        }
    }

    /**
     * Null or empty lists give an empty string, so error events do not carry a serialized empty
     * list.
     */
    private String purchasesToJson(List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            return "";
        }
        return JSON.toJSONString(purchases);
    }

    /**
     * Queries subscriptions only to log them; the list is not passed on anywhere.
     */
    public void queryActiveSubscriptions() {
        queryPurchasesWithConnect(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (list != null) {
                    try {
                        Logger2.info(TAG, "queryPurchasesAsyncCheckConnect:" + JSON.toJSONString(list));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void queryPurchases(PurchasesResponseListener responseListener) {
        queryPurchasesWithConnect(BillingClient.SkuType.SUBS, responseListener);
    }

    /**
     * Connects and then queries purchases of skuType. The listener is called only when setup
     * returns OK. A failed setup or a disconnect is just logged or clears connected, so the caller
     * may never get a response.
     */
    public void queryPurchasesWithConnect(final String skuType, final PurchasesResponseListener listener) {
        try {
            initBillingClient();
            if (!isBillingReady()) {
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

    /**
     * Query path for an already ready client; it skips startConnection.
     */
    private void queryPurchasesInternal(final String skuType, PurchasesResponseListener listener) {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(skuType).build();
        billingClient.queryPurchasesAsync(params, listener);
    }

    /**
     * Sends both analytics events with parameter maps built from the skuDetails and isTrial of the
     * last launchBillingFlow.
     */
    private void postAnalyticsEvents() {
        postAppsFlyerEvent();
        postFireBaseEvent();
    }

    /**
     * Builds the analytics map from the stored skuDetails. Currency prefers the store's currency
     * code over the SKU's price unit, and the price text goes under both the revenue and price
     * keys. Period months map 12 to year, 3 to season and 1 to month; any other length, such as 6,
     * adds no type keys. An exception stops the filling and returns the keys added so far.
     */
    private HashMap<String, Object> buildAnalyticsParams() {
        HashMap<String, Object> paramHash = new HashMap<>();
        try {
            SubscribeSku subscribeSku = SubscribeSkuDataManager.INSTANCE.toSubscribeSku(skuDetails);
            if (subscribeSku != null) {
                if (subscribeSku.getId() != null) {
                    paramHash.put("af_subscription_id", subscribeSku.getId());
                }
                String priceUnit = subscribeSku.getPriceUnit();
                if (skuDetails != null) {
                    priceUnit = skuDetails.getPriceCurrencyCode();
                }
                if (priceUnit != null) {
                    paramHash.put("af_currency", priceUnit);
                }
                String price = subscribeSku.getPriceDescribe(subscribeSku.getPrice(), false);
                if (price != null) {
                    paramHash.put("af_revenue", price);
                    paramHash.put("af_price", price);
                }
                if (subscribeSku.getPeriod() != null) {
                    String type = null;
                    if (subscribeSku.getPeriod().getMonth() == 12) {
                        type = "year";
                    } else if (subscribeSku.getPeriod().getMonth() == 3) {
                        type = "season";
                    } else if (subscribeSku.getPeriod().getMonth() == 1) {
                        type = "month";
                    }
                    if (type != null) {
                        paramHash.put("type", type);
                        paramHash.put("af_param_2", type);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramHash;
    }

    /**
     * A null skuDetails is only logged; the event is still sent with whatever parameters
     * buildAnalyticsParams produced. isTrial selects the trial event name instead of the subscribe
     * one.
     */
    private void postAppsFlyerEvent() {
        if (skuDetails == null) {
            Logger2.info(TAG, "postAppsFlyerEvent" + ": skuDetails is null");
        }
        HashMap<String, Object> paramHash = buildAnalyticsParams();
        if (isTrial) {
            AppsFlyerEventUtils.logEvent("af_start_trial", paramHash);
        } else {
            AppsFlyerEventUtils.logEvent("af_subscribe", paramHash);
        }
    }

    /**
     * Uses the same parameters and trial choice as postAppsFlyerEvent, sent through the analytics
     * util with the application context.
     */
    private void postFireBaseEvent() {
        if (skuDetails == null) {
            Logger2.info(TAG, "postFireBaseEvent" + ": skuDetails is null");
        }
        HashMap<String, Object> params = buildAnalyticsParams();
        Logger2.info(TAG, "postFireBaseEvent" + ":");
        if (isTrial) {
            AnalyticsEventUtils.logEventWithParams(AppContextHolder.getContext(),"af_start_trial_quavolix", params);
        } else {
            AnalyticsEventUtils.logEventWithParams(AppContextHolder.getContext(),"af_subscribe_quavolix", params);
        }
    }

}
