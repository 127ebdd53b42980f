/*
 * Shows one full-screen app-open splash ad in its own activity, using a model, listener and
 * background that startActivity stores in the companion object before launching. onCreate makes
 * the window immersive, copies that static state, builds a splash loader, starts a countdown of
 * the render time and asks the loader to load, reusing a preloaded ad when one exists. The loader
 * reports back through the IntlSplashTarget callbacks, which record statistics and end in
 * removeThis; it reports the end of the splash to the listener at most once and then finishes. The
 * timer and onAdLoaded race through isBack and isOverTime, and whichever comes first decides
 * between showing the ad and closing with no ad. onResume and onAdLoaded both reach showAd, where
 * isShowIng lets the ad be shown only once.
 */
package com.quavolix.crsdk.intl.activity

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.anythink.core.api.ATAdStatusInfo
import com.anythink.splashad.api.ATSplashAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAd
import com.quavolix.crsdk.R
import com.quavolix.crsdk.amp.SplashStatisticsManager
import com.quavolix.crsdk.intl.manager.AppsFlyerAdManager
import com.quavolix.crsdk.intl.manager.InsertAggregateManager
import com.quavolix.crsdk.intl.manager.IntlADStatics
import com.quavolix.crsdk.intl.manager.IntlAdShowManager
import com.quavolix.crsdk.intl.manager.IntlMountainManager
import com.quavolix.crsdk.intl.model.ModelExt
import com.quavolix.crsdk.intl.openscreen.IntlOnOpenScreenListener
import com.quavolix.crsdk.intl.openscreen.IntlOpenScreenAdManager
import com.quavolix.crsdk.intl.openscreen.IntlOpenScreenAdRequestParams
import com.quavolix.crsdk.intl.openscreen.IntlSplashLoaderFactory
import com.quavolix.crsdk.intl.openscreen.IntlSplashTarget
import com.quavolix.crsdk.intl.openscreen.OpenScreenCacheManager
import com.quavolix.crsdk.intl.openscreen.loader.IntlSplashLoader
import com.quavolix.crsdk.intl.openscreen.manager.SplashPreLoadManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.ActivityHook
import com.quavolix.crsdk.util.CRLogUtils
import com.quavolix.crsdk.util.NotchFitUtil
import com.quavolix.crsdk.util.ToastUtils
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.skin.ViewFactory

import app.AppContextHolder

import kotlin.jvm.JvmStatic

/**
 * 国际启动屏
 * 回调主要分为 onAdFailedToLoad  onAdLoaded
 */
class InitCrSplashActivity : FragmentActivity(), IntlSplashTarget {
    /**
     * Root view handed to loaders through getRootContainer; an ATSplashAd renders into it, and
     * onAdLoaded makes it visible. Assigned in initView.
     */
    private lateinit var container: FrameLayout
    /**
     * Optional placeholder background shown while waiting; setBgGone fades it out when the page
     * ends.
     */
    lateinit var defaultBg: FrameLayout

    /**
     * Copied from the companion in initData. onAdLoaded clears it on timeout, and onDestroy clears
     * it when there was no timeout.
     */
    private var currentCrModel: CRModel? = null// 当前开屏广告数据

    /**
     * Either the ad preloaded by SplashPreLoadManager or the ad passed to onAdLoaded; showAd can
     * show an AppOpenAd, an ATSplashAd or a PAGAppOpenAd.
     */
    private var nativeAd: Any? = null
    private lateinit var intlSplashLoader: IntlSplashLoader

    /**
     * Set only when onAdLoaded arrives with isTimeOut false; the timer's onFinish closes the page
     * when it is still false.
     */
    var isBack = false  // 广告是否已回调
    /**
     * Set by the timer when no ad came back in time. After that, a late onAdLoaded discards its
     * ad, and onDestroy keeps currentCrModel.
     */
    var isOverTime = false // 是否超时
    /**
     * Guards showAd, because both onResume and onAdLoaded call it.
     */
    private var isShowIng = false // 开屏正在展示
    /**
     * Once true, removeThis ignores every later action, so finish and the listener's end callbacks
     * run at most once.
     */
    private var isRemoveThis = false // 表示是否结束当前页面
    /**
     * Starts true, so an ad that loads before the first onResume can still be shown; onPause
     * clears it.
     */
    private var isResume = true//  表示生命周期在resume之间
    private var onStartCallBack = false // 进入业务回调

