/*
 * Runs one interstitial ad shown on tab switches, from request through load and display to stock
 * reporting. loadAd checks network, app visibility, the daily show count and a stored timestamp of
 * today's empty response. It then asks CommonManager for ad models and gives the first one to a
 * loader from CalendarTabLoaderFactory, which is kept in baseLoader. dataValid, loadingAd and
 * isMaterialTimeOut all read that loader; showRecordTabInsert shows it on the given Activity,
 * reports stock and releases it. The load path, show path and SDK callbacks share object-level
 * flags, and getValid reads them to pick the code sent through stockReport.
 */
package com.quavolix.crsdk.intl.manager

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi
import app.AppContextHolder
import com.quavolix.crsdk.http.NetCallBack
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.intl.event.InsertAggregateCallBackEvent
import com.quavolix.crsdk.intl.model.InsertAggregateInfo
import com.quavolix.crsdk.intl.model.ModelExt
import com.quavolix.crsdk.intl.openscreen.manager.SplashPreLoadManager
import com.quavolix.crsdk.intl.utils.SystemUtils
import com.quavolix.crsdk.intl.utils.TimeUtils
import com.quavolix.crsdk.manager.CommonManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CRPositionModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.util.CRLogUtils
import com.quavolix.crsdk.util.SPUtil
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.sdk.core.NetworkUtils
import callback.ResultCallback
import org.greenrobot.eventbus.EventBus

/**
 * tab 插屏广告管理类
 *
 * 负责插屏广告的请求、sdk 加载、展示以及库存上报
 */

object InsertAggregateManager : ResultCallback {

    const val TAG = "InsertAggregateManager"

    // 可曝光
    const val sCanExpose = 1

    // 无广告
    const val sNotAd = 9

    // 判断是否sdk未返回广告
    const val sRequestGetAdSDKNotRepose = 2

    // 次数超过当前天次数
    const val sOverCurrentDayTimes = 3

    // 展示插屏
    const val sShowInsert = 4

    // 是否正在请求广告
    var isRequestIng = false

    // resume 时是否需要重新请求广告
    var isUserData = false

    // sdk 加载结果为空
    var sdkLoadEmpty = false

    // sdk 加载是否超时
    var sdkLoadTimeOut = false

    // 记录一下首次数据返回后有数据展示过
    var showFirst = false

    // 是否展示过开屏
    var openScreenShow = false

    // 记录一下插页是否有在显示
    var showInsertAd = false

    var loadShow = false

    // 广告请求是否失败
    var getAdFail = false

    // 记录最近一次请求无广告的时间
    const val InsertAggregateManagerEmptyKey = "InsertAggregateManager_empty_key"

    // 进行请求的瞬间时间毫秒戳 MS
    private var bsStartTime = 0L

    private var bsTime = 0L

    // SDK 加载模型数据
    private var crModel: CRModel? = null

    // 插屏页统计
    private val insertPageId: CR_ID = CR_ID.INIT_CALENDAR_PAGE

    // 插屏统计
    private val tabPosId: CR_ID = CR_ID.INIT_TAB_INSERT

    // SDK加载缓存类
    private var baseLoader: com.quavolix.crsdk.intl.loader.calendar.CalendarTabBaseAdLoader? = null

    private val handler = Handler(Looper.getMainLooper())

    /**
     * crModel is set only in loadGoogleAd, so before the first non-empty response the delay is
     * computed from a null model.
     */
    fun getDelayTime(): Long = ModelExt.showDelayTimeOut(crModel)

    /**
     * Never reported as timed out while a network request is running; with no loader it is false.
     */
    fun isMaterialTimeOut(): Boolean = !isRequestIng && (baseLoader?.isMaterialTimeOut() == true)

    // 是否有可用的广告
    fun dataValid(): Boolean = baseLoader?.isAdAvailable() == true

    // sdk 是否正在加载广告
    private fun loadingAd(): Boolean {
        // False when no loader exists, so loadAd's duplicate guard only counts a loader that is
        // actively loading.
        return baseLoader?.requestIng() == true
    }

    init {
        // Runs on first access of the object and registers it as a tab-change listener;
        // addPageChangeEvent ignores duplicates.
        InsertTabChangeManager.addPageChangeEvent(this)
    }

