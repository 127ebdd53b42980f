/*
 * Shows one subscription subject as a list of articles, with a header above it for the cover, the
 * title, the introduction and the expert. onCreate runs initUI to find the views, inflate the
 * header and attach the adapter. It then runs initListener, observeData and initData, which checks
 * the network and asks the view model to load subjectId. When the view model's LiveData delivers a
 * value, the header and adapter rows are filled, or the retry layout is shown. Scrolling adds up
 * an offset that fades the title bar in. Tapping an article checks the subscription state, then
 * opens either payment or the detail page.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.adapter.SubscribeListAdapter
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.controller.SubscribeController
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.entity.ArticleEntity
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.entity.SubscribeListEntity
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.viewmodel.SubscribeListViewModel
import com.quavolix.intl.IntlManager
import com.quavolix.intl.lang.IntlLanguageType
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.premium.R
import com.oblatia.premium.SubscribePayParams
import com.oblatia.premium.SubscribeRouter
import com.oblatia.sdk.common.image.ImageLoader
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
import app.htmltext.FeedsStatistics
import protocol.UriBuilderUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 订阅专题列表
 */
@ActivityProtocol(value = ["/subscribe/list"])
class SubscribeListActivity : TorneViaActivity() {
    /**
     * Started in initData and stopped when data arrives or when there is no network.
     */
    private var shimmerLoadingView: ShimmerLoadingView? = null            // loading
    /**
     * Inflated in initUI and added as the adapter's header, so the header fields below are found
     * inside it, not in the activity layout.
     */
    private var headerView: View? = null
    private var headerCoverImage: LoaderImageView? = null                 // 封面
    private var headerTitle: TextView? = null                 // 封面标题
    /**
     * Lives in the activity's own title bar, apart from headerTitle. Both get the subject name,
     * but only this one fades with scrolling.
     */
    private var titleView: TextView? = null                 // 标题
    private var headerContent: TextView? = null             // 内容
    private var headerName: TextView? = null                // 作者名称
    /**
     * Shows either the load-failure message or the no-internet message inside loadLayout.
     */
    private var loadingContentView: TextView? = null
    private var expertDoView: TextView? = null
    private var retryView: TextView? = null             // 重试
    private var headerDescView: TextView? = null            // 作者描述
    private var headerAvatar: LoaderImageView? = null    //  作者头像
    private var specialistLayout: RelativeLayout? = null   // 专家
    private var statusBarView: View? = null

    private var lineView: View? = null
    /**
     * A running sum of the dy values from onScrolled, starting at 0, not read back from the
     * RecyclerView.
     */
    private var scrollY = 0                              // scroll offset
    /**
     * Set on each item click before the subscription check and read later when pay_success_uri is
     * built.
     */
    private var currentArticleId = 0                     // clicked article id
    /**
     * Set only when a non-null entity arrives. Until then, the click statistics fall back to id 0
     * and a null name.
     */
    private var subscribeEntity: SubscribeListEntity? = null                // list data
    private var loadLayout: LinearLayout? = null                                // loading
    private var recyclerView: RecyclerView? = null

    private var adapter: SubscribeListAdapter? = null
    private var bgView: View? = null
    private var shadeView: View? = null
    private var titleLayout: View? = null             // title layout
    /**
     * The alpha last applied to the title bar views. updateHeaderAlpha compares against it to skip
     * repeated sets.
     */
    private var headerAlpha = 1F

    /**
     * Filled from the "id" route extra, otherwise 0. It is passed to loadList and to the payment
     * params.
     */
    @ActivityProtocolExtra("id")
    private var subjectId = 0

    /**
     * Taken from the "from_source_id" extra, with 7 when absent. It drives the subscription check,
     * the source key, both detail routes and the adapter.
     */
    @ActivityProtocolExtra("from_source_id")
    private var fromSourceId = 7

    private val viewModel by lazy { SubscribeListViewModel() }
    /**
     * 125dp in pixels. While scrollY is at or below this, the title bar stays fully transparent.
     */
    private val scrollThreshold by lazy { DeviceUtils2.dpToPx(AppContextHolder.getContext(), 125f) }

    /**
     * Evaluated once per activity, so a later language change is not seen. It uses equality, while
     * observeData tests with contains.
     */
    private val isArabicLocale by lazy {
        IntlManager.instance.getCurrentLanguage() == IntlLanguageType.ARAB.language
    }

    private fun isArabic(): Boolean {
        return isArabicLocale
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_subscribe_list
    }

