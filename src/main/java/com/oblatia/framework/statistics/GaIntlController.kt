/*
 * Collects analytics events from app lifecycle calls, EventBus page and fragment visibility events
 * and explicit onEvent calls, and turns each one into a GaTask that a dedicated background
 * HandlerThread passes to GaTaskManager for upload. Each entry point first calls ensureInit, which
 * captures the app context, starts the thread, builds the handler and registers this object on the
 * default EventBus. dispatchWithCallback runs the optional PathInterceptor on the caller's thread.
 * It then enriches the parameters on the handler thread, serializes them into a GaBean and posts a
 * message, holding page events back by 200 ms. Session fields suppress repeated create, foreground
 * and background reports, and orderCounter numbers page events across every protocol builder here.
 * Crash reports skip the handler and are written straight to GaDao.
 */
package com.oblatia.framework.statistics

import abtest.AbTestManager
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import app.AppContextHolder
import app.FrameworkClient
import com.google.gson.GsonBuilder
import com.oblatia.app.aspectj.AspectjUtil
import com.oblatia.framework.common.VarargsCallback
import com.oblatia.framework.meetyouwatcher.QuavolixWatcher
import com.oblatia.framework.protocol.interfaces.IGaStub
import com.oblatia.framework.statistics.apm.controller.SessionCreator
import com.oblatia.framework.statistics.batch.db.GaBean
import com.oblatia.framework.statistics.batch.db.GaDao
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.test.QaTestController
import com.oblatia.framework.util.ChannelUtil
import com.oblatia.framework.util.DateUtils
import com.oblatia.sdk.common.http.HttpBizProtocol
import com.oblatia.sdk.core.DeviceUtils
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.NetWorkStatusUtils
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import appstate.AppBackgroundEvent
import appstate.AppForegroundEvent
import event.FragmentGoneEvent
import event.FragmentVisibleEvent
import event.UIVisibleEvent
import framework.util.GaTaskUtil
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 统计入口控制类，从此类分发Ga表数据
 */
object GaIntlController {
    /**
     * Static join-point part built in initJoinPoints and passed to Factory.makeJP for the first
     * IMSI read in getTcpCommonParams.
     */
    private var imsiJoinPoint: JoinPoint.StaticPart? = null
    /**
     * Join-point part for the second IMSI read in getTcpCommonParams, the read whose value is
     * actually stored.
     */
    private var imsiJoinPoint1: JoinPoint.StaticPart? = null
    /**
     * Most recent delayed page message. A later page dispatch can copy its history onto this task
     * while it still waits out the 200 ms delay.
     */
    private var pendingMessage: Message? = null
    /**
     * Set to true by the first ensureInit. Every later ensureInit call returns at once.
     */
    private var initialized = false
    private var appContext: Context? = null
    private var gaHandler: Handler? = null
    private var handlerThread: HandlerThread? = null
    /**
     * Session id recorded by onAppCreate and by the foreground callback. A foreground event that
     * still sees this id is not reported again.
     */
    private var sessionStartId: String? = null
    /**
     * Session id that was current when the last background report's callback ran.
     */
    private var backgroundSessionId: String? = null
    /**
     * Together with createCalendar, limits the create report to once per calendar day for the life
     * of this object.
     */
    private var hasUploadedOnCreate = false
    private var createCalendar: Calendar? = null
    private var TAG = "GaIntlController"
    private var config: GaConfig? = GaConfig()
    const val PAGE_PATH = "/page"
    /**
     * Starts at 1 and getAndIncrement returns the old value, so the first order is 1, then 2.
     * nextOrder, fillCommonParams and getTcpCommonParams all draw from this one sequence.
     */
    private val orderCounter = AtomicInteger(1)
    /**
     * Optional observer told about each upload through notifyListener. It is null until
     * setProtocolListener is called.
     */
    private var protocolListener: UploadListener? = null
    /**
     * When set, consulted before any event is queued. See PathInterceptor.
     */
    private var pathInterceptor: PathInterceptor? = null

    /**
     * Runs on first access to the object, so the join-point parts exist before getTcpCommonParams
     * uses them.
     */
    init {
        initJoinPoints()
    }

    /**
     * Same as dispatchWithCallback with no completion callback.
     */
    private fun dispatch(finalParams: HashMap<String, Any>, type: EventType, path: String) {
        dispatchWithCallback(finalParams, type, path, null)
    }

