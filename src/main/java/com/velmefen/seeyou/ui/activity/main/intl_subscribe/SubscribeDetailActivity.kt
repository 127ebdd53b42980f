/*
 * Shows one subscription article's detail screen, opened through a route that supplies an article
 * id and a source id. onCreate finds the views, wires the listeners, observes the view model's
 * detail LiveData and then calls initData, which checks the network, starts the shimmer and asks
 * the view model to load infoId. Each detail that arrives is handed to the UI thread and bound,
 * and then access is checked for fromSourceId. A denied result shows the intercept overlay, locks
 * scrolling and opens the premium dialog, guarded by isPremiumDialogShow. A purchase event checks
 * access again, and if access is granted it hides the overlay and reloads.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.velmefen.seeyou.ui.activity.main.intl_subscribe.controller.SubscribeController
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.entity.SubscribeDetailEntity
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.viewmodel.SubscribeDetailViewModel
import com.velmefen.seeyou.ui.widget.InteView
import com.velmefen.seeyou.ui.widget.LockableNestedScrollView
import com.quavolix.intl.IntlManager
import com.quavolix.intl.lang.IntlLanguageType
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.premium.PremiumCallback
import com.oblatia.premium.PremiumController
import com.oblatia.premium.PremiumSkuListDialog
import com.oblatia.premium.R
import com.oblatia.premium.SubscribeExsParams
import com.oblatia.premium.SubscribePayParams
import com.oblatia.premium.SubscribeRouter
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import com.oblatia.dratevio.base.utils.ImageLoadUtils
import com.oblatia.dratevio.base.utils.ViewUtils
import com.third.shimmerlayout.ShimmerLoadingView

import app.AppContextHolder
import app.billing.PurchaseInfo

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityProtocol(value = ["/subscribe/detail"])
class SubscribeDetailActivity : TorneViaActivity() {

    /**
     * Article id from the route's "id" extra, 0 by default; it is passed to loadDetail and sent as
     * a string in the payment params.
     */
    @ActivityProtocolExtra(value = "id")
    private var infoId: Int = 0
    //来源 id
    @ActivityProtocolExtra(value = "from_source_id")
    private var fromSourceId: Int = 0

    /**
     * Nullable view references, filled by safe casts in initUI, so a missing or differently typed
     * view becomes null and every use goes through a safe call.
     */
    private var subscribeListButton: TextView? = null
    private var titleText: TextView? = null
    private var nameText: TextView? = null
    private var expertDoText: TextView? = null
    private var descText: TextView? = null
    private var contentText: TextView? = null
    private var loadingText: TextView? = null
    private var retryButton: TextView? = null
    private var headerImage: LoaderImageView? = null
    private var pictureImage: LoaderImageView? = null
    private var loadView: LinearLayout? = null
    private var specialistLayout: RelativeLayout? = null
    private var interceptView: InteView? = null
    private var shimmerLoading: ShimmerLoadingView? = null
    private var scrollView: LockableNestedScrollView? = null


    /**
     * Lazy, so ViewModelProviders.of(this) first runs when observeViewModel reads viewModel, after
     * super.onCreate.
     */
    private val viewModelLazy = lazy { ViewModelProviders.of(this).get(SubscribeDetailViewModel::class.java) }

    /**
     * Last detail that loaded successfully; it supplies the subject id for the list route and the
     * payment params, which fall back to 0 and "" while it is null.
     */
    private var detailEntity: SubscribeDetailEntity? = null

    //权限弹窗是否显示标识
    var isPremiumDialogShow = false

    override fun getLayoutId(): Int = R.layout.activity_subscribe_detail

    /**
     * initUI must come first because the listeners and initData use the views it finds; the
     * observer is registered before initData starts the load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initUI()
        initListener()
        observeViewModel()
        initData()
    }

    /**
     * Runs on the main thread for each PurchaseInfo event; the event's contents are ignored and
     * access is queried again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPremiumUpdateEventEvent(event: PurchaseInfo) {
        observeAccessState()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initUI() {
        // Empties the base class's title bar text.
        titleBarCommon.setTitle("");

        subscribeListButton = findViewById<View>(R.id.tv_subscribe_list) as? TextView
        shimmerLoading = findViewById<View>(R.id.shimmerLoading) as? ShimmerLoadingView
        titleText = findViewById<View>(R.id.tv_title) as? TextView
        nameText = findViewById<View>(R.id.tv_name) as? TextView
        expertDoText = findViewById<View>(R.id.tv_expert_do) as? TextView
        loadingText = findViewById<View>(R.id.tv_loading_content) as? TextView
        loadView = findViewById<View>(R.id.ll_loadview) as? LinearLayout
        retryButton = findViewById<View>(R.id.tv_retry) as? TextView
        descText = findViewById<View>(R.id.tv_desc) as? TextView
        specialistLayout = findViewById<View>(R.id.rl_specialist) as? RelativeLayout
        headerImage = findViewById<View>(R.id.iv_header) as? LoaderImageView
        pictureImage = findViewById<View>(R.id.iv_picture) as? LoaderImageView
        interceptView = findViewById<View>(R.id.intercept_view) as? InteView
        scrollView = findViewById<View>(R.id.scrollview) as? LockableNestedScrollView
        contentText = findViewById<View>(R.id.tv_content) as? TextView

        // Retry re-runs initData, so the network check happens again before a new load.
        retryButton?.setOnClickListener { onRetryClick(this, it) }

        // Fixed line heights of 32, 18 and 24 dp, passed through dip2px, for title, description
        // and content.
        titleText?.let {
            ViewUtils.setLineHeight(it, DeviceUtils2.dip2px(AppContextHolder.getContext(), 32f))
        }
        descText?.let {
            ViewUtils.setLineHeight(it, DeviceUtils2.dip2px(AppContextHolder.getContext(), 18f))
        }
        contentText?.let {
            ViewUtils.setLineHeight(it, DeviceUtils2.dip2px(AppContextHolder.getContext(), 24f))
        }

        // Arabic gets a left-pointing arrow in the left drawable slot, and other languages a right
        // arrow in the right slot; this uses equality, while bindDetail uses contains.
        val currentLanguage = IntlManager.instance.getCurrentLanguage()
        if (IntlLanguageType.ARAB.language == currentLanguage) {
            subscribeListButton?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.all_icon_arrow_red_left_small, 0, 0, 0)
        } else {
            subscribeListButton?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.all_icon_arrow_red_small, 0)
        }
    }

    private fun initListener() {
        subscribeListButton?.setOnClickListener { openSubscribeList(this, it) }
        // The intercept view receives the source id and a result callback that does nothing.
        interceptView?.setup(fromSourceId, { onInterceptResult(it) })
    }

    private fun observeViewModel() {
        // Every emission, including null for a failed load, goes through postDetailUpdate.
        viewModel.detailLiveData.observe(this) { postDetailUpdate(this, it) }
    }

    private fun onRetryClick(activity: SubscribeDetailActivity, view: View) {
        activity.initData()
    }

    private fun onInterceptResult(o: Any?) {
    }

    /**
     * Only the Boolean half of the access pair is read by applyAccessState.
     */
    private fun observeAccessState() {
        SubscribeController.observeAccess(fromSourceId) { applyAccessState(this, it) }
    }

    private fun postDetailUpdate(activity: SubscribeDetailActivity, detail: SubscribeDetailEntity?) {
        // runOnUiThread runs the bind at once when already on the UI thread, and otherwise posts
        // it.
        activity.runOnUiThread { bindDetail(activity, detail) }
    }

    private fun bindDetail(activity: SubscribeDetailActivity, detail: SubscribeDetailEntity?) {

        // The shimmer is stopped for both failure and success.
        activity.shimmerLoading?.stopLoading()

        // A null detail means the load failed: the retry panel appears and the earlier
        // detailEntity is kept.
        if (detail == null) {
            activity.loadingText?.text = activity.getString(R.string.failed_to_retry)
            activity.loadView?.visibility = View.VISIBLE
            return
        }

        // Stored before binding, so later dialog and list calls use this subject.
        activity.detailEntity = detail

        activity.titleText?.text = detail.title
        activity.subscribeListButton?.text = detail.subject?.name

        // API 24 and up use FROM_HTML_MODE_LEGACY; older versions use the one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activity.contentText?.text =
                Html.fromHtml(detail.content, Html.FROM_HTML_MODE_LEGACY)
        } else {
            activity.contentText?.text = Html.fromHtml(detail.content)
        }
        // The picture is only made visible when an image URL is present; otherwise its layout
        // visibility stays as it is.
        if (!StringUtils.isEmpty(detail.image)) {
            activity.pictureImage?.visibility = View.VISIBLE
            ImageLoadUtils.display(
                activity.pictureImage,
                detail.image,
                ImageOptions().apply {
                    radius = 8
                    emptyResId = R.color.black_f
                    placeholder = R.color.black_f
                }
            )
        }

        // The specialist block is shown only when the detail has an expert.
        detail.expert?.let { expert ->
            activity.specialistLayout?.visibility = View.VISIBLE
            activity.descText?.text = expert.introduction

            val currentLanguage = IntlManager.instance.getCurrentLanguage()
            val checkLanguage = IntlLanguageType.ARAB.language
            // For Arabic the role label goes into nameText and the name into expertDoText, with
            // swapped sizes and colors; otherwise the name goes into nameText and the label into
            // expertDoText. expert_do equal to 1 selects the write label, and any other value
            // selects read.
            if (checkLanguage.contains(currentLanguage)) {
                activity.nameText?.text = activity.getString(
                    if (expert.expert_do == 1) R.string.subscribe_expert_write else R.string.subscribe_expert_read
                )
                activity.expertDoText?.text = expert.name
                activity.nameText?.textSize = 11f
                activity.expertDoText?.textSize = 14f
                activity.expertDoText?.setTextColor(Color.parseColor("#323232"))
                activity.nameText?.setTextColor(Color.parseColor("#999999"))
            } else {
                activity.nameText?.text = expert.name
                activity.expertDoText?.text = activity.getString(
                    if (expert.expert_do == 1) R.string.subscribe_expert_write else R.string.subscribe_expert_read
                )
            }

            // The avatar is drawn as a circle with the same colour placeholders as the picture.
            ImageLoadUtils.display(activity.headerImage, expert.avatar, ImageOptions().apply {
                isCircle = true
                emptyResId = R.color.black_f
                placeholder = R.color.black_f
            })
        }

        // Runs after each successful bind; only a denial acts here. Unlike applyAccessState, a
        // grant does nothing here.
        SubscribeController.observeAccess(activity.fromSourceId) {
            handleAccessDenied(activity, it)
        }
    }

    private fun initData() {

        // When offline, the shimmer stops, the no-internet message and retry panel appear, and no
        // request is made.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            shimmerLoading?.stopLoading()
            loadingText?.text = getString(R.string.no_internet_for_loading)
            loadView?.visibility = View.VISIBLE
            return
        }

        // The error panel is hidden and the shimmer started before the request; bindDetail stops
        // the shimmer when the result comes in.
        loadView?.visibility = View.GONE
        shimmerLoading?.startLoading()

        viewModel.loadDetail(infoId)
    }

    //处理是否有权限看文章
    private fun applyAccessState(activity: SubscribeDetailActivity, pair: Pair<Int, Boolean>) {
        // A denial shows the overlay and locks scrolling. A grant unlocks and reloads through
        // initData, and the reloaded detail passes through bindDetail, which checks access once
        // more.
        val hasAccess = pair.second
        if (!hasAccess) {
            activity.interceptView?.visibility = View.VISIBLE
            activity.scrollView?.setScrollingEnabled(false)
        } else {
            activity.interceptView?.visibility = View.GONE
            activity.scrollView?.setScrollingEnabled(true)
            activity.initData()
        }
    }

    //没有权限会自动弹出开通权限弹窗
    private fun handleAccessDenied(activity: SubscribeDetailActivity, pair: Pair<Int, Boolean>) {
        // Only a denial acts; unlike applyAccessState, it also opens the premium dialog.
        val hasAccess = pair.second
        if (!hasAccess) {
            activity.interceptView?.visibility = View.VISIBLE
            activity.scrollView?.setScrollingEnabled(false)
            activity.showPremiumDialog()
        }
    }

    /**
     * 弹出会员订阅弹窗
     */
    private fun showPremiumDialog() {
        // Keeps a second dialog from opening while one is showing. The flag only changes in
        // onDialogStateChange, so two calls made before that callback fires both get past this
        // check.
        if (isPremiumDialogShow) return
        val id = fromSourceId
        val displayKey = SubscribeController.getSourceKey(id)
        // Fixed package code, repeated in launchPayment; the two values must stay equal.
        val packageCode = "quavolix1.5-1"
        val params = SubscribePayParams().apply {
            this.from_source_id = id.toString()
            this.package_code = packageCode
            this.display_key = displayKey
            this.info_id = infoId.toString()
            // Empty when there is no detail or no subject yet.
            this.subject_id = detailEntity?.subject?.id?.toString() ?: ""
        }
        // Set outside apply; it is the only param this dialog path adds beyond what launchPayment
        // sends.
        params.force_show_premium_dialog = true

        // Dialog options: the close icon and translucent background are set to GONE, the back-key
        // and dismiss-animation flags are set as named.
        val exsParams = SubscribeExsParams()
        exsParams.dialog_close_icon_visible = View.GONE
        exsParams.dialog_translucent_background_visible = View.GONE
        exsParams.dialog_disable_keycode_back_with_finish_activity = true
        exsParams.dialog_dismiss_dialog_anim = false
        // FLAG_NOT_TOUCH_MODAL is used for both elements of the pair; with this window flag,
        // touches outside the dialog pass to the windows behind it.
        exsParams.dialog_window_flag = Pair<Int, Int>(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)

        PremiumController.handlePremiumItemClick(packageCode, displayKey, params, exsParams, object : PremiumCallback() {
            // b mirrors the dialog's shown state into isPremiumDialogShow, which the guard in
            // showPremiumDialog reads.
            override fun onDialogStateChange(dialog: PremiumSkuListDialog?, b: Boolean, integer: Int?) {
                try {
                    isPremiumDialogShow = b
                } catch (ignored: Exception) {
                }
            }
        })
    }

    /**
     * Delegates to viewModelLazy, so every read gets the same instance.
     */
    private val viewModel: SubscribeDetailViewModel
        get() = viewModelLazy.value

    /**
     * Builds the same params as showPremiumDialog, without the force flag, and routes straight to
     * the payment page.
     */
    private fun launchPayment() {
        val id = fromSourceId
        val displayKey = SubscribeController.getSourceKey(id)
        val params = SubscribePayParams().apply {
            this.from_source_id = id.toString()
            this.package_code = "quavolix1.5-1"
            this.display_key = displayKey
            this.info_id = infoId.toString()
            this.subject_id = detailEntity?.subject?.id?.toString() ?: ""
        }
        SubscribeRouter.gotoSubscribePay(params)
    }

    /**
     * Opens the subscription list for the current subject, sending id 0 before a detail has
     * loaded, and passes the source id along.
     */
    private fun openSubscribeList(activity: SubscribeDetailActivity, view: View) {
        val bundle = HashMap<String, Any>()
        bundle["id"] = activity.detailEntity?.subject?.id ?: 0
        bundle["from_source_id"] = activity.fromSourceId
        Router.getInstance().open("oblatia://", "/subscribe/list", bundle)
    }
}
