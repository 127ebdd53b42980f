/*
 * Holds the signed-in user's premium rights and right packages and answers questions about them:
 * whether a right is held, its status code, SKUs and channels, and trial eligibility. Data comes
 * from PremiumManager.queryRightInfo in requestData2, is parsed by parsePremiumData into
 * userRightMap, rightPackageMap and activityUnlockRightMap under lock, and is saved per user as
 * comma-joined id strings. Callers that need data go through checkPremiumData, which awaits one
 * shared lazy requestDeferred only when both maps are empty. A second path (refreshRights,
 * checkAndNotify, refreshPremium) waits on initDeferred instead. Account changes, EventBus events
 * and activity starts all lead back to updatePremiumData.
 */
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
import android.app.Activity
import android.os.SystemClock
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.oblatia.framework.meetyouwatcher.WatcherManager
import com.oblatia.sdk.core.Logger
import callback.Callback
import org.greenrobot.eventbus.EventBus
import android.annotation.SuppressLint
import android.util.ArrayMap
import callback.DataCallback
import com.google.gson.Gson
import com.velmefen.seeyou.model.premium.PremiumData
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.google_pay.GooglePayController2
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePayDataManager
import com.oblatia.app.common.event.MapMessage
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.framework.io.FileStorage
import com.oblatia.framework.meetyouwatcher.QuavolixWatcher
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.framework.ui.kotlincore.runOnMain
import com.oblatia.sdk.core.StringUtils
import com.oblatia.sdk.wrapper.activity.BaseActivity
import com.melnerix.callbacks.SimpleActivityLifecycleCallbacks
import app.event2.ToggleValue as ToggleEvent
import app.AppContextHolder
import app.FrameworkClient
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.Pair
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import common.callback.Callback2 as ListenerCallback2
import logger.PremiumLogger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import app.billing.PremiumState

@SuppressLint("ConcatenateStringAtLog")
object PremiumController : PremiumService() {
    private const val TAG = "Premium"

    fun getTag(): String = TAG

    /**
     * Returns the same ArrayMap that parsePremiumData clears and refills, not a snapshot, so a
     * caller holding it sees later refreshes and clears.
     */
    fun getRightPackageMap(): Map<String, PremiumRightPackageEntity> = rightPackageMap

    /**
     * Keyed by package id text. consumeRight, getRightTmpType, checkVipAndNotify and
     * getPackageSkuIds read these two maps, which are separate from userRightMap and
     * rightPackageMap further down.
     */
    private val premiumRightUserMap: MutableMap<String, PremiumUserRightEntity> = mutableMapOf()
    private val premiumRightPkgMap: MutableMap<String, PremiumRightPackageEntity> = mutableMapOf()

    /**
     * Started eagerly on IO at construction. refreshRights, checkAndNotify and refreshPremium
     * await it. premiumCheck and refreshPremium(isInit = true) replace it with a fresh job.
     */
    private var initDeferred: Deferred<Boolean> = createInitJob()

