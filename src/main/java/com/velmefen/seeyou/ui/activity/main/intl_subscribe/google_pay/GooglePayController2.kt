/*
 * Wraps Google Play Billing setup and queries in coroutine flows and hands each result to a
 * callback on the main thread. Every public query builds a new BillingClient through connectFlow,
 * which tries setup up to three times in total. flatMapLatest then switches to a query flow on
 * that client. The query flow's awaitClose ends the connection when its collection stops. Errors
 * anywhere in the chain are only logged, so the callback is not called for them.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.google_pay

import app.AppContextHolder
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.oblatia.sdk.core.Logger2
import common.callback.Callback2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * 新版本的谷歌支付控制器
 */
object GooglePayController2  {
  private const val TAG = "NewGooglePayController"
  private val RETRY_LIMIT = 3L

  // 购买更新在此不做处理
  private var purchasesListener: PurchasesUpdatedListener =
    PurchasesUpdatedListener { billingResult, list ->
    }


  /**
   * Each call returns a new, unconnected client tied to the application base context; every client
   * shares the single purchasesListener.
   */
  private fun createBillingClient(): BillingClient {
    // Pending purchases are enabled only for one-time products.
    val pendingParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
    val client = BillingClient.newBuilder(AppContextHolder.getBaseContext())
      .setListener(purchasesListener)
      .enablePendingPurchases(pendingParams)
      .build()
    return client
  }

  private fun queryPurchasesFlow(
    skuType: String,
    b: BillingClient
  ): Flow<Pair<BillingResult, List<Purchase>>> {
    // Emits one Pair per queryPurchasesAsync reply; the flow stays open until its collector is
    // cancelled.
    return callbackFlow {
      val params = QueryPurchasesParams.newBuilder()
        .setProductType(skuType)
        .build()
      b.queryPurchasesAsync(params) { p0, p1 ->
        this@callbackFlow.trySend(p0 to p1)
      }

      // Ending the connection here closes the client that connectFlow opened, so each query owns
      // its client's lifetime.
      awaitClose { b.endConnection() }
    }
  }

  private fun querySkuDetailsFlow(
    s: SkuDetailsParams,
    b: BillingClient
  ): Flow<Pair<BillingResult, MutableList<SkuDetails>?>> {
    return callbackFlow {
      // A null detail list is passed through unchanged as the second element of the Pair.
      b.querySkuDetailsAsync(s) { p0, p1 ->
        this@callbackFlow.trySend(p0 to p1)
      }

      // Same ownership as queryPurchasesFlow: stopping collection ends the client's connection.
      awaitClose { b.endConnection() }
    }
  }

  // 连接失败时最多再重试两次
  private fun connectFlow(): Flow<Pair<Boolean, BillingClient>> {
    // The client is created when connectFlow is called, but startConnection runs only once the
    // flow is collected.
    var client = createBillingClient()
    return callbackFlow {
      client.startConnection(object : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
          // A later disconnect sends false with the same client, so flatMapLatest cancels the
          // running query and starts a new one.
          this@callbackFlow.trySend(false to client)
        }

        override fun onBillingSetupFinished(p0: BillingResult) {
          if (p0.responseCode != BillingClient.BillingResponseCode.OK) {
            // Second attempt, made on the same client after a non-OK setup result.
            client.startConnection(object : BillingClientStateListener {
              override fun onBillingServiceDisconnected() {
                this@callbackFlow.trySend(false to client)
              }

              override fun onBillingSetupFinished(p0: BillingResult) {
                if (p0.responseCode == BillingClient.BillingResponseCode.OK) {
                  this@callbackFlow.trySend(true to client)
                } else {
                  // Third and last attempt; its result is sent as is, with no further retry.
                  client.startConnection(object : BillingClientStateListener {
                    override fun onBillingServiceDisconnected() {
                      this@callbackFlow.trySend(false to client)
                    }

                    override fun onBillingSetupFinished(p0: BillingResult) {
                      if (p0.responseCode == BillingClient.BillingResponseCode.OK) {
                        this@callbackFlow.trySend(true to client)
                      } else {
                        this@callbackFlow.trySend(false to client)
                      }
                    }

                  })
                }
              }

            })
          } else {
            this@callbackFlow.trySend(true to client)
          }
        }
      })
      // Empty because the query flows that flatMapLatest starts on this client end the connection
      // themselves.
      awaitClose {  }
    }
  }


  private fun querySkuDetails(skuList: List<String>, skuType: String, callBack: Callback2<Pair<BillingResult, MutableList<SkuDetails>?>>) {
    GlobalScope.launch(Dispatchers.IO) {
      val client = connectFlow()
      // Each pair from connectFlow starts a detail query on its client, whatever the Boolean says;
      // a new pair cancels the earlier query.
      client.flatMapLatest {
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(skuType)
        querySkuDetailsFlow(params.build(), it.second)
      }
        .catch {
          Logger2.debug(TAG,TAG, "google connect failed")
        }
        .collect {
          // Launched as a child of the IO coroutine, so the callback runs on the main thread.
          launch(Dispatchers.Main) {
            callBack.call(it)
          }
        }
    }
  }


  /**
   * 查询订阅类商品详情
   */
  private fun querySubsSkuDetailsAsync(skuList: List<String>,listener: Callback2<Pair<BillingResult, MutableList<SkuDetails>?>>) {
      querySkuDetails(skuList, BillingClient.ProductType.SUBS, listener)
  }

  /**
   * The callback is held weakly; if it has been collected, the result is dropped without notice.
   */
  fun queryPurchases(skuType: String, callBack: WeakReference<Callback2<Pair<BillingResult, List<Purchase>>>>) {
    GlobalScope.launch(Dispatchers.IO) {
      val bc = connectFlow()
        bc.flatMapLatest {
          queryPurchasesFlow(skuType, it.second)
        }
        .catch {
          Logger2.debug(TAG, TAG, "google connect failed")
        }
        .collect {
          launch(Dispatchers.Main) {
            callBack.get()?.call(it)
          }
        }
    }
  }

  /**
   * 查询订阅类的购买记录
   */
  fun querySubsPurchases(callBack: WeakReference<Callback2<Pair<BillingResult, List<Purchase>>>>) {
    // Subscriptions only; other product types go through queryPurchases directly.
    queryPurchases(BillingClient.ProductType.SUBS, callBack)
  }

  /**
   * 查询订阅类商品详情
   */
  fun querySubsSkuDetails(skuList: List<String>,listener: Callback2<Pair<BillingResult, MutableList<SkuDetails>?>>) {
    querySubsSkuDetailsAsync(skuList, listener)
  }
}