    /**
     * Read from the intent in initData, with -1 when the extra is missing; every
     * SplashStatisticsManager call is keyed by it.
     */
    var requestId = -1//请求的id，用于统计

    /**
     * Set just before the timer starts; onAdLoaded subtracts it to get the load duration.
     */
    private var startTime: Long = -1//开始请求广告的时间

    private lateinit var timer: CountDownTimer


    override fun getRootContainer(): ViewGroup {
        return container
    }

    override fun getTarget(): Activity {
        return this
    }
    /**
     * The window feature and the fullscreen flags are set before super.onCreate and
     * setContentView. initView must run before initLogic, because initLogic can call removeThis
     * right away, and setBgGone needs defaultBg.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHook.hookOrientation(this)
        overridePendingTransition(0, 0)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        screenAndSetStatusBar()
        super.onCreate(savedInstanceState)
        setContentView(ViewFactory.from(this).getLayoutInflater().inflate(R.layout.cr_fragment_splash, null, false))
        // 刘海屏统一处理
        if (intlCrModel?.fitNotch() == true) {
            NotchFitUtil.applyNotch_P(this,null)
        }
        initData()

        initView()

        initLogic()
    }

    /**
     * Reapplied whenever the window regains focus, since dialogs or system UI can reset these
     * flags.
     */
    private fun fullScreen() {
        val decorView: View = window.decorView
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    private fun initData() {
        requestId = intent.getIntExtra("request_id", -1)//记录请求的唯一id，用来统计
        currentCrModel = intlCrModel
    }

    /**
     * The loader is created before the null check, so the lateinit field is always assigned even
     * when the page closes at once with NO_AD. The load request is reported only when there is no
     * preloaded ad. The render time sets both the timer length and the loader's limit.
     */
    private fun initLogic() {
        intlSplashLoader = IntlSplashLoaderFactory.createSplashLoader(this, currentCrModel)
        if (currentCrModel == null) {
            removeThis(SplashAction.NO_AD)
            return
        }
        nativeAd = SplashPreLoadManager.getNative()
        // 没有缓存的情况 上报请求广告
        if (nativeAd == null) {
            IntlADStatics.reportLoadAd(currentCrModel)
        }
        val renderTime = IntlOpenScreenAdManager.getRenderTime(currentCrModel)
        initTimer(renderTime)
        intlSplashLoader.load(this, currentCrModel, nativeAd,  renderTime)
        startCallback(true)
    }


    /**
     * Ticks are ignored and only onFinish matters. With time 3000, onFinish runs after about 3 s.
     * It always caches the model, and when no ad has come back it marks the timeout and closes
     * with NO_AD.
     */
    private fun initTimer(time: Long) {
        CRLogUtils.i(TAG, "initTimer....4.$requestId>")
        saveEventTime("3", time)
        timer = object : CountDownTimer(time, 100) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                CRLogUtils.i(TAG, "onFinish....$requestId.>$isBack")
                loadCachePid()
                if (!isBack) {
                    isOverTime = true
                    saveEventValueInt("22", 1)
                    removeThis(SplashAction.NO_AD)
                }
            }
        }
        startTime = System.currentTimeMillis()
        timer.start()
    }

    private fun initView() {
        // A zero sDefaultBg means no background was supplied, and the layout's own defaultBg
        // settings are kept.
        defaultBg = findViewById(R.id.defaultBg)
        container = findViewById(R.id.container)
        if (intlDefaultBg > 0) {
            defaultBg.setBackgroundResource(intlDefaultBg)
            defaultBg.visibility = View.VISIBLE
        }
    }


    /**
     * 非第二开屏时缓存开屏广告数据
     */
    fun loadCachePid() {
        // Called from the timer, removeThis and onAdLoaded, so it can run more than once for one
        // page.
        if (!ModelExt.isSecondSplash(currentCrModel)){
            OpenScreenCacheManager.getAndSaveOpenScreenModel()
        }
    }

    private fun loadInsertAd() {
        CRLogUtils.e("InsertAggregateManager", "loadInsertAd")
    }

    /**
     * CLICK_AD never sets isRemoveThis, so the page can still close after a click. The net trace
     * is uploaded unless a timeout occurred, except for LOAD_ERROR. For example, the timer sets
     * isOverTime and then calls NO_AD, so no upload happens here; a late onAdLoaded uploads it
     * instead. VIDEO_COMPLETE has no branch of its own and takes the else path, which reports
     * noAd.
     */
    fun removeThis(action: SplashAction) {
        CRLogUtils.i(TAG, "removeThis.$requestId...1.$isOverTime>...action = $action.......>")
        if (isRemoveThis) {
            return
        }
        //保存OpenScreenModel
        loadCachePid()
        if (!isOverTime || action == SplashAction.LOAD_ERROR) {
            SplashStatisticsManager.uploadNetTrace(requestId)
        }
        when (action) {
            SplashAction.SHOW_COMPLETE -> {// 视频结束
                isRemoveThis = true
                intlListener?.onShowComplete(currentCrModel)
                setBgGone()
                finish()
            }
            SplashAction.CLOSE_AD -> {// 开屏结束
                loadInsertAd()
                isRemoveThis = true
                intlListener?.onCloseAD(currentCrModel)
                setBgGone()
                finish()
            }
            SplashAction.LOAD_ERROR -> { // 开屏加载失败
                loadInsertAd()
                isRemoveThis = true
                intlListener?.noAd("")
                setBgGone()
                finish()
            }
            SplashAction.NO_AD -> {// 无广告回调
                loadInsertAd()
                isRemoveThis = true
                intlListener?.noAd("")
                setBgGone()
                finish()
            }
            SplashAction.CLICK_AD->{// 开屏点击
                intlListener?.onClickAD(currentCrModel, false) }
            else -> {
                loadInsertAd()
                isRemoveThis = true
                intlListener?.noAd("")
                setBgGone()
                finish()
            }
        }
    }

    private fun saveEventTime(eventName: String, time: Long) {
        // Stores a long value for this request under the given event key.
        SplashStatisticsManager.saveEventValueLong(requestId, eventName, time)
    }

    fun saveEventValueInt(eventName: String, value: Int) {
        SplashStatisticsManager.saveEventValueInt(requestId, eventName, value)
    }

    /**
     * The listener restores the flags whenever the FULLSCREEN bit is cleared. For example, a
     * visibility of 0 after the user swipes the bars in makes it reapply the saved flag value.
     */
    private fun screenAndSetStatusBar() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val decorView: View = window.decorView
        val flag = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView.setSystemUiVisibility(flag)
        // 系统栏重新显示时恢复全屏
        decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                decorView.systemUiVisibility = flag
            }
        }
    }
    private fun setBgGone() {
        // Posted to defaultBg so the fade starts from the view's message queue even though finish
        // is called right after this. The duration comes from the cr_splash_duration resource, and
        // the view becomes GONE when the fade ends.
        defaultBg.post {
            val duration = resources.getInteger(R.integer.cr_splash_duration).toLong()
            defaultBg.animate()
                .setInterpolator(OvershootInterpolator())
                .alpha(0f)
                .setDuration(duration)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        defaultBg.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
        }
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        showAd()
    }

    private fun showAd() {
        // With no ad yet and the app sent to the background once, the page closes at once. With no
        // ad otherwise, it waits for onAdLoaded.
        if (nativeAd == null && SplashPreLoadManager.appOnceBackground) {
            removeThis(SplashAction.CLOSE_AD)
            return
        }
        if (isShowIng) {
            return
        }
        // 展示广告
        if (nativeAd != null) {
            if (nativeAd is AppOpenAd) {
                (nativeAd as AppOpenAd).show(this)
            } else if (nativeAd is ATSplashAd) {
                (nativeAd as ATSplashAd).show(this, getRootContainer())
            } else if (nativeAd is PAGAppOpenAd) {
                (nativeAd as PAGAppOpenAd).show(this)
            }
            // Set after the show call on any non-null ad, so later resumes never show it again;
            // the show count is added once per page.
            isShowIng = true
            InsertAggregateManager.addOpenScreenShow()
        }
    }

    /**
     * onStartCallBack lets the listener's onStart fire only once, whether the delayed post or
     * onAdLoaded reaches it first.
     */
    private fun startAdCallBack() {
        CRLogUtils.i(TAG, "startCallback6,先看下之前有没有给业务回调过："+onStartCallBack)
        if (!onStartCallBack) {
            CRLogUtils.i(TAG, "startCallback7,回调给业务咯")
            onStartCallBack = true
            intlListener?.onStart(currentCrModel)
        }
    }

    /**
     * A delay of -1 calls onStart at once. A positive delay posts it after that many ms, for
     * example 1500 ms. Any other delay waits 3000 ms when isOnAdLoad is true, which is how
     * initLogic calls it, and otherwise calls at once. A null model calls at once. The Handler is
     * bound to the calling thread's looper.
     */
    private fun startCallback(isOnAdLoad: Boolean) {
        val model = currentCrModel
        if (model != null) {
            if (model.getDelayTime() != -1) {
                CRLogUtils.i(TAG, "startCallback1")

                if (isOnAdLoad || model.getDelayTime() > 0) {
                    CRLogUtils.i(TAG, "startCallback1")
                    val handler = Handler()
                    // 延迟回调
                    handler.postDelayed(Runnable {
                        CRLogUtils.i(TAG, "startCallback3,执行delay 3s回调给业务")
                        startAdCallBack()
                    }, if (model.getDelayTime() > 0) model.getDelayTime().toLong() else 3 * 1000L)
                } else {
                    CRLogUtils.i(TAG, "startCallback4")
                    startAdCallBack()
                }
            } else {
                CRLogUtils.i(TAG, "startCallback5")
                startAdCallBack()
            }
        } else {
            startAdCallBack()
        }
    }

    /**
     * google-sdk 点击
     */
    override fun onAdClicked(ad: Any?, cr: CRModel?) {
        // A click is recorded and passed to the listener, but it does not end the page.
        IntlADStatics.click(cr, ad)
        saveEventValueInt("19", 1)
        removeThis(SplashAction.CLICK_AD)
        CRLogUtils.i(TAG, "onAdClicked....1.$isOverTime>")
    }

    /**
     * google-sdk 关闭
     */
    override fun onAdDismissedFullScreenContent(ad: Any?, cr: CRModel?) {
        CRLogUtils.i(TAG, "onAdDismissedFullScreenContent....1.$isOverTime>")
        // Clears both splash state flags before ending the page, so they are false before the
        // listener hears onCloseAD.
        SplashPreLoadManager.setSplashOrCalendarAdState(false)
        SplashPreLoadManager.setSplashAdState(false)
        IntlADStatics.dismiss(cr)
        removeThis(SplashAction.CLOSE_AD)
    }

    /**
     * google-sdk 加载错误
     */
    override fun onAdFailedToLoad(loadAdError: Any?, errorMsg: String) {
        CRLogUtils.i(TAG, "onAdFailedToLoad...$requestId.1.$isOverTime>")
        // The loss is counted only while the page is still open. After a timeout has already
        // closed it, this and the following removeThis call have no further effect.
        if (!isRemoveThis) {
            IntlADStatics.loseCallback(currentCrModel)
        }
        if (ConfigManager.isTestEnv(AppContextHolder.getContext())) {
            ToastUtils.showToast(AppContextHolder.getContext(), "测试环境提醒：" + currentCrModel?.source + " call back Failed")
        }
        removeThis(SplashAction.LOAD_ERROR)
    }

    /**
     * google-sdk 展示失败
     */
    override fun onAdFailedToShowFullScreenContent(ad: Any?, cr: CRModel?) {
        CRLogUtils.i(TAG, "onAdFailedToShowFullScreenContent....1.$isOverTime>")
        // Here the loss is counted after removeThis, whether or not the page had already closed.
        SplashPreLoadManager.setSplashOrCalendarAdState(false)
        SplashPreLoadManager.setSplashAdState(false)
        removeThis(SplashAction.LOAD_ERROR)
        IntlADStatics.loseCallback(currentCrModel)
    }

    override fun onShowComplete() {
        removeThis(SplashAction.SHOW_COMPLETE)
    }

    /**
     * google-sdk 展示
     */
    override fun onAdImpression(ad: Any?, cr: CRModel?) {
        // Marks the splash as on screen; finish sets both flags back to false.
        CRLogUtils.i(TAG, "onAdImpression....1." + isOverTime + "...." + ">>" + isFinishing())
        IntlAdShowManager.showOpenScreen(cr)
        SplashPreLoadManager.setSplashOrCalendarAdState(true)
        SplashPreLoadManager.setSplashAdState(true)
        IntlADStatics.show(cr, ad)
        IntlMountainManager.adStats(cr)
        saveEventValueInt("9", 1)
    }

    /**
     * google-sdk 展示中
     */
    override fun onAdShowedFullScreenContent(ad: Any?, cr: CRModel?) {
        CRLogUtils.i(TAG, "onAdShowedFullScreenContent....1."+ isOverTime+ ">")
    }

    /**
     * google-sdk 收益回调
     */
    override fun onPaidEvent(params: Map<String, String>, cr: CRModel?, adValue: Any?) {
        CRLogUtils.i(TAG, "onPaidEvent....1."+ isOverTime+ ">")
        // Passes the revenue parameters and value on to AppsFlyerAdManager.
        AppsFlyerAdManager.adRevenue(params, cr, adValue)
    }

    /** admob call back  */
    override fun onAdLoaded(ad: Any?, isTimeOut: Boolean) {
        // The load time is recorded only for a fresh request, not for a preloaded ad. When the
        // timer has already fired, the ad is dropped, a loss is recorded, and nothing is shown.
        // Otherwise the ad is stored and onStart is sent. The ad is shown only while the page is
        // resumed and alive, and an ATSplashAd or PAGAppOpenAd that reports not ready closes the
        // page instead.
        if (SplashPreLoadManager.getNative() == null) {
            saveEventTime("5", System.currentTimeMillis() - startTime)
            saveEventValueInt("6", 1)
        }
        if (!isTimeOut) {
            isBack = true
        }
        if (ConfigManager.isTestEnv(AppContextHolder.getContext())) {
            ToastUtils.showToast(AppContextHolder.getContext(), "测试环境提醒：admob call back success")
        }
        if (isOverTime) {//超时
            SplashStatisticsManager.uploadNetTrace(requestId)
            IntlADStatics.loseCallback(currentCrModel)
            CRLogUtils.i("InitCrSplashFragment", "广告数据超时，不展示广告............>$requestId")
            currentCrModel=null//超时后置空当前广告数据
            return
        }
        CRLogUtils.i("InitCrSplashFragment", "缓存广告数据............>$requestId")

        // 统计
        if (SplashPreLoadManager.getNative() == null) {
            if (ad is AppOpenAd) {
                IntlADStatics.reportLoadCallBack(currentCrModel, ad.responseInfo)
            } else if (ad is ATSplashAd) {
                val info: ATAdStatusInfo? = ad.checkAdStatus()
                IntlADStatics.reportLoadCallBack(currentCrModel, info?.getATTopAdInfo())
            } else if (ad is PAGAppOpenAd) {
                IntlADStatics.reportLoadCallBack(currentCrModel, ad)
            }
        }
        nativeAd = ad
        CRLogUtils.i(TAG, "google sdk callback,call onStart")
        container.visibility = View.VISIBLE
        startAdCallBack()// 回调到业务
        if (isResume && !isFinishing && !isDestroyed()) {
            if (ad is ATSplashAd) {
                if (ad.isAdReady()) {
                    showAd()
                } else {
                    removeThis(SplashAction.CLOSE_AD)
                }
            } else if (ad is PAGAppOpenAd) {
                if (ad.isReady()) {
                    showAd()
                } else {
                    removeThis(SplashAction.CLOSE_AD)
                }
            } else {
                showAd()
            }
        } else {
            removeThis(SplashAction.CLOSE_AD)
        }
        loadCachePid()
    }

    /**
     * Actions passed to removeThis; every one except CLICK_AD ends the page.
     */
    enum class SplashAction {
        CLICK_AD,
        SHOW_COMPLETE,
        VIDEO_COMPLETE,
        CLOSE_AD,
        NO_AD, // 无广告回调
        LOAD_ERROR, // 任一环节出现没办法进行下去的情况
        ;
    }

    override fun onPause() {
        super.onPause()
        // When an ad loads while the page is paused, onAdLoaded closes the page instead of showing
        // the ad; onResume sets this back to true.
        isResume = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static listener and model, so a later splash needs a fresh startActivity.
        // After a timeout the instance model is kept.
        companionRelease()
        if (!isOverTime) {// 未超时 本页面直接结束
            currentCrModel = null
        }
        nativeAd = null
        CRLogUtils.i(TAG, "onDestroyView...$requestId.1>")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            fullScreen()
        }
    }

    override fun finish() {
        // For a second splash the preload cache is released; the state flags are reset in every
        // case, and the exit uses a fade-out animation.
        super.finish()
        if (ModelExt.isSecondSplash(currentCrModel)){// 如果是第二开屏，结束销毁cache
            SplashPreLoadManager.release()
        }
        SplashPreLoadManager.setSplashAdState(false)
        SplashPreLoadManager.setSplashOrCalendarAdState(false)
        overridePendingTransition(0, R.anim.cr_activity_animation_alpha_out)
    }

    companion object {
        private const val sInFinishCallBack = -1

        const val TAG = "InitCrSplashFragment"

        /**
         * Background resource copied from the request params; 0 means none.
         */
        var sDefaultBg: Int = 0// 默认背景图

        /**
         * 结束，重置所有状态
         */
        @JvmStatic
        fun companionRelease() {
            // Clears the static listener and model; sDefaultBg is left as it is.
            listener2 = null
            crModel = null
        }

        /**
         * Static state shared between startActivity and the activity instance, read through the
         * intl getters below.
         */
        var listener2: IntlOnOpenScreenListener? = null
        var crModel: CRModel? = null

        /**
         * 开屏启动
         *
         * @param activity
         * @param cr
         * @param params
         * @param requestId
         */
        @SuppressLint("StartActivityUseError")
        @JvmStatic
        fun startActivity(
            activity: Activity,
            cr: CRModel,
            params: IntlOpenScreenAdRequestParams,
            requestId: Int
        ) {
            // The statics must be set before the launch, because the new activity reads them in
            // onCreate. The request id travels as the request_id extra, and the activity starts in
            // a new task.
            crModel = cr
            sDefaultBg = params.getBgResource()
            listener2 = params.getListener()
            val intent = Intent(activity, InitCrSplashActivity::class.java)
            intent.putExtra("request_id", requestId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }


        /**
         * Read-only getters over the statics above, exposed as static members for Java callers.
         */
        @JvmStatic
        val intlDefaultBg: Int
            get() = sDefaultBg

        @JvmStatic
        val intlListener: IntlOnOpenScreenListener?
            get() = listener2

        @JvmStatic
        val intlCrModel: CRModel?
            get() = crModel

    }

}