    /**
     * initUI must run before the listener and observer setup, because they dereference the fields
     * it assigns. Out of order, the nullable fields would make those calls do nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setCustomLayout(true)
        super.onCreate(savedInstanceState)
        StatusBarController.getInstance().setTransparentStatusBar(this)
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
        initUI()
        initListener()
        observeData()
        initData()
    }

    private fun observeData() {
        viewModel.listLiveData.observe(this) { entity ->
            runOnUiThread {
                shimmerLoadingView?.stopLoading()
                // 页面没有数据，显示重试布局
                if (entity == null) {
                    loadingContentView?.setText(getString(R.string.failed_to_retry))
                    loadLayout?.visibility = View.VISIBLE
                    return@runOnUiThread
                }

                // 加行间距
                headerContent?.let { ViewUtils.setLineHeight(it, DeviceUtils2.dpToPx(AppContextHolder.getContext(), 28f)) }
                headerDescView?.let { ViewUtils.setLineHeight(it, DeviceUtils2.dpToPx(AppContextHolder.getContext(), 18f)) }

                subscribeEntity = entity
                FeedsStatistics.recordFeedsView(36, entity.id ?: 0, 100, 1, 1, 1, entity.name)
                // 基本信息
                titleView?.text = entity.name  // title
                headerTitle?.text = entity.name

                // 描述信息
                if (!StringUtils.isEmpty(entity.introduction)) {
                    lineView?.visibility = View.VISIBLE
                    headerContent?.visibility = View.VISIBLE
                    headerContent?.setText(entity.introduction)
                }

                // 作者信息
                entity.expert?.apply {
                    FeedsStatistics.recordFeedsView(37, this.id ?: 0, 100, 1, 2, 1)
                    lineView?.visibility = View.VISIBLE
                    specialistLayout?.visibility = View.VISIBLE
                    headerDescView?.text = this.introduction

                    // 阿拉伯文下，专家名字在后
                    if (IntlLanguageType.ARAB.language.contains(IntlManager.instance.getCurrentLanguage())) {
                        headerName?.setText(
                            if (this.expert_do == 1) R.string.subscribe_expert_write else R.string.subscribe_expert_read
                        )
                        expertDoView?.text = this.name
                        headerName?.textSize = 11f
                        expertDoView?.textSize = 14f
                        expertDoView?.setTextColor(Color.parseColor("#323232"))
                        headerName?.setTextColor(Color.parseColor("#999999"))
                    } else {
                        headerName?.text = this.name
                        expertDoView?.setText(
                            if (this.expert_do == 1) R.string.subscribe_expert_write else R.string.subscribe_expert_read
                        )
                    }

                    val url = this.avatar
                    val options = ImageOptions().apply {
                        isCircle = true
                        placeholderRes = R.color.black_f
                        errorRes = R.color.black_f
                    }
                    ImageLoadUtils.display(headerAvatar, url, options)
                }

                // 封面
                val imageLoader = ImageLoader.getInstance()
                val coverUrl = entity.image
                val options = ImageOptions().apply {
                    radii = intArrayOf(0, 0, 12, 12)
                    placeholderRes = R.color.black_f
                    errorRes = R.color.black_f
                }
                imageLoader.loadImageIntoView(this, headerCoverImage, coverUrl, options, null)
                adapter?.setSubjectInfo(entity.name, entity.id.toString(), fromSourceId)
                // Replaces the rows below the header with the subject's articles.
                adapter?.setNewData(entity.article)
            }
        }
    }

    /**
     * Any PurchaseInfo event redraws every row. Exceptions from the refresh are swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPremiumUpdateEventEvent(event: PurchaseInfo) {
        try {
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    private fun updateHeaderAlpha() {
        try {
            // Example: at density 2 the threshold is 250px and the fade span 32dp is 64px. scrollY
            // 282 gives (282-250)/64 = 0.5, and scrollY 400 gives about 2.34, which is then
            // capped.
            var newAlpha = if (scrollY <= scrollThreshold) {
                0f
            } else {
                (scrollY - scrollThreshold).toFloat() / DeviceUtils2.dpToPx(this@SubscribeListActivity, 32f)
            }

            // Only the upper bound needs a clamp, since the first branch already covers every
            // offset that would go negative.
            if (newAlpha >= 1f) {
                newAlpha = 1f
            }

            // While scrolling stays inside the hidden or fully shown range, the four views are not
            // touched again.
            if (headerAlpha == newAlpha) {
                return
            }

            headerAlpha = newAlpha
            titleView?.alpha = headerAlpha
            bgView?.alpha = headerAlpha
            shadeView?.alpha = headerAlpha
            statusBarView?.alpha = headerAlpha
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Without network the view model is not called. The retry view leads back here.
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            shimmerLoadingView?.stopLoading()
            loadingContentView?.setText(getString(R.string.no_internet_for_loading))
            loadLayout?.visibility = View.VISIBLE
            return
        }
        // Hides the retry layout so a failure in this attempt can show it again.
        loadLayout?.visibility = View.GONE
        shimmerLoadingView?.startLoading()
        viewModel.loadList(subjectId)
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // follows the list's offset only if every scroll event arrives here.
                scrollY += dy
                updateHeaderAlpha()
            }
        })

        // Cover and expert taps only record statistics and navigate nowhere.
        headerCoverImage?.setOnClickListener {
            // 封面
            FeedsStatistics.recordFeedsView(36, subscribeEntity?.id ?: 0, 100, 3, 1, 1, subscribeEntity?.name)
        }
        specialistLayout?.setOnClickListener {//专家
            FeedsStatistics.recordFeedsView(37, subscribeEntity?.expert?.id ?: 0, 100, 3, 2, 1)
        }
    }

    /**
     * header 初始化
     */
    private fun initHeaderViews() {
        // Every lookup goes through headerView. If it were null, all of these would stay null.
        headerCoverImage = headerView?.findViewById<LoaderImageView>(R.id.iv_cover)
        headerTitle = headerView?.findViewById<TextView>(R.id.tv_title)
        headerContent = headerView?.findViewById<TextView>(R.id.tv_content)
        headerName = headerView?.findViewById<TextView>(R.id.tv_name)
        expertDoView = headerView?.findViewById<TextView>(R.id.tv_expert_do)
        headerDescView = headerView?.findViewById<TextView>(R.id.tv_desc)
        specialistLayout = headerView?.findViewById<RelativeLayout>(R.id.rl_specialist)
        headerAvatar = headerView?.findViewById<LoaderImageView>(R.id.iv_header)
        lineView = headerView?.findViewById<View>(R.id.line_view)
    }

