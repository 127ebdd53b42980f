package com.oblatia.premium

import android.annotation.SuppressLint
import android.app.Activity
import android.util.ArrayMap
import callback.DataCallback
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.velmefen.seeyou.model.premium.PremiumData
import com.velmefen.seeyou.model.premium.PremiumRightPackageEntity
import com.velmefen.seeyou.model.premium.PremiumUserRightEntity
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.google_pay.GooglePayController2
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePayDataManager
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku
import com.oblatia.app.common.event.MapMessage
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.framework.io.FileStorage
import com.oblatia.framework.meetyouwatcher.QuavolixWatcher
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.framework.ui.kotlincore.LifeWatcher
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import com.oblatia.sdk.wrapper.activity.BaseActivity
import com.melnerix.callbacks.SimpleActivityLifecycleCallbacks
import com.melnerix.ifunctions.IConsumer
import app.event2.ToggleValue as ToggleEvent
import framework.AppContextHolder
import app.FrameworkClient
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import listener.Callback2
import logger.PremiumLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import app.billing.PremiumState

@SuppressLint("ConcatenateStringAtLog")
object PremiumController : PremiumService() {
    private val TAG = "PremiumController"
    private val lock = Any()

    private var userRightMap = ArrayMap<String, PremiumUserRightEntity>()
    private var rightPackageMap = ArrayMap<String, PremiumRightPackageEntity>()

    private var activityUnlockRightMap = ArrayMap<String, Boolean>()

    private var callbackHandled = AtomicBoolean(false)
    private var huaweiApp = false

    private var premiumHelper: PremiumHelper? = null
    private var premiumManager: PremiumManager? = null
    private var inited = false

    private var rightIdsLoaded = false
    private var packageRightIdsLoaded = false
    private var deliverRightIdsLoaded = false
    private var cachedRightIds: String = ""
    private var cachedPackageRightIds: String = ""
    private var cachedDeliverRightIds: String = ""

    private val activityLifecycleCallbacks = object : SimpleActivityLifecycleCallbacks() {
        override fun onActivityDestroyed(activity: Activity) {
            super.onActivityDestroyed(activity)
            PremiumLogger.log(
                "onActivityDestroyed activity=" + activity + ",premiumHelper.hostActivity=" + premiumHelper?.hostActivity
            )
            if (premiumHelper != null) {
                // 宿主页面销毁时释放 PremiumHelper
                if (premiumHelper?.hostActivity == activity) {
                    // The helper is released only when its own host activity is destroyed. When a
                    // SubscribePayActivity is destroyed, the helper is only told that the pay page
                    // is no longer showing.
                    premiumHelper?.destroy()
                    premiumHelper = null
                } else if (activity.javaClass.simpleName == "SubscribePayActivity") {
                    premiumHelper?.setPayPageShowing(false)
                }
            }
        }
    }

    private var requestDeferred: Deferred<Boolean> = createRequestDeferred()

    init {
        // This object lives for the whole process, so this registration is never undone.
        EventBus.getDefault().register(this)
        // 帐号变化
        ExtendOperationDispatcher.getInstance().addListener { change: Int, `object`: Any ->
            this.onAccountEvent(change, `object`)
        }
        // 提前初始化 SubscribePayDataManager
        SubscribePayDataManager
        loadPremiumOnStart()
    }

    /**
     * Built with LAZY start, so nothing runs until the first await in checkPremiumData.
     */
    private fun createRequestDeferred(): Deferred<Boolean> {
        return GlobalScope.async(start = CoroutineStart.LAZY) {
            requestData2()
        }
    }

    private fun loadPremiumOnStart() {
        // Runs on the main thread with isSendEvent false, so the refresh at startup posts no
        // update event.
        LifeWatcher.onMain {
            updatePremiumData(PremiumState.appStartType(), false, null, null)
        }
    }

