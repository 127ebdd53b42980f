/*
 * Shows a subscription purchase screen and runs one purchase from it. Intent extras are read
 * first, and they pick a display key for the view model to load. Observers on the view model's
 * state switch the loading view, and its pay data builds the header carousel and the SKU price
 * list. Choosing a SKU sets `purchasing` and starts a Google Pay buy. The result comes back as a
 * `PayResultEvent`, is matched against the selected SKU, then reposted as a `SkuResult`, with
 * every step reported through the shared `biTracker`.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.AppContextHolder
import app.helpers.AppHelper
import app.locale.PayResultEvent
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.IntlSubscribeHelper
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.google_pay.GooglePayController
import com.oblatia.common.utils.getStringSmart
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.period.base.widget.ProtocolClickableSpan
import com.oblatia.premium.R
import com.oblatia.premium.protocol.IPremium
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.BaseDratevioActivity
import com.oblatia.dratevio.base.utils.ImageCache
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.dratevio.base.utils.topPadding
import com.oblatia.dratevio.base.utils.setVisible
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubscribePayActivity : BaseDratevioActivity() {

    companion object {
        /** 支付入口, 值为 SubscribePayBi.From 类型, 序列化对象 */
        const val EXTRA_FROM = "from"

        /** 支付成功后打开的协议 uri, 值为 String, 跳转协议 */
        const val EXTRA_PAY_SUCCESS_URI = "pay_success_uri"

        /** 支付入口配置 key */
        const val EXTRA_DISPLAY_KEY = "display_key"

        /** 支付页入参, 商品 package code */
        const val EXTRA_PACKAGE_CODE = "package_code"
    }

    private lateinit var loadingView: LoadingView
    /**
     * Its `fromSourceId` drives close bookkeeping, back navigation and the fallback display key.
     */
    private var payFrom: SubscribePayBi.From? = null
    private var biTracker: SubscribePayBi? = null
    private var paySuccessUri: String? = null
    private var pageEntry: SubscribePayDataManager.PageEntry? = null
    private var unlockEntry: SubscribePayDataManager.UnlockEntry? = null

    // UI
    private lateinit var contentContainer: View
    /**
     * Not asserted non-null, unlike the other views, and handed to the header renderer as is.
     */
    private var carouselIndicator: MagicIndicator? = null
    private var headerHelper: BasePayRenderer? = null
    private lateinit var skuPayView: SubscribePaySkuPayView
    private lateinit var agreementLayout: View

    /**
     * Shared with the header renderer, which receives it in `bindHeader`.
     */
    private val imageCache = ImageCache(this, 1000L, true)

    /**
     * Set just before a buy starts and cleared by the first matching result event, so results
     * arriving while it is false are ignored.
     */
    private var purchasing = false

    override fun getLayoutId() = R.layout.activity_subscribe_pay

    /**
     * Each read goes back to the provider, which returns the same activity-scoped instance, so
     * `init`, `startLoad` and the LiveData all act on one object.
     */
    val viewModel: SubscribePayViewModel
        get() = ViewModelProviders.of(this)[SubscribePayViewModel::class.java]

    override fun finish() {
        super.finish()
        // The bottom-out exit runs on every finish and pairs with the bottom-in enter animation
        // set in `initViews`.
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_bottom_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!loadIntentData()) {
            finish()
            return
        }
        // A null source id or "3" skips recording the close time; for example, "2" records now.
        if (payFrom?.fromSourceId != null && "3" != payFrom?.fromSourceId) {
            IntlSubscribeHelper.getInstance().setCloseLastTime(System.currentTimeMillis())
        }
        // Built after the intent is read so it carries `payFrom`, and before `initLogic`, which
        // hands it to `startLoad` and the observers.
        biTracker = SubscribePayBi(payFrom)
        initViews()
        initLogic()
    }

    private fun loadIntentData(): Boolean {
        // The key "from" equals `EXTRA_FROM`; `as?` yields null when the extra is missing or of
        // another type.
        payFrom = intent.getSerializableExtra("from") as? SubscribePayBi.From
        paySuccessUri = intent.getStringExtra(EXTRA_PAY_SUCCESS_URI)
        val manager = SubscribePayDataManager
        // The `displayKey` getter falls back on `payFrom`, so `payFrom` must be assigned first.
        pageEntry = manager.findPage(displayKey)
        unlockEntry = manager.findUnlockEntry(displayKey)
        viewModel.init(this, intent.getStringExtra(EXTRA_PACKAGE_CODE), displayKey, payFrom)
        return true
    }

    private fun initViews() {
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_animation_none)
        StatusBarController.getInstance()
            .setTransparentStatusBar(this)
        StatusBarController.getInstance()
            .setStatusBarDarkMode(this, true, true)
        val statusBarHeight = DeviceUtils2.getStatusBarHeight(this)

        // 设置标题栏
        titleBarCommon.setCustomTitleBar(-1)
        // The loading view sits below the status bar plus this bar: with a 24px status bar at
        // density 2, the padding is 24 + 88 = 112px.
        val appBarHeight = DeviceUtils2.dpToPx(this, 44f)

        findViewById<View>(R.id.iv_back)!!
            .apply {
                // Keeps the back button clear of the transparent status bar.
                topPadding = statusBarHeight
                setOnClickListener { onBackClick(it) }
            }

        loadingView = findViewById<LoadingView>(R.id.loading_view)!!
        loadingView.topPadding = statusBarHeight + appBarHeight
        contentContainer = findViewById<View>(R.id.content)!!

        this.skuPayView = findViewById<SubscribePaySkuPayView>(R.id.sku_pay_view)!!
        this.agreementLayout = findViewById<View>(R.id.layout_agreement)!!
        this.carouselIndicator = findViewById<MagicIndicator>(R.id.carousel_indicator)
    }

    private fun onBackClick(view: View) {
        // Only source "2" counts as a close for the helper.
        if (payFrom?.fromSourceId == "2") {
            IntlSubscribeHelper.getInstance().incrementCloseCount()
        }
        biTracker?.postOpt(4)
        // For source "1" the user goes to the main screen instead of the previous one; if `create`
        // returns null, `finish` still runs.
        if (isNewUserSource()) {
            val premium = ProtocolInterpreter.getDefault().create(IPremium::class.java)
            premium?.backToMainActivity(AppContextHolder.getContext())
            finish()
        } else {
            onBackPressed()
        }
    }

    private fun isNewUserSource(): Boolean {
        return payFrom?.fromSourceId != null && payFrom?.fromSourceId == "1"
    }

    private fun initLogic() {
        // States 0 and 2 show error statuses with retry on, and 1 shows the same status a retry
        // press sets, with retry off. Any other value hides the loader and shows the content.
        viewModel.stateLiveData.observe(this, Observer {
            DratevioLog.logDebug("VelmefenActivity", "onLoadStateChanged: $it")
            when (it) {
                0 -> {
                    loadingView.setStatus(30300001)
                    setNoNetRetryEnabled(true)
                    contentContainer.setVisible(false)
                }
                2 -> {
                    loadingView.setStatus(50500001)
                    setNoNetRetryEnabled(true)
                    contentContainer.setVisible(false)
                }
                1 -> {
                    loadingView.setStatus(111101)
                    setNoNetRetryEnabled(false)
                    contentContainer.setVisible(false)
                }
                else -> {
                    loadingView.hide()
                    contentContainer.setVisible(true)
                }
            }
        })
        // The model and view-model fields are copied into the tracker before binding, so the
        // header, the SKU view and `postOpt(0)` all report with them. The header is bound before
        // the SKU list.
        viewModel.payData.observe(this) { model: SubscribePayModel? ->
            biTracker?.payModel = model
            biTracker?.packageCode = viewModel.packageCode
            biTracker?.premiumModel = viewModel.premiumModel
            bindHeader(model!!)
            setupSkuView(model)
            biTracker?.postOpt(0)
        }
        // Loading starts only after both observers are registered, so the first emissions are
        // seen.
        viewModel.startLoad(biTracker)
    }

    private val displayKey: String?
        get() {
            // An explicit extra wins, even over a known source id.
            if (intent != null && intent.hasExtra(EXTRA_DISPLAY_KEY)) {
                return intent.getStringExtra(EXTRA_DISPLAY_KEY)
            }
            // With no extra, a null source gives "". Otherwise "9" maps to "period_report", "5"
            // and "7" both map to "insights", and unknown ids such as "18" give "".
            val fromSourceId = payFrom?.fromSourceId ?: return ""
            when (fromSourceId) {
                "1" -> return "new_user"
                "2" -> return "homepage_auto"
                "3" -> return "homepage_module"
                "4" -> return "me_tab_premium"
                "5" -> return "insights"
                "6" -> return "daily_insights"
                "7" -> return "insights"
                "8", "9" -> return "period_report"
                "10", "11", "12", "13" -> return "today_guidance"
                "14" -> return "report_to_doctor"
                "15" -> return "ai_chat"
                "16" -> return "today_banner"
                "17" -> return "diary_analysis"
                else -> return ""
            }
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResultEvent(event: PayResultEvent) {
        val tag = "VelmefenActivity"
        DratevioLog.logDebug(tag, "onPayResultEvent: id=${event.id}, code=${event.code}")
        // For example, if a result repeats after one for the same SKU was already handled,
        // `purchasing` is false and the event is dropped.
        if (!purchasing || event.id == null || event.id != skuPayView.getSelectSku()?.id) {
            return
        }
        // Cleared before any handling, so a second event for this buy is ignored.
        purchasing = false
        if (event.isSuccess) {
            // The token is recorded before `postOpt(5)` so that report includes it.
            biTracker?.token = event.token()
            biTracker?.postOpt(5)
            if (isNewUserSource()) {
                val premium = ProtocolInterpreter.getDefault().create(IPremium::class.java)
                premium?.backToMainActivity(AppContextHolder.getContext())
            }
            // `finish()` only schedules teardown, so `skuPayView.getSelectSku()` can still be read when
            // the result is posted below.
            finish()
            EventBus.getDefault().post(SkuResult(0, skuPayView.getSelectSku()!!))
            val uri = paySuccessUri
            if (uri != null) {
                // The router is given an empty parameter map.
                val params = HashMap<String, Any>()
                Router.getDefault().open(uri, params)
            }
        } else {
            // Failure details go into the tracker before `postOpt(6)` so that report carries them.
            biTracker?.failData = event.failData()
            biTracker?.failMethodPath = event.failMethodPath()
            biTracker?.billingResponseCode = event.billingResponseCode()
            biTracker?.failStep = event.failStep()
            biTracker?.postOpt(6)
            // A cancel shows no toast but still posts the -1 result below.
            if (!event.isCanceled) {
                ToastUtils2.showToastResSafe(this, R.string.subscribe_fail)
            }

            // 通知订阅失败
            EventBus.getDefault().post(SkuResult(-1, skuPayView.getSelectSku()!!))
        }
    }

    private fun setNoNetRetryEnabled(clickable: Boolean) {
        if (clickable) {
            // Pressing retry shows the same status as state 1, then reloads after 300 ms through
            // the base class `handler`.
            loadingView.noNetButton.setOnClickListener {
                loadingView.setStatus(111101)
                handler.postDelayed(::reloadAfterRetry, 300)
            }
        } else {
            // Leaves the no-net button with no action while loading or after a SKU error.
            loadingView.noNetButton.setOnClickListener(null)
        }
    }

    private fun reloadAfterRetry() {
        viewModel.startLoad(biTracker)
    }

    // 搭建 header
    private fun bindHeader(data: SubscribePayModel) {
        // A new carousel renderer is created on every pay-data emission and replaces the old one.
        val renderer: BasePayRenderer = BigCarouselPayRenderer(this, carouselIndicator)
        headerHelper = renderer

        val headerContainer = findViewById<ViewGroup>(R.id.head_container)!!
        // Cleared first so repeated emissions do not stack header layouts.
        headerContainer.removeAllViews()
        // A layout is inflated only when the renderer reports a positive id.
        if (renderer.getLayoutId() > 0) {
            ViewFactory.from(this).getLayoutInflater().inflate(renderer.getLayoutId(), headerContainer, true)
        }
        // Set before `bindView` so binding can report through the tracker.
        renderer.bi = biTracker
        renderer.bindView(contentContainer, imageCache, data)
    }

    private fun setupSkuView(data: SubscribePayModel) {
        // The selection callback asserts a non-null SKU, and the error callback turns a null
        // message into "".
        skuPayView.loadPriceList(
            displayKey,
            data.canTrial,
            DeviceUtils2.dpToPx(AppContextHolder.getContext(), 24f),
            biTracker,
            { onSkuSelected(data, it!!) },
            { onSkuError(it ?: "") })
        // The agreement block starts hidden, but its links are still wired.
        agreementLayout.setVisible(false)
        agreementLayout.findViewById<View>(R.id.tv_terms_of_use)!!
            .setOnClickListener { onTermsClick(it) }
        agreementLayout.findViewById<View>(R.id.tv_privacy_policy)!!
            .setOnClickListener { onPrivacyClick(it) }
    }

    private fun getTrialAndSubscribeText(day: Int): String {
        return getStringSmart(R.string.trail_and_subscribe, day)
    }

    private fun onTermsClick(view: View) {
        // Terms open through `ProtocolClickableSpan` type 1, and privacy through type 2.
        ProtocolClickableSpan(1).onClick(view)
    }

    private fun onPrivacyClick(view: View) {
        ProtocolClickableSpan(2).onClick(view)
    }

    private fun onSkuSelected(data: SubscribePayModel, sku: SubscribeSku) {
        biTracker?.postOpt(1)
        // Set before `buy` so a result that arrives quickly is not dropped by the guard in
        // `onPayResultEvent`.
        purchasing = true
        GooglePayController.getInstance()
            .buy(
                sku.source,
                sku.period.freeDays > 0 && data.canTrial
            )
    }

    private fun onSkuError(msg: String) {
        AppHelper.showDebugToast(msg)
        // Retry is turned off, so the no-net button does nothing after this error.
        loadingView.setStatus(20200001)
        setNoNetRetryEnabled(false)
    }
}