    /**
     * 刷新用户权益
     */
    fun refreshRights(vipEnabled: Boolean = PurchaseInfo.premiumStates, needNotify: Boolean, cb: PremiumCallback?) {
        // Each call builds its own scope that is not tied to any lifecycle. Unlike checkAndNotify,
        // the callback here runs on an IO thread, not on Main.
        CoroutineScope(Dispatchers.IO).launch {
            // A non-premium caller gets false at once, without waiting for any init job.
            if (!vipEnabled) {
                cb?.onResult(false)
                return@launch
            }
            // Awaits whichever init job is stored at this moment; a job swapped in later by
            // premiumCheck is not awaited here.
            initDeferred.await()
            // With needNotify false the callback is never called, not even on success, so callers
            // relying on it must pass true.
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
        // The init result is ignored: the lookup below runs on the main thread whether or not
        // initialization succeeded.
        checkAndNotify(object : PremiumCallback() {
            override fun onResult(result: Boolean) {
                // The template turns a null packageId into the key "null", so a null id only
                // matches a map entry stored under that text.
                if (premiumRightUserMap.containsKey("$packageId")) {
                    val userRightEntity = premiumRightUserMap["$packageId"]
                    var packageRight: PremiumRightEntity? = null
                    var userRight: PremiumRightEntity? = null
                    val userRights = userRightEntity?.rights
                    if (userRights != null) {
                        // 取最后一个匹配的权益
                        for (right in userRights) {
                            // The loop keeps the last matching right, not the first. For example,
                            // with rights [a(code=x), b(code=x)] and code "x", b is used. A null
                            // code matches both a right whose code is null and one whose code is
                            // the text "null".
                            if (right.code == "$code" || right.code == code) {
                                userRight = right
                            }
                        }
                    }
                    // The checks run in this order: right missing, then subscription right, then
                    // hourly temporary right. Only a right that passes all three goes on to
                    // consumption.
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
                    // If the package map lacks this package, packageRight stays null, the hourly
                    // check below cannot match, and the right is consumed.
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
                    // A temporary subscription right is skipped only when the package's copy of
                    // the same code has tmp_type 1. Otherwise it falls through to consumption.
                    if (userRight.isDingYueTemp() && packageRight != null && packageRight.tmp_type == 1) {
                        Logger2.debug(TAG, "是按小时的临时权益，不需要消费")
                        callback?.onResult(false)
                        return
                    }
                    consumeTempPremium(packageId, code, userRight.right_type, callback)
                } else {
                    // In this branch the callback is never invoked, so callers waiting on it get
                    // no answer when the package is unknown.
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
        // The network call runs on IO; parsing and every callback happen on Main inside the
        // withContext block below.
        CoroutineScope(Dispatchers.IO).launch {
            val manager = getPremiumManagerOf()
            // When no manager is available the result is null, so success stays false and the
            // callback receives false.
            val result: HttpResult<Any>? = manager?.unlockRight(code, tmp_type, unlockType, pkg_code, right_type, time)
            withContext(Dispatchers.Main) {
                try {
                    TraceLogger.log("/v3/right_unlock返回值:${result?.result?.toString()}")
                    AppLogger.debug("right_unlock权益解锁 resp.result=${result?.result?.toString()}")
                    // The response body is parsed as JSON and data.success is read. A null body, a
                    // missing data object or any parse error counts as false.
                    val success = try {
                        val data = JSON.parseObject(result?.result?.toString()).get("data") as? JSONObject
                        if (data != null) data.getBoolean("success") == true else false
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                    // All three must hold: a non-null result, an HTTP-level success and
                    // data.success true. Any other combination reports false.
                    if (result != null && result.isSuccess && success) {
                        // When is1or2 is false, the rights are refreshed and the caller gets the
                        // refresh outcome. When true, the right is consumed and the caller always
                        // gets true, whatever the consumption reported.
                        if (!is1or2) {
                            Logger2.info(TAG, "上报临时权益成功，开始刷新权益")
                            // refreshRights answers on an IO thread, so this callback reaches the
                            // caller off the main thread even though the surrounding block runs on
                            // Main.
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

    /**
     * The map is looked up by userId text, and the last right whose code matches is used. For
     * example, rights [x(tmp_type=1), x(tmp_type=2)] give 2. When nothing matches, the result is
     * 0.
     */
    fun getRightTmpType(userId: String?, rightCode: String?): Int {
        var premiumRightEntity1: PremiumRightEntity? = null
        premiumRightUserMap["$userId"]?.rights?.forEach {
            if (it.code == "$rightCode" || it.code == rightCode) {
                premiumRightEntity1 = it
            }
        }
        return premiumRightEntity1?.tmp_type ?: 0
    }

    /**
     * Answers (true, tmp_type) after init succeeds and (false, 0) otherwise. The callback runs on
     * Main via checkAndNotify.
     */
    fun fetchUserRightStatus(userId: String?, rightCode: String?, callback: Action<Pair<Boolean, Int>>?) {
        checkAndNotify(object : PremiumCallback() {
            override fun onResult(result: Boolean) {
                if (result) {
                    callback?.call(Pair(true, getRightTmpType(userId, rightCode)))
                } else {
                    callback?.call(Pair(false, 0))
                }
            }
        })
    }

    /**
     * toMap copies both maps at callback time, so the model does not change when the maps are
     * refilled later. If building it throws, the caller still gets a model with empty maps.
     */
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
                        callback?.call(PremiumModel(result, emptyMap(), emptyMap()))
                    }
                } else {
                    callback?.call(PremiumModel(result, emptyMap(), emptyMap()))
                }
            }
        })
    }

    /**
     * On success, a package present in premiumRightPkgMap triggers a SKU lookup with its id list
     * (an empty list when absent). Otherwise, or when init fails, the callback gets null.
     */
    fun getPackageChannels(packageId: String?, callback: Callback2<List<SubscribeSku>>?) {
        checkAndNotify(object : PremiumCallback() {
            override fun onResult(result: Boolean) {
                if (result) {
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
     * Builds a deferred action: nothing is logged or delivered until the returned function is
     * invoked, and then the list, possibly null, goes to consumer.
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

    /**
     * Checks the device manufacturer, case-insensitively. This differs from huaweiApp, which is
     * set from outside through setHuaweiApp.
     */
    private fun isHuawei(): Boolean {
        return "HUAWEI".equals(Build.MANUFACTURER, ignoreCase = true)
    }

    private fun checkVip(): Boolean {
        return PurchaseInfo.premiumStates
    }

    @JvmStatic
    suspend fun premiumCheck(): Boolean {
        return withContext(Dispatchers.IO) {
            if (isHuawei()) {
                false
            } else {
                val res = checkVip()
                // 非会员时重新发起初始化
                if (!res) {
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
        // Awaits the current init job on IO, then delivers its result on Main. An exception thrown
        // by the callback is printed and not rethrown.
        CoroutineScope(Dispatchers.IO).launch {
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

    /**
     * Removes lifecycleCallbacks before adding it back, so each invocation re-registers the same
     * listener instance instead of stacking another copy.
     */
    private object WatcherRefreshAction : Function0<Unit> {
        override fun invoke() {
            WatcherManager.getInstance().removeWatcher(lifecycleCallbacks)
            WatcherManager.getInstance().addWatcher(lifecycleCallbacks)
        }
    }

    private class VerifyResultCallback constructor(
        private val callback: ListenerCallback2<Pair<Boolean, Boolean>>,
        private val rightId: String?,
        private val packageId: String?
    ) :
        ResultCallback {
        override fun onResult(result: Boolean) {
            // On success the answer pairs true with the synchronous hasPremiumRight check against
            // the data now loaded; on failure both parts are false.
            if (result) {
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
            // The PurchaseInfo event is posted only when posting was requested and the refresh
            // succeeded. A null token is sent as an empty string.
            if (shouldPost && result) {
                val eventPurchaseInfo = PurchaseInfo()
                eventPurchaseInfo.setPurchaseToken(token ?: "")
                eventPurchaseInfo.type = type
                EventBus.getDefault().post(eventPurchaseInfo)
            }

            // The wrapped callback receives the result in every case, after any event has been
            // posted.
            callback?.onResult(result)
        }
    }

    /**
     * When isInit is true, the init job is replaced before awaiting so this call waits on fresh
     * work. Otherwise it awaits the existing job, and after the callback a STATE_REFRESH
     * PurchaseInfo is posted on Main.
     */
    private fun refreshPremium(isInit: Boolean, callback: ResultCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            if (isInit) {
                initDeferred = createInitJob()
            }
            val result = initDeferred.await()
            // !!!跳转主线程执行!!!
            withContext(Dispatchers.Main) {
                Logger.i(TAG, "==>init or update callback")
                callback?.onResult(result)
                if (!isInit) {
                    val eventPurchaseInfo = PurchaseInfo()
                    eventPurchaseInfo.type = PurchaseInfo.STATE_REFRESH
                    EventBus.getDefault().post(eventPurchaseInfo)
                }
            }
        }
    }

    /**
     * Listens for "onStart" events whose first argument is an Activity, and refreshes premium data
     * when a different activity starts more than 10 s after the last recorded start.
     */
    private var lifecycleCallbacks: IEventListener = object : IEventListener {
        private var appStartTime = 0L

        private var activeHashCode = 0
        override fun onEvent(event: String?, args: Array<out Any>?) {
            when (event) {
                "onStart" -> {
                    args?.run {
                        CoroutineScope(Dispatchers.Main).launch {
                            val activity = args[0] as Activity
                            val newHashCode = activity.hashCode();
                            // A restart of the same activity instance (same hash) is ignored
                            // entirely and does not even update appStartTime.
                            if (newHashCode != activeHashCode) {
                                activeHashCode = newHashCode;
                                val elapsedRealtime = SystemClock.elapsedRealtime();
                                // The time is measured from the previous different-activity start.
                                // For example, a start at 100000 ms and the next at 105000 ms
                                // gives 5000, which is not over 10000, so there is no refresh;
                                // appStartTime still moves to 105000. With appStartTime at 0, the
                                // first start refreshes once more than 10 s have passed since
                                // boot.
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

    /**
     * Only the first purchase in the list is verified, by its SKUs and token. On a successful
     * verification the premium data is reloaded with the Google notify type, which also posts a
     * PurchaseInfo event.
     */
    private fun handleGooglePayPurchase(purchaseResult: Pair<BillingResult, List<Purchase>?>) {
        CoroutineScope(Dispatchers.IO).launch {
            //只取第一个
            val purchase: Purchase = purchaseResult.second!![0]
            val result = getPremiumManager()?.verifyPurchase(
                purchase.skus,
                purchase.purchaseToken
            )
            if (result?.isSuccess() == true) {
                Logger.i(TAG, "==>requestData GooglePay updatePremiumData")
                updatePremiumData(PurchaseInfo.STATE_GOOGLE_NOTIFY_TOKEN)
            }
        }
    }

    /**
     * Guards reads and writes of userRightMap, rightPackageMap and activityUnlockRightMap in
     * requestData2/parsePremiumData, hasPremiumRight, isPremium, getUserRightStatus and the
     * snapshot callbacks.
     */
    private val lock = Any()

    /**
     * userRightMap is keyed by package_code text and rightPackageMap by package code.
     * parsePremiumData fills both from one response.
     */
    private var userRightMap = ArrayMap<String, PremiumUserRightEntity>()
    private var rightPackageMap = ArrayMap<String, PremiumRightPackageEntity>()

    /**
     * Maps a right code to whether an activity unlocked it. getDefaultRightStatus and
     * hasPremiumRight treat a true entry as holding the right.
     */
    private var activityUnlockRightMap = ArrayMap<String, Boolean>()

    /**
     * Lets at most one Google purchase found by requestData2 be handled until login or logout
     * resets it to false.
     */
    private var callbackHandled = AtomicBoolean(false)
    private var huaweiApp = false

    /**
     * Public so other code can set it. It is released and cleared when its host activity is
     * destroyed.
     */
    var premiumHelper: PremiumHelper? = null
    private var premiumManager: PremiumManager? = null
    /**
     * Set once initPremiumData runs for a signed-in user. After that, only calls with update =
     * true proceed.
     */
    private var inited = false

    /**
     * Each flag records whether the matching cached string has been read from FileStorage once.
     * Each string caches the comma-joined ids most recently parsed or read.
     */
    private var rightIdsLoaded = false
    private var packageRightIdsLoaded = false
    private var deliverRightIdsLoaded = false
    private var cachedRightIds: String = ""
    private var cachedPackageRightIds: String = ""
    private var cachedDeliverRightIds: String = ""

    /**
     * Releases premiumHelper when its host activity is destroyed. When a SubscribePayActivity is
     * destroyed instead, it only clears the pay-in-progress flag.
     */
    private val activityLifecycleCallbacks = object : SimpleActivityLifecycleCallbacks() {
        override fun onActivityDestroyed(activity: Activity) {
            super.onActivityDestroyed(activity)
            PremiumLogger.log(
                "onActivityDestroyed activity=" + activity + ",premiumHelper.hostActivity=" + premiumHelper?.hostActivity
            )
            if (premiumHelper != null) {
                // 宿主页面销毁时释放 PremiumHelper
                if (premiumHelper?.hostActivity == activity) {
                    premiumHelper?.release()
                    premiumHelper = null
                } else if (activity.javaClass.simpleName == "SubscribePayActivity") {
                    premiumHelper?.setPayInProgress(false)
                }
            }
        }
    }

    /**
     * A lazy job: requestData2 runs only on the first await. checkPremiumData replaces it after
     * each await, so callers already waiting on the same instance share one request.
     */
    private var requestDeferred: Deferred<Boolean> = createRequestDeferred()

    /**
     * Runs after the property initializers above, so the maps, lock and requestDeferred exist
     * before loadPremiumOnStart triggers the first load.
     */
    init {
        EventBus.getDefault().register(this)
        // 帐号变化
        ExtendOperationDispatcher.getInstance().addListener { change: Int, `object`: Any ->
            this.onAccountEvent(change, `object`)
        }
        // 提前初始化 SubscribePayDataManager
        SubscribePayDataManager
        loadPremiumOnStart()
    }

    private fun createRequestDeferred(): Deferred<Boolean> {
        // Uses GlobalScope with LAZY start, so the request outlives any caller and does not start
        // until awaited.
        return GlobalScope.async(start = CoroutineStart.LAZY) {
            requestData2()
        }
    }

    private fun loadPremiumOnStart() {
        runOnMain {
            // Passes isSendEvent = false, so the load at startup posts no PurchaseInfo event.
            updatePremiumData(PremiumState.appStartType(), false, null, null)
        }
    }

    /**
     * Both cases reset callbackHandled so a pending Google purchase can be handled again for the
     * new account state. Only the logout case clears the maps before reloading.
     */
    private fun onAccountEvent(change: Int, `object`: Any?) {
        when (change) {
            // 退出登录
            -12440 -> {
                // 退出登录清数据，走初始化流程
                callbackHandled.set(false)
                clearCaches()
                Logger2.info(TAG, "==>QUIT_ACCOUNT updatePremiumData")
                updatePremiumData(PremiumState.logoutType())
            }

            // 登录成功
            -5000 -> {
                callbackHandled.set(false)
                Logger2.info(TAG, "==>LOGIN_SUCCESS updatePremiumData")
                updatePremiumData(PremiumState.loginType())
            }
        }
    }

    /**
     * Creates the manager on the first call and returns the same instance afterwards.
     */
    fun getPremiumManager(): PremiumManager? {
        if (premiumManager == null) {
            premiumManager = PremiumManager()
        }
        return premiumManager
    }

    /**
     * Queries the rights, parses them under lock, and checks Google for unhandled subscriptions
     * when the user has no live rights. The return value reflects only the HTTP result.
     */
    private fun requestData2(): Boolean {
        Logger2.info("PremiumController：GooglePayController", "requestData()")
        val premiumManager = getPremiumManager()
        val res = premiumManager?.queryRightInfo()

        synchronized(lock) {
            parsePremiumData(res)
            FrameworkClient.getInstance().realUserId
            // 如果用户没有权益或权益均已过期，则请求 Google 是否有未处理的订单
            if ((userRightMap.isEmpty() || isAllExpired()) && FrameworkClient.getInstance().realUserId > 0)
                GooglePayController2.querySubsPurchases(
                    WeakReference(ListenerCallback2<Pair<BillingResult, List<Purchase>>> { result ->
                        try {
                            if (result.first != null)
                                Logger2.info(
                                    TAG,
                                    "queryPurchasesAsyncCheckConnect:BillingClient:" + JSON.toJSONString(
                                        result.first
                                    )
                                )
                            if (result.second != null)
                                Logger2.info(
                                    "PremiumController：GooglePayController",
                                    "queryPurchasesAsyncCheckConnect:" + JSON.toJSONString(result.second)
                                )
                        } catch (ignore: Exception) {
                            ignore.printStackTrace()
                        }
                        // Handles the purchases only when some were returned and callbackHandled
                        // flips from false to true. Later results are dropped until login or
                        // logout resets the flag.
                        if (!result.second.isNullOrEmpty() && callbackHandled.compareAndSet(false, true)) {
                            GlobalScope.launch(Dispatchers.IO) {
                                handleGooglePayPurchase(result)
                            }
                        }
                    })
                )
            // The return value is true for a successful HTTP response even if parsing failed or
            // the Google query started.
            return res != null && res.isSuccess
        }
    }

    /**
     * Clears only the two main maps. activityUnlockRightMap and the cached id strings keep their
     * values.
     */
    fun clearCaches() {
        userRightMap.clear()
        rightPackageMap.clear()
    }

    /**
     * Clears and refills the maps only for a successful, non-empty response, so a failed request
     * keeps the previous data. If Gson throws after the clear, the maps stay empty or partly
     * filled.
     */
    fun parsePremiumData(res: HttpResult<Any>?) {
        if (res != null && res.isSuccess && res.result != null) {
            val resultData = res.result.toString()
            Logger2.info(TAG, "请求结果：$resultData")
            if (StringUtils.isNotEmpty(resultData)) {
                clearCaches()
                try {
                    val data = Gson().fromJson(resultData, PremiumData::class.java)

                    val rightIds = StringBuilder()

                    // Each package is stored under its package_code text, and every right code of
                    // every package is collected for the right id list.
                    data?.data?.user_all_rights?.forEach { right ->
                        userRightMap[right.package_code.toString()] = right
                        right.rights?.forEach { model ->
                            rightIds.append(model.code).append(",")
                        }
                    }
                    Logger2.info(TAG, "==>userRightMap size:" + userRightMap.size)
                    cachedRightIds = rightIds.toString()
                    // Drops the trailing comma. For codes a and b the builder holds "a,b," with
                    // length 4, and substring(0, 3) gives "a,b". With no codes the string stays ""
                    // and "" is saved.
                    rightIds.length.let {
                        if (it > 0) {
                            cachedRightIds = cachedRightIds.substring(0, it - 1)
                        }
                    }

                    saveRightIds(cachedRightIds)
                    Logger2.info(TAG, "==>rightIds:$cachedRightIds")

                    data?.data?.right_packages?.forEach {
                        rightPackageMap[it.code] = it
                    }
                    Logger2.info(TAG, "==>rightPackageMap size:" + rightPackageMap.size)

                    val rightDeliverIds = StringBuilder()

                    // Collects the right codes of every offered package. A code shared by two
                    // packages appears twice.
                    data?.data?.right_packages?.forEach { packageModel ->
                        packageModel.rights?.forEach { model ->
                            rightDeliverIds.append(model.code).append(",")
                        }
                    }

                    // 清空内容，从当前数据中提取新内容
                    activityUnlockRightMap.clear()
                    // Cleared above and refilled only when parsing reaches this point, so a failed
                    // response leaves the old activity unlocks in place.
                    data?.data?.activity_unlock_rights?.forEach {
                        activityUnlockRightMap[it.key] = it.value
                    }
                    cachedDeliverRightIds = rightDeliverIds.toString()
                    rightDeliverIds.length.let {
                        if (it > 0) {
                            cachedDeliverRightIds = cachedDeliverRightIds.substring(0, it - 1)
                        }
                    }

                    saveDeliverRightIds(cachedDeliverRightIds)
                    Logger2.info(TAG, "==>rightDeliverIds:$cachedDeliverRightIds")

                    val rightPackageIds = StringBuilder()

                    // Joins the package codes in response order and trims the trailing comma the
                    // same way as the right ids.
                    data?.data?.right_packages?.forEach { pkg ->
                        rightPackageIds.append(pkg.code).append(",")
                    }

                    cachedPackageRightIds = rightPackageIds.toString()

                    rightPackageIds.length.let {
                        if (it > 0) {
                            cachedPackageRightIds = cachedPackageRightIds.substring(0, it - 1)
                        }
                    }

                    savePackageRightIds(cachedPackageRightIds)
                    Logger2.info(TAG, "==>rightPackageIds:$cachedPackageRightIds")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        } else {
            Logger2.error(TAG, "请求失败")
        }
    }

    /**
     * Compares the parsed server time with the device clock. An empty or null expire_at, or a
     * value that fails to parse, counts as not expired.
     */
    private fun isExpired(expire_at: String?): Boolean {
        try {
            return if (StringUtils.isEmpty(expire_at)) {
                Logger2.error(TAG, "无过期时间")
                false
            } else {
                val dateTime = DateTime(expire_at)
                val serviceTimeMills = dateTime.toCalendar(Locale.getDefault()).timeInMillis
                val localTimeMills = System.currentTimeMillis()
                serviceTimeMills < localTimeMills
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        return false
    }

    /**
     * Returns true for an empty map. It returns false as soon as one package expires after the
     * current time, and true when none does.
     */
    private fun isAllExpired(): Boolean {
        var dateTime: DateTime
        var mills: Long
        val currentMills = System.currentTimeMillis()
        userRightMap.entries.forEach {
            dateTime = DateTime(it.value.expire_at)
            mills = dateTime.toCalendar(Locale.getDefault()).timeInMillis
            if (mills > currentMills) {
                return false
            }
        }
        return true
    }

    /**
     * Only status 2 or 3 can be raised to 1. This happens when the config group
     * "female_health"/"right_default_status" has the right code set to true, or
     * activityUnlockRightMap marks it. For example, status 3 for code x with config {"x":true}
     * gives 1, while status 4 is returned as is.
     */
    private fun getDefaultRightStatus(status: Int, right_code: String?): Int {
        if (status == 2 || status == 3) {
            val andWatchConfig = ConfigCenterImpl.getInstance()
            val defaultStatusJson =
                andWatchConfig?.getGroupJson(
                    AppContextHolder.getContext(),
                    "female_health",
                    "right_default_status"
                )
            val hasDefaultRight = defaultStatusJson != null && defaultStatusJson.has(right_code) &&
                    right_code?.let { defaultStatusJson.getBoolean(it) } == true
            val hasActivityRight = activityUnlockRightMap[right_code] ?: false
            return if (hasDefaultRight || hasActivityRight) {
                1
            } else {
                status
            }
        }
        return status
    }

    /**
     * True only when the "female_health"/"right_entrance" config exists, contains the code and
     * holds true for it. A null code gives false.
     */
    private fun isRightEntranceEnabled(right_code: String?): Boolean {
        val andWatchConfig = ConfigCenterImpl.getInstance()
        val uriJson =
            andWatchConfig?.getGroupJson(
                AppContextHolder.getContext(),
                "female_health",
                "right_entrance"
            )
        return uriJson != null && uriJson.has(right_code) && right_code?.let {
            uriJson.getBoolean(
                it
            )
        } == true
    }

    override fun isCanShowPremium(
        packageCode: String?,
        rightCode: String?,
        callBack: ListenerCallback2<Pair<Boolean, Boolean>>
    ) {
        Logger2.info(TAG, "==>isCanShowPremium")
        // Huawei builds answer (false, false) at once without loading data.
        if (huaweiApp) {
            callBack.call(Pair(false, false))
            return
        }
        checkPremiumData(VerifyResultCallback(callBack, packageCode, rightCode))
    }

    /**
     * Any one of three sources grants the right: the offered package lists the code, the entrance
     * config enables it, or an activity unlocked it. A null packageCode is looked up as the key
     * "null".
     */
    override fun hasPremiumRight(packageCode: String?, rightCode: String?): Boolean {
        if (huaweiApp) {
            // 不支持华为
            return false
        }

        synchronized(lock) {
            val isHasPackageRight =
                rightPackageMap.containsKey("" + packageCode) && rightPackageMap["" + packageCode]?.rights?.find { it.code == rightCode || it.code == "" + rightCode } != null
            // 根据权益入口配置，判断本地是否需要显示入口
            val isHasPackageRightEntranceEnabled = isRightEntranceEnabled(rightCode)
            // 活动解锁的权益
            val hasActivityRight = activityUnlockRightMap[rightCode] ?: false
            return isHasPackageRight || isHasPackageRightEntranceEnabled || hasActivityRight
        }
    }

    /**
     * Whether the user holds the package and it has not expired (false on Huawei builds).
     */
    fun isPremium(packageCode: String?): Boolean {
        if (huaweiApp) {
            return false
        }
        synchronized(lock) {
            // A package the user does not hold returns false before the expiry check.
            val packageModel = userRightMap["" + packageCode] ?: return false
            return !isExpired(packageModel.expire_at)
        }
    }

    /**
     * The status is derived as follows: 1 where the code logs a hit, 2 where the right or package
     * is not found, 3 on expiry and 4 on trial. Each result then passes through
     * getDefaultRightStatus, which can raise 2 or 3 to 1.
     */
    override fun getUserRightStatus(packageCode: String?, rightCode: String?): Int {
        if (isHuaweiApp()) {
            return getDefaultRightStatus(
                2,
                rightCode
            )
        }

        synchronized(lock) {
            Logger2.info(TAG, "getUserRightStatus packageCode：$packageCode rightCode：$rightCode")

            val packageModel = userRightMap["" + packageCode]
            if (packageModel != null) {
                val rightModel =
                    packageModel.rights?.find { it.code == rightCode.toString() || it.code == rightCode }
                if (rightModel == null) {
                    Logger2.error(
                        TAG,
                        "==>can not find model in user_all_rights package rights,return NO"
                    )
                    return getDefaultRightStatus(
                        2,
                        rightCode
                    )
                }
                Logger2.info(TAG, "==>right_type:" + rightModel.right_type)
                // For a temporary subscription right, a positive tmp_amount gives 1 before any
                // expiry check. Only when tmp_amount is zero or less does the right's own
                // expire_at decide between 3 and 1.
                return if (rightModel.isDingYueTemp()) {
                    if (rightModel.tmp_amount > 0) {
                        Logger2.info(TAG, "==>hit TEMP PREMIUM!! tmp_amount:" + rightModel.tmp_amount)
                        getDefaultRightStatus(
                            1,
                            rightCode
                        )
                    } else {
                        if (isExpired(rightModel.expire_at)) {
                            Logger2.error(TAG, "==>expired expire_at:" + rightModel.expire_at)
                            getDefaultRightStatus(
                                3,
                                rightCode
                            )
                        } else {
                            Logger2.info(TAG, "==>hit TEMP PREMIUM!! expire_at:" + rightModel.expire_at)
                            getDefaultRightStatus(
                                1,
                                rightCode
                            )
                        }
                    }
                } else if (isExpired(packageModel.expire_at)) {
                    Logger2.error(
                        TAG,
                        "==>expired rightModel.expire_at:" + rightModel.expire_at + " packageModel.expire_at:" + packageModel.expire_at
                    )
                    getDefaultRightStatus(
                        3,
                        rightCode
                    )
                } else {
                    if (packageModel.on_trial) {
                        Logger2.info(TAG, "==>hit on_trial!!")
                        getDefaultRightStatus(
                            4,
                            rightCode
                        )
                    } else {
                        Logger2.info(TAG, "==>hit STATUS_PACKAGE_RIGHT_ENABLE!!")
                        getDefaultRightStatus(
                            1,
                            rightCode
                        )
                    }
                }
            } else {
                Logger2.error(TAG, "==>can not find model in user_all_rights,return NO")
                return getDefaultRightStatus(
                    2,
                    rightCode
                )
            }
        }
    }

    /**
     * Answers (true, status) after data is ready, or (false, 0) on failure. The callback arrives
     * on the IO thread used by checkPremiumData.
     */
    override fun getUserRightStatusAsync(
        packageCode: String?,
        rightCode: String?,
        callBack: ListenerCallback2<Pair<Boolean, Int>>?
    ) {
        Logger2.info(TAG, "==>getUserRightStatus")
        checkPremiumData(
            UnlockResultCallback(callBack, packageCode, rightCode)
        )
    }

    /**
     * Returns the in-memory string when non-empty. Otherwise it reads FileStorage once per
     * process, under the current user's key; if the stored value is empty, later calls return ""
     * without reading again.
     */
    override fun getDeliverRightIds(): String {
        if (cachedDeliverRightIds.isNotEmpty()) return cachedDeliverRightIds
        if (!deliverRightIdsLoaded) {
            cachedDeliverRightIds =
                FileStorage.getString(
                    buildUserKey("userDeliverRights"),
                    AppContextHolder.getContext()
                ) ?: ""
            deliverRightIdsLoaded = true
        }
        return cachedDeliverRightIds
    }

    /**
     * Same lookup order as getDeliverRightIds: the cached string first, then a single FileStorage
     * read under the user-specific "userRights" key.
     */
    override fun getRightIds(): String {
        if (cachedRightIds.isNotEmpty()) return cachedRightIds
        if (!rightIdsLoaded) {
            cachedRightIds = FileStorage.getString(
                buildUserKey("userRights"),
                AppContextHolder.getContext()
            ) ?: ""
            rightIdsLoaded = true
        }
        return cachedRightIds
    }

    /**
     * Same lookup order for the package code list, stored under the user-specific
     * "userPackageRights" key.
     */
    override fun getPackageRightIds(): String {
        if (cachedPackageRightIds.isNotEmpty()) return cachedPackageRightIds
        if (!packageRightIdsLoaded) {
            cachedPackageRightIds =
                FileStorage.getString(
                    buildUserKey("userPackageRights"),
                    AppContextHolder.getContext()
                ) ?: ""
            packageRightIdsLoaded = true
        }
        return cachedPackageRightIds
    }

    private fun saveRightIds(rightIds: String) {
        // The value is written under a key built from the current user id, so each account on the
        // device keeps its own list.
        FileStorage.putString(buildUserKey("userRights"), "" + rightIds, AppContextHolder.getContext())
    }

    private fun saveDeliverRightIds(rightDeliverIds: String) {
        FileStorage.putString(
            buildUserKey("userDeliverRights"),
            "" + rightDeliverIds,
            AppContextHolder.getContext()
        )
    }

    private fun savePackageRightIds(rightPackageIds: String) {
        FileStorage.putString(
            buildUserKey("userPackageRights"),
            "" + rightPackageIds,
            AppContextHolder.getContext()
        )
    }


    /**
     * Appends the current user id to the key; for example, "userRights" with user id 42 becomes
     * "userRights42".
     */
    private fun buildUserKey(key: String): String {
        return key + FrameworkClient.getInstance().userId
    }

    /**
     * Reads userRightMap without the lock. Huawei builds are never eligible. A package the user
     * does not hold, or one whose used_trial is false, allows a trial.
     */
    fun canTrial(packageCode: String): Boolean {
        if (huaweiApp) {
            // 华为设备不参与试用
            return false
        }

        return if (userRightMap.containsKey(packageCode)) {
            val item = userRightMap[packageCode]
            item == null || !item.used_trial
        } else {
            // 之前数据为空表示：可试用
            true
        }
    }

    /**
     * Huawei builds get true at once on the caller's thread. Otherwise the answer comes on an IO
     * thread: true without any request when data is present, or the outcome of the shared lazy
     * request when both maps are empty.
     */
    override fun checkPremiumData(callBack: ResultCallback?) {
        Logger2.info(TAG, "====>checkPremiumData")

        if (huaweiApp) {
            callBack?.onResult(true)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            if (isDataEmpty()) {
                Logger2.error(TAG, "isEmpty updatePremiumData")
                // Every caller that reaches the same lazy job waits for one shared request. It is
                // then replaced, so a later empty check triggers a new request instead of reusing
                // the old outcome.
                val isSuccess = requestDeferred.await()
                requestDeferred = createRequestDeferred()
                if (isSuccess) {
                    Logger2.error(TAG, "isEmpty请求数据成功")
                    callBack?.onResult(true)
                } else {
                    Logger2.error(TAG, "isEmpty请求数据失败，直接返回")
                    callBack?.onResult(false)
                }
            } else {
                Logger2.error(TAG, "isNotEmpty无需要请求数据")
                callBack?.onResult(true)
            }
        }
    }

    override fun getPremiumData(callback: DataCallback<PremiumModel>?) {
        super.getPremiumData(callback)
        Logger2.info(TAG, "==>getPremiumData")
        // The caller receives a snapshot PremiumModel, built under lock, once data is ready.
        checkPremiumData(PremiumModelCallback(callback))
    }

    fun getPackageChannels(packageCode: String?, callBack: DataCallback<List<SubscribeSku>>?) {
        Logger2.info(TAG, "==>getPackageChannels SKU")
        try {
            checkPremiumData(PackageChannelSkuCallback(packageCode, callBack))
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    fun getPackageSkus(callback: IConsumer<List<SubscribeSku>>) {
        // Uses the fixed package code "quavolix1.5-1". The consumer is called on the main thread
        // and only with a non-empty list; on empty or failed loads it is never called.
        getPackageChannels("quavolix1.5-1", DataCallback { skuList ->
            runOnMain {
                if (!skuList.isNullOrEmpty()) {
                    callback.accept(skuList)
                }
            }
        })
    }

    /**
     * Pairs the loaded SKU list with the channels built from it. Like getPackageSkus, this never
     * answers when no SKUs are found.
     */
    fun getChannelsWithSku(callback: IConsumer<Pair<List<SubscribeSku>, List<PremiumChannelWithSkuEntry>>>) {
        getPackageSkus(
            IConsumer { skuList ->
                val channels = buildChannelsWithSku(skuList)
                callback.accept(skuList to channels)
            }
        )
    }

    /**
     * Keeps each visible channel of the fixed package whose channel_object_id equals a SKU id, in
     * channel order. It reads rightPackageMap without the lock and returns an empty list when the
     * package or the SKUs are missing.
     */
    fun buildChannelsWithSku(skus: List<SubscribeSku>?): List<PremiumChannelWithSkuEntry> {
        val channelWithSkuList = ArrayList<PremiumChannelWithSkuEntry>()
        rightPackageMap["quavolix1.5-1"]?.channels?.forEach { channel ->
            skus?.forEach { sku ->
                if (sku.id == channel.channel_object_id && channel.visible) {
                    channelWithSkuList.add(PremiumChannelWithSkuEntry(channel, sku))
                }
            }
        }
        return channelWithSkuList
    }

    /**
     * True only when the fixed package has a channel with the entry's channel_object_id and that
     * channel's show_promotion is set.
     */
    fun isShowPromotion(entry: SubscribePayDataManager.SubUnlockEntry?): Boolean {
        if (entry == null) {
            return false
        }
        val channel =
            rightPackageMap["quavolix1.5-1"]?.channels?.find { it.channel_object_id == entry.channel_object_id }
        return channel != null && channel.show_promotion
    }

    /**
     * Returns (false, null) for an unknown package. Otherwise it returns true with the channel
     * object ids, limited to visible channels unless isOnlyShow is false.
     */
    internal fun getPackageChannelIds(
        packageCode: String,
        isOnlyShow: Boolean = true
    ): Pair<Boolean,ArrayList<String>?> {

        synchronized(lock) {
            if (!rightPackageMap.containsKey(packageCode)) {
                return Pair(false, null)
            }
            val channelIdList = ArrayList<String>()
            val channelList = rightPackageMap[packageCode]?.channels
            channelList?.let {
                for (channelModel in channelList) {
                    if (isOnlyShow) {
                        if(channelModel.visible) {
                            channelIdList.add(channelModel.channel_object_id)
                        }
                    } else {
                        channelIdList.add(channelModel.channel_object_id)
                    }
                }
            }
            return Pair(true, channelIdList)
        }

    }

    fun setHuaweiApp(isHuaweiApp: Boolean) {
        huaweiApp = isHuaweiApp
    }

    fun isHuaweiApp(): Boolean {
        return huaweiApp
    }

    override fun handleAfterFinishTempPremium(
        packageCode: String?,
        rightCode: String?,
        group_id: Int?,
        package_id: Int?,
        uniq_id: String?,
        right_type: String?,
        tmp_type: Int?,
        consume: Boolean,
        callback: PremiumCallback?
    ) {
        super.handleAfterFinishTempPremium(
            packageCode, rightCode, group_id, package_id, uniq_id, right_type, tmp_type, consume, callback
        )
        Logger2.info(TAG, "==>handleAfterFinishTempPremium packageCode:$packageCode rightCode:$rightCode")
        // Runs the finish coroutine on GlobalScope IO, so it keeps running after the calling
        // screen goes away.
        GlobalScope.launch(
            Dispatchers.IO,
            block = {
                FinishTempPremiumCoroutine(
                    rightCode, group_id, package_id, uniq_id, right_type, tmp_type, consume, packageCode, callback
                ).run()
            }
        )
    }

    /**
     * Always calls initPremiumData with update = true. That replaces the init job, and the
     * PremiumEventCallback posts a PurchaseInfo of the given type only when isSendEvent is true
     * and the refresh succeeds.
     */
    fun updatePremiumData(
        type: Int,
        isSendEvent: Boolean = true,
        callback: ResultCallback? = null,
        purchaseToken: String? = ""
    ) {
        Logger2.info(TAG, "==>updatePremiumData更新")
        initPremiumData(true, PremiumEventCallback(isSendEvent, purchaseToken, type, callback))
    }

    override fun handleConsumeTempPremium(
        packageCode: String?,
        rightCode: String?,
        callback: ResultCallback?
    ) {
        super.handleConsumeTempPremium(packageCode, rightCode, callback)
        Logger2.info(
            TAG,
            "==>handleConsumeTempPremium 消费临时权益 packageCode:$packageCode rightCode:$rightCode"
        )
        // The consumption waits for checkPremiumData, so it uses the right_type of the loaded user
        // right.
        checkPremiumData(ConsumeTempPremiumCallback(packageCode, callback, rightCode))
    }

    private fun consumeTempPremium(
        packageCode: String?,
        rightCode: String?,
        right_type: String?,
        callback: ResultCallback?
    ) {
        super.handleConsumeTempPremium(packageCode, rightCode, callback)
        // Consumption runs on GlobalScope IO through ConsumeRightCoroutine with the right type
        // found in the user data.
        GlobalScope.launch(
            Dispatchers.IO,
            block = { ConsumeRightCoroutine(rightCode, right_type, callback, packageCode).run() }
        )
    }

    override fun handleRightCheck(right_code: String?, callback: ResultCallback?) {
        super.handleRightCheck(right_code, callback)
        Logger2.info(TAG, "==>handleRightCheck right_code:$right_code")
        // The check runs on GlobalScope IO, and the callback is handed to CheckRightCoroutine.
        GlobalScope.launch(
            Dispatchers.IO,
            block = { CheckRightCoroutine(right_code, callback).run() }
        )
    }

    override fun handlePremiumItemClick(
        packageCode: String?,
        rightCode: String?,
        payParams: SubscribePayParams?,
        exsParams: SubscribeExsParams?,
        callback: PremiumCallback?
    ) {
        super.handlePremiumItemClick(packageCode, rightCode, payParams, exsParams, callback)
        Logger2.info(TAG, "==>handlePremiumItemClick")
        // The activity handed on is the top activity only when it is a BaseActivity; otherwise it
        // is null.
        var activity: BaseActivity? = null
        val foregroundActivity = QuavolixWatcher.getInstance().getActivityWatcher().getTopActivity()
        if (foregroundActivity is BaseActivity) {
            activity = foregroundActivity
        }

        // display_key is set to the right code, or to "" when there is none, before the click is
        // handled.
        payParams?.display_key = rightCode ?: ""
        checkPremiumData(
            PremiumItemClickHandler(
                packageCode, rightCode, callback, activity, payParams, exsParams
            )
        )
    }

    /**
     * True only when both maps are empty. A response with packages but no user rights still counts
     * as loaded.
     */
    fun isDataEmpty(): Boolean {
        return userRightMap.isEmpty() && rightPackageMap.isEmpty()
    }

    /**
     * super always runs first. A signed-out user returns without any callback, a repeated
     * non-update call returns once inited is set, and Huawei builds also return without calling
     * back, after inited has been set.
     */
    override fun initPremiumData(update: Boolean, callBack: ResultCallback?) {
        super.initPremiumData(update, callBack)

        if (FrameworkClient.getInstance().userId <= 0) {
            Logger2.info(TAG, "未登录，不进行初始化")
            return
        }
        if (!update && inited) {
            return
        }
        inited = true
        Logger2.info(TAG, "==>init or update:$update isInited:$inited")
        if (huaweiApp) {
            return
        }
        refreshPremium(update, callBack)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIdentityEvent(event: ToggleEvent) {
        Logger2.info(TAG, "==>IdentifyEvent updatePremiumData")
        updatePremiumData(PremiumState.identityType())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVirtualLoginEvent(event: MapMessage) {
        Logger2.info(TAG, "==>VirtualIdEvent init")
        updatePremiumData(PremiumState.loginType())
    }

    /**
     * Answers an async right-status query once premium data is ready: (true, status) on success,
     * (false, 0) when the data could not be loaded.
     */
    private class UnlockResultCallback(
        private val callback: ListenerCallback2<Pair<Boolean, Int>>?,
        private val packageCode: String?,
        private val rightCode: String?
    ) : ResultCallback {
        override fun onResult(result: Boolean) {
            if (result) {
                callback?.call(Pair(true, getUserRightStatus(packageCode, rightCode)))
            } else {
                callback?.call(Pair(false, 0))
            }
        }
    }

    /**
     * Hands the loaded rights to the caller as a [PremiumModel]; empty maps when loading failed.
     */
    private class PremiumModelCallback(private val callback: DataCallback<PremiumModel>?) : ResultCallback {
        override fun onResult(result: Boolean) {
            val model = if (result) {
                // The maps are copied under lock so a concurrent parse cannot change the model
                // while it is built.
                synchronized(lock) {
                    PremiumModel(true, userRightMap.toMap(), rightPackageMap.toMap())
                }
            } else {
                PremiumModel(false, emptyMap(), emptyMap())
            }
            callback?.onResult(model)
        }
    }

    /**
     * Loads the SKUs of a package's visible channels once premium data is ready; null when the
     * data or the package is missing.
     */
    private class PackageChannelSkuCallback(
        private val packageCode: String?,
        private val callback: DataCallback<List<SubscribeSku>>?
    ) : ResultCallback {
        override fun onResult(result: Boolean) {
            if (!result) {
                callback?.onResult(null)
                return
            }
            val skuIds = synchronized(lock) {
                // The package's SKU ids come from a locked snapshot; the SKU lookup itself runs
                // outside the lock.
                PremiumModel(true, userRightMap.toMap(), rightPackageMap.toMap()).getSkuIds("$packageCode")
            }
            if (skuIds.isEmpty()) {
                callback?.onResult(null)
                return
            }
            SubscribeSkuDataManager.getSubscribeSkus(skuIds) { list ->
                callback?.onResult(list)
            }
        }
    }

    /**
     * Consumes a temporary right once premium data is ready, with the consume type of the user's
     * right; reports false when the data is missing or the user does not hold the right.
     */
    private class ConsumeTempPremiumCallback(
        private val packageCode: String?,
        private val callback: ResultCallback?,
        private val rightCode: String?
    ) : ResultCallback {
        override fun onResult(result: Boolean) {
            if (!result) {
                callback?.onResult(false)
                return
            }
            val rightType = synchronized(lock) {
                // Takes the last matching right, the same rule consumeRight applies, and reads its
                // right_type. A missing package or right gives null.
                userRightMap["$packageCode"]?.rights?.lastOrNull { it.code == "$rightCode" || it.code == rightCode }?.right_type
            }
            if (rightType == null) {
                Logger2.debug(TAG, "不包含此权益")
                callback?.onResult(false)
                return
            }
            consumeTempPremium(packageCode, rightCode, rightType, callback)
        }
    }
}
