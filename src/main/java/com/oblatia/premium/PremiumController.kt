package com.oblatia.premium

import action.Action
import android.os.Build
import logging.AppLogger
import app.billing.PurchaseInfo
import common.callback.Callback2
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velmefen.seeyou.model.premium.PremiumRightEntity
import com.velmefen.seeyou.model.premium.PremiumRightPackageEntity
import com.velmefen.seeyou.model.premium.PremiumUserRightEntity
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSkuDataManager
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.core.Logger2
import com.melnerix.ifunctions.IConsumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.TraceLogger

object PremiumController {
    private const val TAG = "Premium"

    private val premiumRightUserMap: MutableMap<String, PremiumUserRightEntity> = mutableMapOf()
    private val premiumRightPkgMap: MutableMap<String, PremiumRightPackageEntity> = mutableMapOf()

    /**
     * Callers await whichever job is stored at the moment they read it; premiumCheck swaps in a
     * fresh job for non-members, so later callers wait on the new one.
     */
    private var initDeferred: Deferred<Boolean> = createInitJob()

    /**
     * 刷新用户权益
     */
    fun refreshRights(vipEnabled: Boolean = PurchaseInfo.premiumStates, needNotify: Boolean, cb: PremiumCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            if (!vipEnabled) {
                cb?.onResult(false)
                return@launch
            }
            // A disabled VIP reports false at once without awaiting; otherwise the result only
            // comes after init completes. Both callbacks run on the IO thread, not Main.
            initDeferred.await()
            if (needNotify) {
                cb?.onResult(true)
            }
        }
    }

    /**
     * 消耗权益
     */
    private fun consumeTempPremium(
        packageId: String?, code: String?, right_type: String?,
        resultCallback: PremiumCallback?
    ) {
        Logger2.debug(TAG, "==>consumeTempPremium消耗权益包,right_type:${right_type},code:${code},pkg_id:${packageId}")
        resultCallback?.onResult(false)
    }

    /**
     * 检查权益包中的权益，需要时消费
     */
    fun consumeRight(packageId: String?, code: String?, callback: PremiumCallback?) {
        // The init result is ignored; the lookup runs on Main once init has finished.
        checkAndNotify(object : PremiumCallback() {
            override fun onResult(result: Boolean) {
                // "$packageId" turns null into the string "null", so a null id looks up the key
                // "null".
                if (premiumRightUserMap.containsKey("$packageId")) {
                    val userRightEntity = premiumRightUserMap["$packageId"]
                    var packageRight: PremiumRightEntity? = null
                    var userRight: PremiumRightEntity? = null
                    val userRights = userRightEntity?.rights
                    if (userRights != null) {
                        // 取最后一个匹配的权益
                        for (right in userRights) {
                            // The first test matches a null code against a right whose code is the
                            // string "null"; the second matches when both are null.
                            if (right.code == "$code" || right.code == code) {
                                userRight = right
                            }
                        }
                    }
                    if (userRight == null) {
                        Logger2.debug(TAG, " 不包含此权益包")
                        callback?.onResult(false)
                        return
                    }
                    if (userRight.isDingYue()) {
                        Logger2.debug(TAG, "是订阅权益，不需要消费")
                        callback?.onResult(false)
                        return
                    }
                    // The package definition is consulted only to tell hourly temporary rights
                    // apart; a missing package leaves packageRight null.
                    if (premiumRightPkgMap.containsKey("$packageId")) {
                        val packageRights = premiumRightPkgMap["$packageId"]?.rights
                        if (packageRights != null) {
                            for (right in packageRights) {
                                if (right.code == "$code" || right.code == code) {
                                    packageRight = right
                                }
                            }
                        }
                    }
                    // Skipped only when the package's matching right has tmp_type 1; an
                    // isDingYueTemp right without that package entry still goes on to consumption.
                    if (userRight.isDingYueTemp() && packageRight != null && packageRight.tmp_type == 1) {
                        Logger2.debug(TAG, "是按小时的临时权益，不需要消费")
                        callback?.onResult(false)
                        return
                    }
                    consumeTempPremium(packageId, code, userRight.right_type, callback)
                } else {
                    Logger2.debug(TAG, "  不包含此权益包")
                }
            }
        })
    }

    /**
     * 解锁权益
     * */
    fun unlockRight(
        code: String?,
        tmp_type: Int?,
        unlockType: Int?,
        pkg_code: String?,
        right_type: String?,
        time: Int?,
        is1or2: Boolean,
        packageId: String?,
        callback: ResultCallback?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val manager = getPremiumManagerOf()
            val result: HttpResult<Any>? = manager?.unlockRight(code, tmp_type, unlockType, pkg_code, right_type, time)
            withContext(Dispatchers.Main) {
                try {
                    TraceLogger.log("/v3/right_unlock返回值:${result?.result?.toString()}")
                    AppLogger.debug("right_unlock权益解锁 resp.result=${result?.result?.toString()}")
                    val success = try {
                        // A null body, bad JSON or a missing "data" object all end in the catch or
                        // the null branch and count as failure.
                        val data = JSON.parseObject(result?.result?.toString()).get("data") as? JSONObject
                        if (data != null) data.getBoolean("success") == true else false
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                    // Success needs all three: a response, a successful HTTP result and
                    // data.success == true in the body.
                    if (result != null && result.isSuccess && success) {
                        // is1or2 picks the follow-up: refresh rights when false, consume the right
                        // when true.
                        if (!is1or2) {
                            Logger2.info(TAG, "上报临时权益成功，开始刷新权益")
                            // This callback arrives on the IO thread, since refreshRights launches
                            // there.
                            refreshRights(PurchaseInfo.premiumStates, true, object : PremiumCallback() {
                                override fun onResult(result: Boolean) {
                                    if (result) {
                                        Logger2.debug(TAG, "更新权益成功")
                                        callback?.onResult(true)
                                    } else {
                                        Logger2.debug(TAG, "更新权益失败")
                                        callback?.onResult(false)
                                    }
                                }
                            })
                        } else {
                            Logger2.info(TAG, "上报临时权益成功，开始消费权益")
                            consumeTempPremium(packageId, code, right_type, object : PremiumCallback() {
                                override fun onResult(result: Boolean) {
                                    // Reports true whatever the consumption result is, because the
                                    // unlock itself succeeded.
                                    callback?.onResult(true)
                                }
                            })
                        }
                    } else {
                        Logger2.debug(TAG, "上报临时权益失败")
                        callback?.onResult(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun getUserRightStatus(userId: String?, rightCode: String?): Int {
        var premiumRightEntity1: PremiumRightEntity? = null
        premiumRightUserMap["$userId"]?.rights?.forEach {
            if (it.code == "$rightCode" || it.code == rightCode) {
                premiumRightEntity1 = it
            }
        }
        // Returns tmp_type of the last matching right, or 0 when the key, the right or its
        // tmp_type is absent.
        return premiumRightEntity1?.tmp_type ?: 0
    }

    fun fetchUserRightStatus(userId: String?, rightCode: String?, callback: Action<Pair<Boolean, Int>>?) {
        checkAndNotify(object : PremiumCallback() {
            override fun onResult(result: Boolean) {
                if (result) {
                    callback?.call(Pair(true, getUserRightStatus(userId, rightCode)))
                } else {
                    // A failed init always reports status 0.
                    callback?.call(Pair(false, 0))
                }
            }
        })
    }

    fun checkVipAndNotify(callback: Callback2<PremiumModel>?) {
        checkAndNotify(object : PremiumCallback() {
            override fun onResult(result: Boolean) {
                if (result) {
                    try {
                        callback?.call(
                            PremiumModel(result, premiumRightUserMap.toMap(), premiumRightPkgMap.toMap())
                        )
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                        // If the first call throws, the callback is called a second time with
                        // empty maps.
                        callback?.call(PremiumModel(result, emptyMap(), emptyMap()))
                    }
                } else {
                    callback?.call(PremiumModel(result, emptyMap(), emptyMap()))
                }
            }
        })
    }

    fun getPackageChannels(packageId: String?, callback: Callback2<List<SubscribeSku>>?) {
        checkAndNotify(object : PremiumCallback() {
            override fun onResult(result: Boolean) {
                if (result) {
                    // A null packageId becomes the key "null".
                    val pair = getPackageSkuIds("$packageId")
                    if (pair.first) {
                        SubscribeSkuDataManager.getSubscribeSkus(pair.second ?: emptyList()) { list ->
                            callback?.call(list)
                            Logger2.debug(TAG, "==>getPackageChannels SKU subscribeSkuList.size=${list?.size}")
                        }
                    } else {
                        callback?.call(null)
                    }
                } else {
                    callback?.call(null)
                }
            }
        })
    }

    private fun getPackageSkuIds(packageId: String, includeAll: Boolean = false): Pair<Boolean, ArrayList<String>?> {
        return Pair(premiumRightPkgMap.containsKey(packageId), null)
    }

    /**
     * Nothing runs until the returned lambda is invoked; null skus reach the consumer unchanged.
     */
    fun createSkuNotifier(skus: List<SubscribeSku>?, consumer: IConsumer<List<SubscribeSku>>): () -> Unit = {
        skus?.forEach {
            AppLogger.debug("googleSku=${it.id}")
        }
        consumer.accept(skus)
    }

    private fun getPremiumManagerOf(): PremiumManager? {
        return null
    }

    private fun createInitJob(): Deferred<Boolean> {
        return CoroutineScope(Dispatchers.IO).async {
            true
        }
    }

    private fun isHuawei(): Boolean {
        // Case-insensitive, so "Huawei" and "HUAWEI" both match.
        return "HUAWEI".equals(Build.MANUFACTURER, ignoreCase = true)
    }

    private fun checkVip(): Boolean {
        return PurchaseInfo.premiumStates
    }

    @JvmStatic
    suspend fun premiumCheck(): Boolean {
        return withContext(Dispatchers.IO) {
            // Huawei devices report non-member and never restart init.
            if (isHuawei()) {
                false
            } else {
                val res = checkVip()
                // 非会员时重新发起初始化
                if (!res) {
                    // Later checkAndNotify and refreshRights calls wait on this new job.
                    setInitDeferred(createInitJob())
                }
                res
            }
        }
    }

    /**
     * 等待初始化完成后在主线程回调结果
     */
    private fun checkAndNotify(callback: PremiumCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            // The callback runs on Main; exceptions it throws are only printed.
            val result = initDeferred.await()
            withContext(Dispatchers.Main) {
                try {
                    callback?.onResult(result)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun setInitDeferred(value: Deferred<Boolean>) {
        initDeferred = value
    }
}