    /**
     * 当前的tab 对应 AssistPosition
     */
    @JvmStatic
    fun assistPosition(): Int {
        // Home, calendar and chat all map to 1, mine to 2, insights to 3, and any other index
        // falls back to 1.
        var position = InsertTabChangeManager.curPosition
        return when (position) {
            InsertTabChangeManager.TAB_INDEX_HOME -> 1
            InsertTabChangeManager.TAB_INDEX_CALENDAR -> 1
            InsertTabChangeManager.TAB_INDEX_CHAT -> 1
            InsertTabChangeManager.TAB_INDEX_INSIGHTS -> 3
            InsertTabChangeManager.TAB_INDEX_MINE -> 2
            else -> 1
        }
    }

    private fun clickTabStockLogic() {}

    /**
     * 上一个tab 对应 AssistPosition
     */
    @JvmStatic
    fun getPrePosition(): Int {
        // Same mapping as assistPosition, applied to the tab that was current before the last
        // switch.
        var position = InsertTabChangeManager.prePosition
        return when (position) {
            InsertTabChangeManager.TAB_INDEX_HOME -> 1
            InsertTabChangeManager.TAB_INDEX_CALENDAR -> 1
            InsertTabChangeManager.TAB_INDEX_CHAT -> 1
            InsertTabChangeManager.TAB_INDEX_INSIGHTS -> 3
            InsertTabChangeManager.TAB_INDEX_MINE -> 2
            else -> 1
        }
    }

    /**
     * 上报库存埋点
     */
    @JvmStatic
    fun stockReport(valid: Int = 0, assistPosition: Int = 0) {
        // Passes ignoreTab as false, so a report made while the home tab is current is dropped.
        stockReport(valid, assistPosition, false)
    }

    /**
     * 上报库存埋点，ignoreTab 为 true 时首页 tab 也上报
     */
    @JvmStatic
    fun stockReport(valid: Int = 0, assistPosition: Int = 0, ignoreTab: Boolean) {
        CRLogUtils.i(TAG, "stockReport 322  curPosition：${InsertTabChangeManager.curPosition}")
        // Skips home-tab reports unless the caller forces them with ignoreTab.
        if ((InsertTabChangeManager.isMainTab()).and(ignoreTab.not())) {
            return
        }
        // hashCode() here is this object's, the same key given to withlocalKey below, which ties
        // the refresh to the report.
        ViewUtil.addPageAndPosRefresh(insertPageId, tabPosId, hashCode())
        // The interval is added only after loadAd has set bsStartTime; for example, a request
        // started at 1000 ms and reported at 1450 ms gives 450.
        val cRPositionModel =
            CRPositionModel.newBuilder().withPage_id(insertPageId.value())
                .withAssistPosition(assistPosition)
                .withValid(valid)
                .withPos_id(tabPosId.value())
                .withOrdinal("1".toString())
                .withlocalKey(hashCode()).also { model ->
                    if (bsStartTime > 0L) model.withIntervalTime(System.currentTimeMillis() - bsStartTime)
                }.build()

        ViewUtil.stockReport(cRPositionModel)
    }

    /**
     * 标记开屏已展示
     */
    fun addOpenScreenShow() {
        openScreenShow = true
    }

    fun addPageAndPosRefresh() {
    }

    /**
     * 当前插屏广告的库存状态
     */
    fun getValid(): Int {
        // Three branches. If the daily count is reached, the code is 3 when getShowFrom() is
        // nonzero and 4 otherwise. If no failure or empty SDK load is flagged and no empty
        // response is stored for today, the code is 2 while the material is fresh, there is no
        // loader, or a request is running, and 4 once the loader reports a timeout. Every other
        // case gives 9.
        val lastEmptyRequestTimes =
            SPUtil.getSmallParam(InsertAggregateManagerEmptyKey, 0L) as Long
        return if (hasOverCurrentDayTimes()) {
            if (InsertAggregateInfo.getShowFrom() != 0) sOverCurrentDayTimes else sShowInsert
        } else if (!sdkLoadEmpty && !getAdFail &&
            (lastEmptyRequestTimes <= 0 || !TimeUtils.inTodayTime(lastEmptyRequestTimes))
        ) {
            if (!isMaterialTimeOut()) sRequestGetAdSDKNotRepose else sShowInsert
        } else {
            sNotAd
        }
    }