    /**
     * Builds and queues one upload task. Only the interceptor check runs on the caller's thread;
     * all enrichment, serialization and message creation happen on the ga handler thread.
     */
    private fun dispatchWithCallback(finalParams: HashMap<String, Any>, type: EventType, path: String, callback: VarargsCallback?) {
        ensureInit()
        // Returning true drops the event here. Nothing is queued and the callback is never stored
        // or invoked.
        if (pathInterceptor != null && pathInterceptor!!.shouldIntercept(type, path, finalParams)) {
            Logger2.info(TAG, "GaController gaPathInterceptor：" + path + " 不进行上报")
            return
        }
        // Safe call: if gaHandler is null the event is silently not queued.
        gaHandler?.post(object : Runnable {
            override fun run() {
                try {
                    // Lets the injected IGaStub implementation add keys to finalParams in place
                    // before the common parameters are merged.
                    addOtherParams(path, finalParams, type)
                    val dispatchParams = GaTaskUtil.addCommonParams(path, finalParams, type)
                    QaTestController.getInstance().recordEvent(appContext, dispatchParams, type, path)
                    val gabean = GaBean.createBean(appContext, System.currentTimeMillis(), dispatchParams)
                    gabean.path = path
                    if (dispatchParams != null) {
                        try {
                            val gson = GsonBuilder().disableHtmlEscaping().create()
                            gabean.attributes = gson.toJson(dispatchParams)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // 统一截取页面page上的maintab
                        if (TextUtils.equals(PAGE_PATH, path) && dispatchParams != null && !TextUtils.isEmpty(dispatchParams["page"] as String?) && !TextUtils.isEmpty(gabean.maintab)) {
                            var extraPageName = dispatchParams["page"] as String?
                            val maintab = gabean.maintab
                            val extra = ChannelUtil.getExtra()
                            // When the page name equals ChannelUtil.getExtra(), a ")" is appended,
                            // so the search and the cut include the closing parenthesis.
                            if (extraPageName == extra) {
                                extraPageName += ")"
                            }
                            val index = maintab.lastIndexOf(extraPageName!!)
                            if (index != -1) {
                                gabean.maintab = maintab.substring(0, index + extraPageName.length)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The callback is only stored on the task here; this method never invokes it.
                    val gaTask = GaTask(gabean)
                    gaTask.callback = callback
                    gaTask.type = type
                    gaTask.setParams(dispatchParams)
                    try {
                        // /whmd events get lag_page added after the first serialization, so
                        // attributes are rebuilt from gaTask.params to include it.
                        if (TextUtils.equals("/whmd", path)) {
                            val map = gaTask.params
                            // 将lag_page放到属性中
                            map["lag_page"] = GaTaskUtil.getCurrentPageName()
                            val gson = GsonBuilder().disableHtmlEscaping().create()
                            gaTask.gaBean.attributes = gson.toJson(gaTask.params)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val message = gaHandler!!.obtainMessage()
                    message.obj = gaTask
                    // Page events are sent with a 200 ms delay while other paths go out
                    // immediately. A non-page event dispatched right after a page event can
                    // therefore reach the uploader first.
                    if (PAGE_PATH == path) {
                        try {
                            if (dispatchParams["code"] === "3") {
                                pendingMessage?.obj.let {
                                    if (it is GaTask)
                                        it.gaBean.history = gabean.history
                                }

                            } else if (dispatchParams["code"] === "4") {
                                pendingMessage = message
                            }
                            gaHandler!!.sendMessageDelayed(message, 200)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        gaHandler!!.sendMessage(message)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Returns the current order number and advances the shared counter.
     */
    fun nextOrder(): Int {
        return orderCounter.getAndIncrement()
    }

    /**
     * Writes header parameters into the given protocol and returns that same instance. mode2,
     * bbday, bbid and source are added only when non-empty. from-type is added only when above 0,
     * so 0 is omitted and 2 becomes "2".
     */
    private fun fillCommonParams(mContext: Context, isPage: Boolean, protocol: GaHttpBizProtocol): GaHttpBizProtocol {
        protocol.putParam("-apn", NetWorkStatusUtils.getApnType(mContext).toString())
        protocol.putParam("-uid", FrameworkClient.getInstance().userId.toString())
        val windowName = QuavolixWatcher.getInstance().actvityWatcher.currentMainTab
        protocol.putParam("maintab", windowName)
        protocol.putParam("session-id", SessionCreator.getInstance().id.toString() + "")
        protocol.putParam("mode", FrameworkClient.getInstance().mode.toString() + "")
        val mode2 = FrameworkClient.getInstance().mode2
        val bbid = FrameworkClient.getInstance().bbid
        val bbDay = FrameworkClient.getInstance().bbDay
        if (!TextUtils.isEmpty(mode2)) {
            protocol.putParam("mode2", mode2)
        }
        if (!TextUtils.isEmpty(bbDay)) {
            protocol.putParam("bbday", bbDay)
        }
        if (!TextUtils.isEmpty(bbid)) {
            protocol.putParam("bbid", bbid)
        }
        if (isPage) {
            // Page requests consume one number from the shared counter and carry the current event
            // trail as history.
            protocol.putParam("-order", orderCounter.getAndIncrement().toString())
            protocol.putParam("history", GaTaskUtil.getEventTrail())
        }
        val pageChain = ChannelUtil.getPageChain()
        if (!StringUtils.isEmpty(pageChain)) {
            protocol.putParam("source", pageChain)
        }
        val from = GaConstant.getFromType()
        if (from > 0) {
            // 只在大于0时才添加
            protocol.putParam("from-type", from.toString() + "")
        }
        return protocol
    }

    /**
     * Classifies the activity by its simple class name: a name containing WebViewActivity gives 2,
     * ReactActivity gives 3, anything else gives 1. The checks run in that order, so a name
     * containing both gives 2, and an exception while reading the name gives 1.
     */
    private fun getPageType(activity: Activity): Int {
        try {
            if (activity.javaClass.simpleName.contains("WebViewActivity")) {
                return 2
            }
            if (activity.javaClass.simpleName.contains("ReactActivity")) {
                return 3
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 1
    }

    /**
     * Builds two static join-point parts, each describing a call to
     * DeviceUtils.getProvidersIMSI(Context) that returns String. The string and numeric arguments
     * are passed to Factory as they stand.
     */
    private fun initJoinPoints() {
        val factory = Factory("GaIntlController.kt", GaIntlController::class.java)
        imsiJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "getProvidersIMSI", "com.oblatia.sdk.core.DeviceUtils", "android.content.Context", "mContext",
                        "", "java.lang.String"), 624)
        imsiJoinPoint1 = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "getProvidersIMSI", "com.oblatia.sdk.core.DeviceUtils", "android.content.Context", "mContext",
                        "", "java.lang.String"), 625)
    }

    /**
     * Ignores closure and joinPoint and returns DeviceUtils.getProvidersIMSI(context).
     * getDeviceInfoB does exactly the same.
     */
    @JvmStatic
    fun getDeviceInfoA(closure: GaIntlController?, context: Context?, joinPoint: JoinPoint?): String? {
        return DeviceUtils.getProvidersIMSI(context)
    }

    @JvmStatic
    fun getDeviceInfoB(closure: GaIntlController?, context: Context?, joinPoint: JoinPoint?): String? {
        return DeviceUtils.getProvidersIMSI(context)
    }

    /**
     * Writes a page record with code "6" straight to GaDao on the caller's thread, bypassing the
     * interceptor, the handler, addOtherParams and any callback, so the record is stored before
     * the call returns. crashinfo is set only for a non-empty info, and any exception is
     * swallowed.
     */
    private fun reportCrash(info: String) {
        try {
            val params = HashMap<String, Any>()
            params["code"] = "6"
            if (!StringUtils.isEmpty(info)) {
                params["crashinfo"] = info
            }
            val type = EventType.TYPE_PAGE
            val dispatchParams = GaTaskUtil.addCommonParams(PAGE_PATH, params, type)
            val bean = GaBean.createBean(appContext, System.currentTimeMillis())
            bean!!.path = PAGE_PATH
            if (dispatchParams != null) {
                val gson = GsonBuilder().disableHtmlEscaping().create()
                bean.attributes = gson.toJson(dispatchParams)
            }
            bean.timestamp = System.currentTimeMillis()
            if (GaTaskUtil.isPageEvent(type)) {
                // An order number is taken only when GaTaskUtil treats the type as a page event.
                bean._order = nextOrder().toString() + ""
            }
            // The path is rewritten before the bean is stored.
            GaPathRewriter.rewritePath(bean)
            val dao = GaDao.getInstance(appContext)
            dao.addBean(bean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun ensureInit() {
        if (initialized) return
        Logger2.info(TAG, "==>do Init")
        initialized = true
        appContext = AppContextHolder.getContext()
        if (handlerThread == null) {
            handlerThread = HandlerThread("ga-intl-handler-thread")
            handlerThread!!.start()
            gaHandler = object : Handler(handlerThread!!.looper) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    try {
                        val gaTask = msg.obj as GaTask
                        GaTaskManager.getInstance().upload(gaTask)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            EventBus.getDefault().register(this)
        }
        Logger2.info(TAG, "==>do Init Finished")
    }

    /**
     * Returns false for a null map or an empty key, and otherwise reports whether the key is
     * present.
     */
    private fun hasKey(params: HashMap<String, Any>?, key: String): Boolean {
        if (params == null) return false
        try {
            return if (StringUtils.isEmpty(key)) false else params.containsKey(key)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Initializes first, then writes a crash record with no crashinfo.
     */
    fun onAppCrash() {
        try {
            ensureInit()
            Logger2.info(TAG, "==>receive onAppCrash ")
            reportCrash("")
            Logger2.info(TAG, "==>handle onAppCrash Finished")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike onAppCrash this does not call ensureInit, so reportCrash uses whatever appContext an
     * earlier entry point has set.
     */
    fun onAppCrashInfo(info: String) {
        try {
            Logger2.info(TAG, "==>receive onAppCrash ")
            reportCrash(info)
            Logger2.info(TAG, "==>handle onAppCrash Finished")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * app被create时被调用
     *
     */
    fun onAppCreate() {
        try {
            ensureInit()
            Logger2.info(TAG, "==>receive onAppCreate ")
            val now = Calendar.getInstance()
            // Reports on the first call, or when the stored date differs from today. A second call
            // on the same day is only logged; a call on the next day reports again.
            if (!hasUploadedOnCreate || !DateUtils.isSameDate(now, createCalendar)) {
                val params = HashMap<String, Any>()
                params["code"] = "1"
                dispatchWithCallback(params, EventType.TYPE_APP_CREATE, PAGE_PATH, null)
                CalendarDataManager.getInstance().onAppCreate()
                hasUploadedOnCreate = true
                createCalendar = now
                // Recording the session id here makes a following foreground event in the same
                // session return without reporting.
                sessionStartId = SessionCreator.getInstance().id
                Logger2.info(TAG, "==>handle onAppCreate Finished")
            } else {
                Logger2.error(TAG, "onAppCreatehasUpload:= $hasUploadedOnCreate")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A path with no "/" anywhere is prefixed with one, so "click" becomes "/click", while "a/b"
     * is kept as it is.
     */
    fun onEvent(path: String, params: HashMap<String, Any>) {
        var path = path
        ensureInit()
        Logger2.info(TAG, "==>receive onEvent path:$path")
        if (!path.contains("/")) {
            path = "/$path"
        }
        dispatchWithCallback(params, EventType.TYPE_EVENT, path, null)
        Logger2.info(TAG, "==>handle onEvent path:$path end!")
    }

    /**
     * Copies params so the caller's map is not changed. The path is /home_page rather than
     * PAGE_PATH, so this event is sent without delay and skips the maintab trimming.
     */
    fun onFragmentStart(params: HashMap<String, Any>) {
        ensureInit()
        Logger2.info(TAG, "==>receive onFragmentStart")
        val realParams = HashMap(params)
        realParams["code"] = "3"
        dispatch(realParams, EventType.TYPE_FRAGMENT, "/home_page")
        Logger2.info(TAG, "==>handle onFragmentStart Finishd")
    }

    /**
     * Same as onFragmentStart but with code "4".
     */
    fun onFragmentStop(params: HashMap<String, Any>) {
        ensureInit()
        Logger2.info(TAG, "==>receive onFragmentStop")
        val realParams = HashMap(params)
        realParams["code"] = "4"
        dispatch(realParams, EventType.TYPE_FRAGMENT, "/home_page")
        Logger2.info(TAG, "==>handle onFragmentStop Finishd")
    }

    fun setConfig(config: GaConfig) {
        this.config = config
    }

    fun setPathInterceptor(interceptor: PathInterceptor?) {
        pathInterceptor = interceptor
    }

    fun setProtocolListener(listener: UploadListener?) {
        protocolListener = listener
    }

    /**
     * 其他参数添加
     *
     * @param params
     */
    fun addOtherParams(path: String?, params: HashMap<String, Any>?, type: EventType?) {
        try {
            // 获取 IGaStub 注入实现类
            val stub = ProtocolInterpreter.getDefault().create(IGaStub::class.java)
            stub.addGaOtherParams(path, params, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getConfig(): GaConfig? {
        return config
    }

    /**
     * POSTING runs this on the thread that posted the event. When the callback runs, it records
     * the session id, resets the session and clears the from, from-type and from-url values.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onAppBackGroundEvent(event: AppBackgroundEvent?) {
        ensureInit()
        Logger2.info(TAG, "==>receive onAppBackGroundEvent")
        if (backgroundSessionId === SessionCreator.getInstance().id) {
            Logger2.error(TAG, "==>same sessionStartId when onAppBackGroundEvent,return")
            return
        }
        val params = HashMap<String, Any>()
        params["code"] = "5"
        dispatchWithCallback(params, EventType.TYPE_PAGE, PAGE_PATH, object : VarargsCallback {
            override fun call(vararg p0: Any?) {
                backgroundSessionId = SessionCreator.getInstance().id
                SessionCreator.getInstance().reset()
                GaConstant.setFrom(0)
                GaConstant.setFromType(0)
                GaConstant.setFromUrl("")
                Logger2.info(TAG, "==>SessionCreator resetId and setFrom NORMAL after onAppBackGroundEvent Finish")
            }
        })
        Logger2.info(TAG, "==>handle onAppBackGroundEvent Finish")
    }

    /**
     * Returns early when the session id matches sessionStartId, for example right after
     * onAppCreate in the same session. url is added only when GaConstant has a from URL.
     * sessionStartId is updated only when the task's callback runs, and CalendarDataManager is
     * notified without waiting for the upload.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onAppForgroundEvent(event: AppForegroundEvent?) {
        ensureInit()
        Logger2.info(TAG, "==>receive AppForgroundEvent")
        if (sessionStartId == SessionCreator.getInstance().id) {
            Logger2.error(TAG, "==>same sessionStartId when onAppForgroundEvent,return")
            return
        }
        val params = HashMap<String, Any>()
        val from = GaConstant.getFromUrl()
        if (from != null) {
            params["url"] = from
        }
        params["code"] = "2"
        dispatchWithCallback(params, EventType.TYPE_PAGE, PAGE_PATH, object : VarargsCallback {
            override fun call(vararg p0: Any?) {
                sessionStartId = SessionCreator.getInstance().id
            }
        })
        CalendarDataManager.getInstance().onAppForeground()
        Logger2.info(TAG, "==>handle AppForgroundEvent Finish")
    }

    /**
     * Reports code "4" with isPopped 1. event.params is merged after the defaults, so its keys
     * override them. page_type is filled from the top activity only if it is still missing, and a
     * null fragmentName throws at the !!.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onFragmentGoneEvent(event: FragmentGoneEvent) {
        ensureInit()
        Logger2.info(TAG, "==>receive onFragmentGoneEvent:" + event.fragmentName)
        val params = HashMap<String, Any>()
        params["code"] = "4"
        params["enter_type"] = GaTaskUtil.isPreviousPage(ChannelUtil.getPageName())
        params["isPopped"] = 1
        params["page"] = event.fragmentName!!
        if (event.params != null) {
            params.putAll(event.params!!)
        }
        try {
            if (!params.containsKey("page_type")) {
                val currentActivity = QuavolixWatcher.getInstance().actvityWatcher.topActivity
                params["page_type"] = getPageType(currentActivity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dispatch(params, EventType.TYPE_PAGE, PAGE_PATH)
        Logger2.info(TAG, "==>handle onFragmentGoneEvent Finished")
    }

    /**
     * Reports code "3" with isPopped 0 and adds the fragment name to the event trail before
     * dispatching.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onFragmentVisibleEvent(event: FragmentVisibleEvent) {
        ensureInit()
        Logger2.info(TAG, "==>receive onFragmentVisibleEvent:" + event.fragmentName)
        val params = HashMap<String, Any>()
        params["code"] = "3"
        params["enter_type"] = GaTaskUtil.isPreviousPage(ChannelUtil.getPageName())
        params["isPopped"] = 0
        params["page"] = event.fragmentName!!
        GaTaskUtil.recordEvent(event.fragmentName)
        if (event.params != null) {
            params.putAll(event.params!!)
        }
        try {
            if (!params.containsKey("page_type")) {
                val currentActivity = QuavolixWatcher.getInstance().actvityWatcher.topActivity
                params["page_type"] = getPageType(currentActivity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dispatch(params, EventType.TYPE_PAGE, PAGE_PATH)
        Logger2.info(TAG, "==>handle onFragmentVisibleEvent Finished")
    }

    /**
     * The page name is subPageName when non-empty, otherwise pageName, and ignored names return
     * early. enter_type and isPopped get computed defaults only when event.params lacks them.
     * event.params is merged last, so even its page key replaces the window name.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onUIVisbileEvent(event: UIVisibleEvent) {
        ensureInit()
        Logger2.info(TAG, "==>receive onUIVisbileEvent")
        var windowName: String? = if (!TextUtils.isEmpty(event.subPageName)) event.subPageName else event.pageName
        if (GaConfig.ignoredActivities.contains(windowName)) {
            Logger2.error(TAG, "==>pageName:" + windowName + "isIgonre onUIVisbileEvent")
            return
        }
        val params = HashMap<String, Any>()
        if (event.visible) {
            params["code"] = "3"
            if (!hasKey(event.params, "enter_type")) {
                Logger2.error(TAG, "==>no enter_type when onUIVisbileEvent visible pageName：$windowName")
                val currentActivity = QuavolixWatcher.getInstance().actvityWatcher.topActivity
                params["enter_type"] = GaTaskUtil.isPreviousActivity(windowName, currentActivity)
            }
            if (!hasKey(event.params, "isPopped")) {
                Logger2.error(TAG, "==>no isPopped when onUIVisbileEvent visible pageName：$windowName")
                params["isPopped"] = 0
            }
            GaTaskUtil.recordEvent(windowName)
        } else {
            params["code"] = "4"
            if (!hasKey(event.params, "enter_type")) {
                Logger2.error(TAG, "==>no enter_type when onUIVisbileEvent invisble pageName：$windowName")
                params["enter_type"] = GaTaskUtil.isPreviousPage(windowName!!)
            }
            if (!hasKey(event.params, "isPopped")) {
                Logger2.error(TAG, "==>no isPopped when onUIVisbileEvent invisble pageName：$windowName")
                params["isPopped"] = GaTaskUtil.checkPageState(windowName!!)
            }
        }
        params["page"] = windowName!!
        params.putAll(event.params)
        try {
            if (!params.containsKey("page_type")) {
                val currentActivity = QuavolixWatcher.getInstance().actvityWatcher.topActivity
                params["page_type"] = getPageType(currentActivity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dispatch(params, EventType.TYPE_PAGE, PAGE_PATH)
        Logger2.info(TAG, "==>handle onUIVisbileEvent Finish")
    }

    /**
     * Both branches end in fillCommonParams. isFullHead only adds fillDefaultParams first.
     */
    fun buildProtocol(mContext: Context, isFullHead: Boolean, isPage: Boolean): HttpBizProtocol? {
        val protocol = GaHttpBizProtocol(mContext)
        if (isFullHead) {
            protocol.fillDefaultParams()
            return fillCommonParams(mContext, isPage, protocol)
        }
        return fillCommonParams(mContext, isPage, protocol)
    }

    /**
     * Same as buildProtocol, except a full head is filled with fillParams(exp).
     */
    fun buildProtocolWithExp(mContext: Context, isFullHead: Boolean, isPage: Boolean, exp: String?): HttpBizProtocol? {
        val protocol = GaHttpBizProtocol(mContext)
        if (isFullHead) {
            protocol.fillParams(exp)
            return fillCommonParams(mContext, isPage, protocol)
        }
        return fillCommonParams(mContext, isPage, protocol)
    }

    /**
     * Builds a flat string map of device, session and user parameters. If anything throws, the
     * error is reported and the keys filled so far are returned, so the map is never null but may
     * be partial.
     */
    fun getTcpCommonParams(mContext: Context?, isPage: Boolean, exp: String): HashMap<String, String>? {
        val map = HashMap<String, String>()
        try {
            map["myclient"] = ChannelUtil.getMyClient(mContext)
            map["ua"] = DeviceUtils.getPhoneModel()
            map["osv"] = DeviceUtils.getSystemVersion()
            map["imei"] = DeviceUtils.getImei(mContext)
            map["mac"] = DeviceUtils.getMac(mContext)
            map["sw"] = DeviceUtils.getDisplayWidth(mContext).toString()
            map["sh"] = DeviceUtils.getDisplayHeight(mContext).toString()
            // The IMSI is read through the aspect twice. This first read only decides whether the
            // imsi key is added; the second read supplies the stored value.
            val imsi = AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(ProtocolClosureT(arrayOf(this, mContext, Factory.makeJP(imsiJoinPoint, this, null, mContext))).linkClosureAndJoinPoint(4096)) as String?
            if (StringUtils.isNotEmpty(imsi)) {
                map["imsi"] = AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(ProtocolClosureU(arrayOf(this, mContext, Factory.makeJP(imsiJoinPoint1, this, null, mContext))).linkClosureAndJoinPoint(4096)) as String
            }
            if (StringUtils.isNotEmpty(NetworkUtils.getOperatorName(mContext))) {
                // The operator name is URL-encoded, so a space becomes %20.
                map["ot"] = Uri.encode(NetworkUtils.getOperatorName(mContext)).toString()
            }
            map["apn"] = NetWorkStatusUtils.getApnType(mContext).toString()
            map["openudid"] = DeviceUtils.getUUID(mContext)
            map["uid"] = FrameworkClient.getInstance().userId.toString()
            if (isPage) {
                // Page requests draw from the same order sequence as the HTTP builders.
                map["order"] = orderCounter.getAndIncrement().toString()
                map["history"] = GaTaskUtil.getEventTrail()
            }
            map["session_id"] = SessionCreator.getInstance().id.toString() + ""
            map["mode"] = FrameworkClient.getInstance().mode.toString() + ""
            val mode2 = FrameworkClient.getInstance().mode2
            val bbid = FrameworkClient.getInstance().bbid
            val bbDay = FrameworkClient.getInstance().bbDay
            if (!TextUtils.isEmpty(mode2)) {
                map["mode2"] = mode2
            }
            if (!TextUtils.isEmpty(bbDay)) {
                map["bbday"] = bbDay
            }
            if (!TextUtils.isEmpty(bbid)) {
                map["bbid"] = bbid
            }
            val androidId = DeviceUtils.getAndroidId(mContext)
            map["androidid"] = androidId
            val mWindowName = QuavolixWatcher.getInstance().actvityWatcher.currentMainTab
            map["maintab"] = mWindowName

            val pageChain = ChannelUtil.getPageChain()
            if (!StringUtils.isEmpty(pageChain)) {
                map["source"] = pageChain
            }
            val isol = AbTestManager.getInstance().isol
            // exp and isol are included only when non-empty.
            if (!TextUtils.isEmpty(exp)) {
                map["exp"] = exp
            }
            if (!TextUtils.isEmpty(isol)) {
                map["isol"] = isol
            }

            // recomm is "0" when personalized recommendation is off and absent otherwise.
            if (!FrameworkClient.getInstance().isOpenPersonalRecommand) {
                map["recomm"] = "0"
            } else {
                map.remove("recomm")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            GaErrorReporter.getInstance().reportError("getTcpCommonParams exception:" + e.message)
        }

        return map
    }

    /**
     * Does nothing when no listener is set.
     */
    fun notifyListener(path: String?, method: String?, head: Map<String, String>?, jsonContent: String?) {
        if (protocolListener != null) {
            protocolListener!!.onUpload(path, method, head, jsonContent)
        }
    }

    /**
     * Base for path filters. The default returns false, so subclasses override only what they
     * need; returning true makes dispatchWithCallback drop the event before it is queued.
     */
    abstract class PathInterceptor {
        /**
         * 要不要进行上报
         *
         * @param path
         * @return true 不需要进行上报; false 需要进行上报
         */
        open fun shouldIntercept(eventType: EventType?, path: String?, params: HashMap<String, Any>?): Boolean {
            return false
        }
    }
}