    private fun onAccountEvent(change: Int, `object`: Any?) {
        when (change) {
            // 退出登录
            -12440 -> {
                // 退出登录清数据，走初始化流程
                callbackHandled.set(false)
                // Logout clears the maps, but the cached id strings and their loaded flags are
                // left as they are.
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

    private fun getPremiumManager(): PremiumManager? {
        if (premiumManager == null) {
            premiumManager = PremiumManager()
        }
        return premiumManager
    }

    private fun requestData2(): Boolean {
        Logger2.info("PremiumController：GooglePayController", "requestData()")
        val premiumManager = getPremiumManager()
        // The network query runs outside the lock so readers of the maps are not blocked while it
        // waits. Only the parse and rebuild of the maps happen under the lock.
        val res = premiumManager?.queryRightInfo()

        synchronized(lock) {
            parsePremiumData(res)
            FrameworkClient.getInstance().realUserId
            // 如果用户没有权益或权益均已过期，则请求 Google 是否有未处理的订单
            if ((userRightMap.isEmpty() || isAllExpired()) && FrameworkClient.getInstance().realUserId > 0)
                GooglePayController2.queryPurchases(
                    WeakReference(Callback2<Pair<BillingResult, List<Purchase>>> { result ->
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
                        // compareAndSet lets only one non-empty purchase result reach
                        // handlePurchase per session. The flag is reset to false only on login and
                        // logout in onAccountEvent.
                        if (!result.second.isNullOrEmpty() && callbackHandled.compareAndSet(false, true)) {
                            GlobalScope.launch(Dispatchers.IO) {
                                GooglePayPurchaseHandler.handlePurchase(result.first, null, WeakReference(null))
                            }
                        }
                    })
                )
            return res != null && res.isSuccess
        }
    }

    fun clearCaches() {
        userRightMap.clear()
        rightPackageMap.clear()
    }

    fun parsePremiumData(res: HttpResult<Any>?) {
        if (res != null && res.isSuccess && res.result != null) {
            val resultData = res.result.toString()
            Logger2.info(TAG, "请求结果：$resultData")
            if (StringUtils.isNotEmpty(resultData)) {
                // The maps are cleared only once a non-empty successful result has arrived, so a
                // failed request keeps the previous data. If Gson then throws, the maps stay
                // cleared, and checkPremiumData will request again on its next call.
                clearCaches()
                try {
                    val data = Gson().fromJson(resultData, PremiumData::class.java)

                    val rightIds = StringBuilder()

                    data?.data?.user_all_rights?.forEach { right ->
                        userRightMap[right.package_code.toString()] = right
                        right.rights?.forEach { model ->
                            rightIds.append(model.code).append(",")
                        }
                    }
                    Logger2.info(TAG, "==>userRightMap size:" + userRightMap.size)
                    cachedRightIds = rightIds.toString()
                    // Drops the trailing comma. For codes a and b the builder holds "a,b," (length
                    // 4) and substring(0, 3) gives "a,b". With no codes the value stays "".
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

                    data?.data?.right_packages?.forEach { packageModel ->
                        packageModel.rights?.forEach { model ->
                            rightDeliverIds.append(model.code).append(",")
                        }
                    }

                    // 清空内容，从当前数据中提取新内容
                    activityUnlockRightMap.clear()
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

    private fun isExpired(expire_at: String?): Boolean {
        try {
            // A missing expire_at counts as not expired, and so does one that fails to parse,
            // through the catch below.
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

    private fun isAllExpired(): Boolean {
        var dateTime: DateTime
        var mills: Long
        val currentMills = System.currentTimeMillis()
        userRightMap.entries.forEach {
            // Unlike isExpired, a malformed expire_at throws out of this loop. In Joda a null
            // value means now, so an entry without a date is treated as expired.
            dateTime = DateTime(it.value.expire_at)
            mills = dateTime.toCalendar(Locale.getDefault()).timeInMillis
            // Returns false as soon as any package expires in the future. It is true only when
            // every package has expired, or the map is empty.
            if (mills > currentMills) {
                return false
            }
        }
        return true
    }

    private fun getDefaultRightStatus(status: Int, right_code: String?): Int {
        // Only status 2 (no right) and status 3 (expired) can be raised to 1 (enabled), by a true
        // entry in the right_default_status config or by an activity unlock. Statuses 1 and 4 pass
        // through unchanged.
        if (status == 2 || status == 3) {
            val andWatchConfig = ConfigCenterImpl.getInstance()
            val defaultStatusJson =
                andWatchConfig?.getGroupJson(
                    AppContextHolder.getContext(),
                    "female_health",
                    "right_default_status"
                )
            // has() is checked first because getBoolean on a missing key would throw.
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
        callBack: Callback2<Pair<Boolean, Boolean>>
    ) {
        Logger2.info(TAG, "==>isCanShowPremium")
        if (huaweiApp) {
            callBack.call(Pair(false, false))
            return
        }
        checkPremiumData(VerifyResultCallback(callBack, packageCode, rightCode))
    }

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
            // Any one source is enough: the right being listed in the package, the right_entrance
            // config, or an activity unlock.
            return isHasPackageRight || isHasPackageRightEntranceEnabled || hasActivityRight
        }
    }

    override fun getUserRightStatus(packageCode: String?, rightCode: String?): Int {
        // Huawei builds still go through getDefaultRightStatus, so config and activity unlocks can
        // grant a right there too.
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
                // A temporary right with tmp_amount above 0 is enabled whatever its expiry.
                // Otherwise its own expire_at decides. Non-temporary rights use the package's
                // expire_at instead.
                return if (rightModel.isDingYueTemp) {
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
                    // A package on trial reports 4 rather than 1, even though it is not expired.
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

    override fun getUserRightStatusAsync(
        packageCode: String?,
        rightCode: String?,
        callBack: Callback2<Pair<Boolean, Int>>?
    ) {
        Logger2.info(TAG, "==>getUserRightStatus")
        checkPremiumData(
            UnlockResultCallback(callBack, packageCode, rightCode)
        )
    }

    override fun getDeliverRightIds(): String {
        // Lookup order: the in-memory value, then the per-user file, read at most once per
        // process. A stored empty value leaves "" and is not read again.
        if (cachedDeliverRightIds.isNotEmpty()) return cachedDeliverRightIds
        if (!deliverRightIdsLoaded) {
            cachedDeliverRightIds =
                FileStorage.getString(
                    buildUserKey("userDeliverRights"),
                    AppContextHolder.getContext()
                )
            deliverRightIdsLoaded = true
        }
        return cachedDeliverRightIds
    }

    override fun getRightIds(): String {
        if (cachedRightIds.isNotEmpty()) return cachedRightIds
        if (!rightIdsLoaded) {
            cachedRightIds = FileStorage.getString(
                buildUserKey("userRights"),
                AppContextHolder.getContext()
            )
            rightIdsLoaded = true
        }
        return cachedRightIds
    }

    override fun getPackageRightIds(): String {
        if (cachedPackageRightIds.isNotEmpty()) return cachedPackageRightIds
        if (!packageRightIdsLoaded) {
            cachedPackageRightIds =
                FileStorage.getString(
                    buildUserKey("userPackageRights"),
                    AppContextHolder.getContext()
                )
            packageRightIdsLoaded = true
        }
        return cachedPackageRightIds
    }

    private fun saveRightIds(rightIds: String) {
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


    private fun buildUserKey(key: String): String {
        // The key is scoped per user. For example, "userRights" with userId 123 gives
        // "userRights123", so accounts do not see each other's ids.
        return key + FrameworkClient.getInstance().userId
    }

    fun canTrial(packageCode: String): Boolean {
        if (huaweiApp) {
            // 华为设备不参与试用
            return false
        }

        // An unknown package, or a null entry, counts as trial available. A known package allows a
        // trial only while used_trial is false.
        return if (userRightMap.containsKey(packageCode)) {
            val item = userRightMap[packageCode]
            item == null || !item.used_trial
        } else {
            // 之前数据为空表示：可试用
            true
        }
    }

    override fun checkPremiumData(callBack: ResultCallback?) {
        Logger2.info(TAG, "====>checkPremiumData")

        // Huawei builds report success at once and never request data.
        if (huaweiApp) {
            callBack?.onResult(true)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            // Data is requested only when both maps are empty. Any cached package or right counts
            // as loaded, even if it is stale.
            if (isDataEmpty()) {
                Logger2.error(TAG, "isEmpty updatePremiumData")
                // Callers that arrive while a request is running await the same lazy Deferred, so
                // they share one network request. Once it finishes, the Deferred is replaced with
                // a fresh lazy one; a completed Deferred would otherwise return its old result
                // forever and never request again.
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
        getPackageChannels("quavolix1.5-1") { skuList ->
            LifeWatcher.onMain {
                // An empty or null SKU list never reaches callback, so the consumer is not called
                // at all in that case.
                if (!skuList.isNullOrEmpty()) {
                    callback.accept(skuList)
                }
            }
        }
    }

    fun getChannelsWithSku(callback: IConsumer<Pair<List<SubscribeSku>, List<PremiumChannelWithSkuEntry>>>) {
        getPackageSkus(
            IConsumer { skuList ->
                val channels = buildChannelsWithSku(skuList)
                callback.accept(skuList to channels)
            }
        )
    }

    fun buildChannelsWithSku(skus: List<SubscribeSku>?): List<PremiumChannelWithSkuEntry> {
        val channelWithSkuList = ArrayList<PremiumChannelWithSkuEntry>()
        // Only visible channels whose channel_object_id matches a SKU id are kept. Every pair is
        // compared, and the result follows the channel order.
        rightPackageMap["quavolix1.5-1"]?.channels?.forEach { channel ->
            skus?.forEach { sku ->
                if (sku.id == channel.channel_object_id && channel.visible) {
                    channelWithSkuList.add(PremiumChannelWithSkuEntry(channel, sku))
                }
            }
        }
        return channelWithSkuList
    }

    fun isShowPromotion(entry: SubscribePayDataManager.SubUnlockEntry?): Boolean {
        if (entry == null) {
            return false
        }
        val channel =
            rightPackageMap["quavolix1.5-1"]?.channels?.find { it.channel_object_id == entry.channel_object_id }
        return channel != null && channel.show_promotion
    }

    internal fun getPackageChannelIds(
        packageCode: String,
        isOnlyShow: Boolean = true
    ): Pair<Boolean,ArrayList<String>?> {

        synchronized(lock) {
            // first is false when the package is unknown. It is true with a list that may be empty
            // when the package exists but has no channels, or, with isOnlyShow, no visible
            // channels.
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
        GlobalScope.launch(
            Dispatchers.IO,
            block = FinishTempPremiumCoroutine(
                rightCode, group_id, package_id, uniq_id, right_type, tmp_type, consume, packageCode, callback
            )
        )
    }

    fun updatePremiumData(
        type: Int,
        isSendEvent: Boolean = true,
        callback: ResultCallback? = null,
        purchaseToken: String? = ""
    ) {
        Logger2.info(TAG, "==>updatePremiumData更新")
        initPremiumData(true, UpdatePremiumCallback(isSendEvent, purchaseToken, type, callback))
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
        checkPremiumData(ConsumeRightCoroutine(packageCode, callback, rightCode))
    }

    private fun consumeTempPremium(
        packageCode: String?,
        rightCode: String?,
        right_type: String?,
        callback: ResultCallback?
    ) {
        super.handleConsumeTempPremium(packageCode, rightCode, callback)
        GlobalScope.launch(
            Dispatchers.IO,
            block = ConsumeTempPremiumCoroutine(rightCode, right_type, callback, packageCode)
        )
    }

    override fun handleRightCheck(right_code: String?, callback: ResultCallback?) {
        super.handleRightCheck(right_code, callback)
        Logger2.info(TAG, "==>handleRightCheck right_code:$right_code")
        GlobalScope.launch(
            Dispatchers.IO,
            block = RightCheckCoroutine(right_code, callback)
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
        var activity: BaseActivity? = null
        // The top activity is captured now, before the asynchronous data check. By the time the
        // check completes, a different page may be on top. It stays null when the top page is not
        // a BaseActivity.
        val foregroundActivity = QuavolixWatcher.getInstance().getActivityWatcher().getTopActivity()
        if (foregroundActivity is BaseActivity) {
            activity = foregroundActivity
        }

        // display_key is set to "" rather than left null when rightCode is null.
        payParams?.display_key = rightCode ?: ""
        checkPremiumData(
            PremiumItemClickHandler(
                packageCode, rightCode, callback, activity, payParams, exsParams
            )
        )
    }

    fun isDataEmpty(): Boolean {
        return userRightMap.isEmpty() && rightPackageMap.isEmpty()
    }

    override fun initPremiumData(update: Boolean, callBack: ResultCallback?) {
        super.initPremiumData(update, callBack)

        // When logged out this returns without invoking callBack, so callers waiting on it get no
        // result.
        if (FrameworkClient.getInstance().userId <= 0) {
            Logger2.info(TAG, "未登录，不进行初始化")
            return
        }
        // update=true forces a refresh; without it only the first call does anything. inited is
        // set before the Huawei check, so later non-update calls return early there as well.
        if (!update && inited) {
            return
        }
        inited = true
        Logger2.info(TAG, "==>init or update:$update isInited:$inited")
        if (huaweiApp) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch(block = PremiumRefreshLambda(update, callBack))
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

}