    /**
     * 初始化view
     */
    private fun initUI() {
        // This hard cast throws if the view is missing or of another type, while the lookups below
        // use as? and just yield null.
        shimmerLoadingView = findViewById<View>(R.id.shimmerLoading) as ShimmerLoadingView
        titleLayout = findViewById<View>(R.id.fl_title)
        titleView = findViewById<View>(R.id.tv_title) as? TextView
        bgView = findViewById<View>(R.id.bg_view)
        shadeView = findViewById<View>(R.id.shade_view)
        retryView = findViewById<View>(R.id.tv_retry) as? TextView
        loadingContentView = findViewById<View>(R.id.tv_loading_content) as? TextView
        statusBarView = findViewById<View>(R.id.status_bar)
        // Sizes the placeholder to the status bar height, because onCreate made the real status
        // bar transparent over the content.
        statusBarView?.layoutParams?.height = DeviceUtils2.getStatusBarHeight(this)

        // list
        recyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        // Inflated with a null parent, because the adapter, not a layout, attaches it.
        headerView = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.header_subscribe_list, null)
        initHeaderViews()
        adapter = SubscribeListAdapter(this)
        adapter?.addHeaderView(headerView)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
        loadLayout = findViewById<View>(R.id.ll_loadview) as? LinearLayout

        // title
        findViewById<View>(R.id.iv_back)!!.setOnClickListener { onBackPressed() }

        adapter?.setOnItemClickListener { _, _, position ->
            //item列表点击
            adapter?.getItem(position).let { it as? ArticleEntity }.let { entity ->
                currentArticleId = entity?.id ?: 0
                FeedsStatistics.recordFeedsView(36, entity?.id ?: 0, 100, 2, 3, position + 1, subscribeEntity?.name)
                // info.second false leads to the payment screen, and true opens the article detail
                // directly.
                SubscribeController.checkSubscribeState(fromSourceId) { info ->
                    if (!info.second) {
                        var feature = SubscribeController.getSourceKey(fromSourceId)
                        val param = SubscribePayParams().apply {
                            package_code = "quavolix1.5-1"
                            display_key = feature
                            from_source_id = fromSourceId.toString()
                            info_id = entity?.id.toString()
                            subject_id = subjectId.toString()

                            // After payment the URI reopens this article's detail page. The id and
                            // source are JSON-encoded into the URI, while the direct route below
                            // passes the map itself.
                            var map = HashMap<String, Any?>()
                            map["id"] = currentArticleId
                            map["from_source_id"] = fromSourceId
                            val uri = UriBuilderUtil.buildUri("oblatia://", "/subscribe/detail", JSON.toJSONString(map))
                            pay_success_uri = uri
                        }
                        SubscribeRouter.gotoSubscribePay(param)
                    } else {
                        val map = HashMap<String, Any?>()
                        map["id"] = entity?.id ?: 0
                        map["from_source_id"] = fromSourceId
                        Router.getInstance().open("oblatia://", "/subscribe/detail", map)
                    }
                }
            }
        }

        // Retry runs the whole initData path again, network check included.
        retryView?.setOnClickListener {
            initData()
        }

        //阿语适配
        if (isArabic()) {
            headerTitle?.gravity = Gravity.RIGHT
            headerContent?.gravity = Gravity.RIGHT
            headerDescView?.gravity = Gravity.RIGHT
        }
    }
}
