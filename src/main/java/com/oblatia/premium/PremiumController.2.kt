package com.oblatia.premium

import android.app.Activity
import android.os.SystemClock
import app.billing.PurchaseInfo
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.oblatia.framework.meetyouwatcher.WatcherManager
import com.oblatia.sdk.core.Logger
import callback.Callback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Remove-then-add keeps lifecycleCallbacks registered exactly once, however often this action
 * runs.
 */
object PremiumController {
    private object WatcherRefreshAction : Function0<Unit> {
        override fun invoke() {
            WatcherManager.getInstance().removeWatcher(lifecycleCallbacks)
            WatcherManager.getInstance().addWatcher(lifecycleCallbacks)
        }
    }

    private class VerifyResultCallback constructor(
        private val callback: Callback<Pair<Boolean, Boolean>>,
        private val rightId: String,
        private val packageId: String
    ) :
        ResultCallback {
        override fun onResult(result: Boolean) {
            if (result) {
                // A passed verification reports (true, whether the right is now held); a failed
                // one reports (false, false) without checking rights.
                callback.call(Pair(true, hasPremiumRight(rightId, packageId)))
            } else {
                callback.call(Pair(false, false))
            }
        }
    }

    private class PremiumEventCallback(
        private val shouldPost: Boolean,
        private val token: String?,
        private val type: Int,
        private val callback: ResultCallback?
    ) :
        ResultCallback {
        override fun onResult(result: Boolean) {
            // The event is posted only for a successful result that asked for it; the wrapped
            // callback is always called afterwards, even on failure.
            if (shouldPost && result) {
                val eventPurchaseInfo = PurchaseInfo()
                // A null token is posted as an empty string.
                eventPurchaseInfo.purchaseToken = token ?: ""
                eventPurchaseInfo.setType(type)
                EventBus.getDefault().post(eventPurchaseInfo)
            }

            callback?.onResult(result)
        }
    }

    private fun refreshPremium(isInit: Boolean, callback: ResultCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            // Only init replaces initDeferred; other calls await the current job instead of
            // starting a new one.
            if (isInit) {
                initDeferred = createInitJobTask()
            }
            val result = initDeferred.await()
            // !!!跳转主线程执行!!!
            withContext(Dispatchers.Main) {
                Logger.i(TAG, "==>init or update callback")
                callback?.onResult(result)
                // The refresh event follows the callback and is posted only for non-init calls.
                if (!isInit) {
                    val eventPurchaseInfo = PurchaseInfo()
                    eventPurchaseInfo.setType(PurchaseInfo.STATE_REFRESH)
                    EventBus.getDefault().post(eventPurchaseInfo)
                }
            }
        }
    }

    private var lifecycleCallbacks: IEventListener = object : IEventListener {
        private var appStartTime = 0L

        private var activeHashCode = 0
        override fun onEvent(event: String?, args: Array<out Any>?) {
            when (event) {
                "onStart" -> {
                    args?.run {
                        CoroutineScope(Dispatchers.Main).launch {
                            // args[0] must be the started Activity.
                            val activity = args[0] as Activity
                            val newHashCode = activity.hashCode();
                            // Restarting the same activity does not trigger a refresh; only a
                            // switch to a different one does.
                            if (newHashCode != activeHashCode) {
                                activeHashCode = newHashCode;
                                val elapsedRealtime = SystemClock.elapsedRealtime();
                                // Refresh only if more than 10,000 ms passed since the last
                                // switch: a switch at 5,000 ms, then another at 16,000 ms, gives
                                // 11,000 and refreshes.
                                if ((elapsedRealtime - appStartTime) > (10 * 1000) || appStartTime < 0) {
                                    refreshPremium(false, null)
                                }
                                appStartTime = elapsedRealtime
                            }
                        }

                    }
                }


                else -> {

                }
            }
        }
    }

    private fun handleGooglePayPurchase(purchaseResult: Pair<BillingResult, List<Purchase>?>) {
        CoroutineScope(Dispatchers.IO).launch {
            //只取第一个
            val purchase: Purchase = purchaseResult.second!![0]
            val result = getPremiumManager()?.verifyPurchase(
                purchase.skus,
                purchase.purchaseToken
            )
            // A missing manager or a failed verification leaves premium data untouched.
            if (result?.isSuccess() == true) {
                Logger.i(TAG, "==>requestData GooglePay updatePremiumData")
                updatePremiumData(PurchaseInfo.STATE_GOOGLE_NOTIFY_TOKEN)
            }
        }
    }
}