    /**
     * 请求插屏广告
     * 无网络、正在请求、应用不可见、当天次数已满、当天已无广告或已有可用广告时不请求
     */
    fun loadAd() {
        CRLogUtils.i(TAG, "......loadAd")
        // The pending resume reload is cleared on every call, even when a guard below returns
        // early.
        isUserData = false
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            CRLogUtils.i(TAG, "loadAd hasNetWork bad")
            return
        }
        // 刷新的时候 防止重复执行提前return
        if (isRequestIng || loadingAd()) {
            CRLogUtils.i(TAG, "loadAd isRequestIng ing")
            return
        }
        if (!SplashPreLoadManager.appVisitable) {
            CRLogUtils.i(TAG, "loadAd appVisitable ing")
            return
        }
        if (hasOverCurrentDayTimes()) {
            CRLogUtils.i(TAG, "loadAd current day time over")
            return
        }
        val lastEmptyRequestTimes =
            SPUtil.getSmallParam(InsertAggregateManagerEmptyKey, 0L) as Long
        // An empty-response time stored today blocks requests for as long as TimeUtils.inTodayTime
        // accepts it.
        if (lastEmptyRequestTimes > 0 && TimeUtils.inTodayTime(lastEmptyRequestTimes)) {
            CRLogUtils.i(TAG, "loadAd lastEmptyRequestTimes is no able")
            return
        }
        // 有数据不用走了
        if (dataValid()) {
            CRLogUtils.i(TAG, "loadAd dataValid is no able")
            return
        }
        // Set before the request so that every later stockReport can include the elapsed time.
        bsStartTime = System.currentTimeMillis()
        // Cleared in both callbacks; while it is set, loadAd returns early and isMaterialTimeOut
        // stays false.
        isRequestIng = true
        val requestConfig = RequestConfig()
        requestConfig.let { it ->
            it.withCrid(insertPageId)
            // Inside this let, it is requestConfig itself, so the local key is the config's hash,
            // not this object's.
            it.withLocalKey(it.hashCode())
            it.withPosid(tabPosId)
            it.withAddPosId(true)
        }
        CRLogUtils.i(TAG, "InsertAggregateManager:load 条件都满足，可以请求广告.........")
        // Resets the per-request flags so getValid does not keep reporting an earlier failure or
        // empty load while this request runs.
        getAdFail = false
        showFirst = false
        sdkLoadEmpty = false
        sdkLoadTimeOut = false
        CommonManager.getIntlAd(requestConfig, object : NetCallBack<List<CRModel>> {
            override fun onFailure(errorNo: Int, strMsg: String?) {
                isRequestIng = false
                // Makes getValid return 9 until the next loadAd resets the flag (unless the daily
                // count is already reached).
                getAdFail = true
                stockReport(sNotAd, assistPosition())
                CRLogUtils.i(TAG, "CommonManager onFailure")
            }

            override fun onSuccess(response: Response<List<CRModel>>?) {
                CRLogUtils.i(TAG, "CommonManager onSuccess")
                // The cast assumes data is a MutableList; a null response or null data leaves
                // pList null.
                val pList =
                    response?.data?.let { it as MutableList<CRModel> }
                // Only the first model is loaded; any others in the list are ignored.
                if (!pList.isNullOrEmpty()) {
                    pList[0].let { it ->
                        loadGoogleAd(it)
                    }
                } else if (pList != null) {
                    // An empty but present list counts as no inventory: it is reported as 9 and
                    // timestamped, so loadAd and getValid treat the rest of the day as empty.
                    stockReport(sNotAd, assistPosition())
                    SPUtil.setAppParam(
                        InsertAggregateManagerEmptyKey,
                        System.currentTimeMillis()
                    )
                }
                // Cleared after every branch, including a null list, which neither reports nor
                // stores a timestamp.
                isRequestIng = false

            }
        })
    }

    /**
     * 根据返回的广告数据创建对应的 loader 并开始加载
     */
    private fun loadGoogleAd(model: CRModel) {
        crModel = model
        sdkLoadEmpty = false
        showInsertAd = false
        // Subscribers get the model before the loader is created and starts loading.
        EventBus.getDefault().post(InsertAggregateCallBackEvent(model))
        val loader: com.quavolix.crsdk.intl.loader.calendar.CalendarTabBaseAdLoader =
            com.quavolix.crsdk.intl.loader.calendar.CalendarTabLoaderFactory.getLoader(model)
        loader.loadAd()
        // Assigned only after loader.loadAd() returns, so during that call dataValid and loadingAd
        // still read the previous baseLoader.
        baseLoader = loader
    }

    /**
     * 栈顶 Activity 是否为主页面且应用可见
     */
    private fun isMainActivity(): Boolean =
        WatcherManager2.getInstance().activityWatcher.topActivity.let {
            CRLogUtils.i(TAG, "Top Activity:$it")
            // True only when SystemUtils.isSeeyouActivity accepts the top activity and the app is
            // visible.
            SystemUtils.isSeeyouActivity(it) && SplashPreLoadManager.appVisitable
        }

    /**
     * 显示是否有效
     */
    fun showValid(): Boolean {
        // All three are evaluated before being combined, so the log shows each one even when an
        // earlier one fails.
        val a = dataValid()
        val b = isMainActivity()
        val c = InsertTabChangeManager.canShowInsert()
        CRLogUtils.i(TAG, "showValid a:$a...b:$b...$c")
        return a && b && c
    }

    // 标记 sdk 加载结果为空
    fun setSDKLoadEmpty() {
        // Makes getValid return 9 (unless the daily count is reached) until loadAd or loadGoogleAd
        // clears it.
        sdkLoadEmpty = true
    }

    /**
     * 展示插屏：当天次数已满、无可用广告或不满足展示条件时不展示
     */
    fun showRecordTabInsert(activity: Activity?) {
        if (hasOverCurrentDayTimes()) {
            // Drops any loaded ad once the daily count is reached, so dataValid becomes false.
            release()
            CRLogUtils.i(TAG, "showRecordTabInsert hasOverCurrentDayTimes")
            return
        }
        if (!dataValid()) {
            CRLogUtils.i(TAG, "showRecordTabInsert dataValid")
            return
        }
        if (!showValid()) {
            CRLogUtils.i(TAG, "showRecordTabInsert showValid")
            return
        }
        // Decided by IntlAdShowManager from the time since the last open-screen show and the
        // model's interval.
        if (!IntlAdShowManager.showInsert(baseLoader?.crModel)) {
            CRLogUtils.i(TAG, "showRecordTabInsert showInsertOnceAd")
            return
        }
        showInsertAd = true
        // A null activity skips show(), but the stock report and release below still run.
        activity?.let { baseLoader?.show(it) }
        // 1 is the value of sCanExpose.
        stockReport(1, assistPosition())
        // The loader is released as soon as show() returns; impression, dismissal and failure
        // arrive later through the onAd methods below.
        release()
    }

    // 今天是否超过了当前设置的次数
    fun hasOverCurrentDayTimes(): Boolean {
        // A single recorded show is enough to block further loads and shows.
        if (InsertAggregateInfo.getTimesPlus() >= 1) {
            return true
        }
        return false
    }

    fun resume() {
        CRLogUtils.i(TAG, "isUserData = $isUserData")
        // Reloads only if a caller set isUserData; the flag is cleared afterwards either way.
        if (isUserData) {
            loadAd()
        }
        isUserData = false
    }

    override fun onResult(result: Any?) {}

    @RequiresApi(Build.VERSION_CODES.Q)
    fun onActivityPause(activity: Activity) {
        CRLogUtils.i(TAG, "showRecordTabInsert onActivityPause")
    }

    fun onActivityResume(activity: Activity) {
    }

    fun onAdDismissedFullScreenContent() {
        // Undoes the state that onAdImpression set to true.
        SplashPreLoadManager.setSplashOrCalendarAdState(false)
        showInsertAd = false
    }

    fun onAdFailedToShowFullScreenContent() {
        showInsertAd = false
        // After release, dataValid is false, so the next loadAd is not blocked by a stale ad.
        release()
    }


    fun onAdImpression(mode: CRModel) {
        // Records the interstitial time used by IntlAdShowManager.showSecondSplash.
        IntlAdShowManager.showInsertAd(mode)
        showFirst = true
        showInsertAd = true
        SplashPreLoadManager.setSplashOrCalendarAdState(true)
        // With the threshold of 1 in hasOverCurrentDayTimes, this impression blocks further loads
        // and shows.
        InsertAggregateInfo.addTimes(1)
    }

    /**
     * sdk 是否正在加载广告
     */
    fun sdkIsLoading(): Boolean {
        // Same result as loadingAd, exposed publicly.
        baseLoader?.let { return it.requestIng() }
        return false
    }

    fun onAdLoadCallback(model: CRModel?) {
        // Auto-shows only when the model's delay timeout is positive, the display conditions hold
        // and sdkLoadTimeOut is unset; a timeout of 0 does nothing.
        if (ModelExt.showDelayTimeOut(model) > 0) {
            if (showValid()) {
                if (sdkLoadTimeOut.not()) {
                    showRecordTabInsert(WatcherManager2.getInstance().activityWatcher.topActivity)
                }
            }
        }
    }

    fun release() {
        baseLoader?.release()
        // Nulling the loader makes dataValid, loadingAd and isMaterialTimeOut all false.
        baseLoader = null
    }

}
