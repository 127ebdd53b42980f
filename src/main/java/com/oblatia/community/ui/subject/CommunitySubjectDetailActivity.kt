/*
 * Shows a subject's detail screen: a banner and header over a collapsing AppBarLayout, and a
 * ViewPager2 holding two subject fragments. onCreate fixes the order: dimensions, intent extras,
 * fragment list, status bar, views, then a detail request through SubjectDetailViewModel. The
 * observed result drives onDataResult, which binds the header and pager and then measures the
 * header after a post plus a 200 ms delay. Those measurements fill the subjectTitle* fields and
 * mHeadHeight, which the AppBar offset listener and page-change callback read to fade the title
 * bar and title text in as the header scrolls away.
 */
package com.oblatia.community.ui.subject

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.AppContextHolder
import com.google.android.material.appbar.AppBarLayout
import com.oblatia.community.R
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.model.CommunityHashTagModel
import com.oblatia.community.model.SubjectDetailModel
import com.oblatia.community.model.TitleModel
import com.oblatia.community.ui.personal.PersonalTitleView
import com.oblatia.community.ui.personal.PraiseListener
import com.oblatia.community.ui.publish.PublishTopicActivity
import com.oblatia.community.ui.publish.helper.PublishStatistics
import com.oblatia.community.ui.subject.view.SubjectHeadView
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.community.util.IntentParamsUtil
import com.oblatia.community.util.TitleUtil
import com.oblatia.community.viewmodel.SubjectDetailViewModel
import com.oblatia.community.views.CommunityDefaultIndicatorTabLayout
import com.oblatia.community.views.CommunityLoadingView
import com.oblatia.dilutions.annotations.ActivityExtra
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.NetworkUtils
import app.helpers.AppHelper
import ui.host.FragmentHosts
import ui.host.HostProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 话题详情页面
 */
@ActivityProtocol("/news/topicDetail")
class CommunitySubjectDetailActivity : TorneViaActivity(), HostProvider, ICommunitySubjectCallBack {

    private var titleBarHeight: Int = 0//顶部标题栏高度

    private var screenWidth: Int = 0//屏幕宽度

    /**
     * Set only by onHeadPosted; while these three stay 0, onAppBarOffsetChanged skips all fading.
     */
    internal var subjectTitleHeight: Int = 0//话题标题的高度
    internal var subjectTitleTop: Int = 0//话题标题的顶部位置
    internal var subjectTitleBottom: Int = 0//话题标题的底部位置

    /**
     * Measured header height, 0 until onHeadPosted runs; the page-change callback compares
     * scrollOffset against it.
     */
    internal var mHeadHeight: Int = 0

    /**
     * Given to the header as its minimum height in initHeadView.
     */
    private var headMinHeight: Int = 0 //状态栏高度+88dp

    private var collapseOffset: Int = 0 //滑动到接近标题位置后的偏移量

    private var subjectDetail: SubjectDetailModel? = null //数据

    /**
     * Absolute AppBar vertical offset in pixels, rewritten on every offset change.
     */
    private var scrollOffset: Float = 0.toFloat() //滑动偏移量

    private var imageOptions: ImageOptions? = null

    private var bannerImageView: LoaderImageView? = null

    private var coordinatorLayout: CoordinatorLayout? = null

    private var appBarLayout: AppBarLayout? = null

    internal var subjectHeadView: SubjectHeadView? = null

    private var viewPager: ViewPager2? = null

    private var pagerAdapter: FragmentStateAdapter? = null

    private var titleView: PersonalTitleView? = null
    private var backButton: ImageView? = null
    private var sendButton: ImageView? = null

    private var loadingView: CommunityLoadingView? = null

    private var viewModel: SubjectDetailViewModel? = null

    /**
     * The annotation names the extra, but initIntentData still reads each of these extras
     * explicitly and overrides the field defaults.
     */
    @ActivityExtra("id")
    private var subjectId: Long = 0

    @ActivityExtra("extra_param_position")
    private var initialPosition: Int = 0

    @ActivityExtra("position")
    var mPosition: Int = 0

    private var titleMargin: Int = 0
    private var headerSpace: Int = 0
    private var statusBarHeight = 0

    @ActivityExtra("name")
    private var subjectName: String = ""

    @ActivityExtra("entrance")
    private var entrance = 21

    /**
     * Fragments are built once in initFragments and handed out as-is by the pager adapter; indices
     * here match pager positions.
     */
    private var fragments: ArrayList<Fragment> = ArrayList()
    /**
     * Supplies stable item IDs for the pager adapter; needs at least as many entries as fragments.
     */
    private var titles = ArrayList<TitleModel>()

    var mEntrance: Int
        get() = entrance
        set(value) {
            entrance = value
        }

    override fun getLifecycleOwner(): LifecycleOwner = FragmentHosts.findLifecycleOwner(this)

    override fun buildGaExtra(): HashMap<String, Any?> {
        // Extra keys go into the base map. position is added only when it is positive.
        val map = super.buildGaExtra()
        map.put("entrance", entrance)
        if (mPosition > 0) {
            map.put("position", mPosition)
        }
        map.put("info_type", 31)
        map.put("info_id", subjectId)
        return map
    }

    /**
     * Returns 0 until initViewPager has found the pager.
     */
    override fun getCurrentPos(): Int {
        return viewPager?.currentItem ?: 0
    }

    override fun getHostActivity(): FragmentActivity = this

    override fun getHostFragment(): Fragment? = FragmentHosts.findHostFragment(this)

    override fun getLayoutId(): Int {
        return R.layout.community_activity_subject_detail
    }

    /**
     * The order matters: initBannerView needs screenWidth from initDimens, initFragments needs
     * subjectId from initIntentData, and loadData needs the view model created at the end of
     * initUI.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDimens()
        initIntentData()
        initFragments()
        initStatusBar()
        initUI()
        loadData()
    }

    /**
     * The transparent status bar is reapplied whenever the activity comes back from the stopped
     * state.
     */
    override fun onRestart() {
        initStatusBar()
        super.onRestart()
    }

    private fun initStatusBar() {
        StatusBarController.getInstance().setTransparentStatusBar(this)
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
    }

    /**
     * initViewPager must run before initHeadView, which dereferences viewPager with !!;
     * initViewModel runs last, so no result arrives before the views are found.
     */
    private fun initUI() {
        initBannerView()
        initAppBar()
        initViewPager()
        initHeadView()
        initSubjectTitleBar()
        initSendButton()
        initLoadingView()
        initViewModel()
    }

    private fun initViewPager() {
        viewPager = window.decorView.findViewById(R.id.viewpager)
        if (AppHelper.isFlagEnabled()) {
            viewPager?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            @SuppressLint("ConcatenateStringAtLog")
            override fun onPageSelected(position: Int) {
                // Only while the header is not fully collapsed is the newly selected fragment told
                // to reset; before measurement mHeadHeight is 0, so 0 < 0 is false and nothing is
                // sent.
                if (scrollOffset < mHeadHeight - collapseOffset) {
                    // At this point currentItem already equals the new position, so this is the
                    // page just selected.
                    val currentFragment = getCurrentSelectFragment()
                    if (currentFragment != null && currentFragment.isAdded && currentFragment is PraiseListener) {
                        (currentFragment as PraiseListener).onRefreshEnd()//小于 切换到某个状态 滑到顶部
                    }
                }
            }
        })
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(SubjectDetailViewModel::class.java)
        viewModel?.detailLiveData?.observe(this, Observer<CommunityHttpResult<SubjectDetailModel>> { result ->
            onDataResult(result)
        })
    }

    private fun onDataResult(result: CommunityHttpResult<SubjectDetailModel>) {
        // A result counts as usable only if it succeeded, carries data, and that data has an id
        // above 0; anything else takes the failure branch.
        if (result.isSuccess && result.data != null && ((result.data as SubjectDetailModel?)?.id ?: 0L) > 0L) {
            subjectDetail = result.data as SubjectDetailModel
            // Views are filled before the coordinator is made visible, and the header is measured
            // only after binding, so the measured size reflects the bound content.
            loadBannerImage()
            updateHeadView()
            updateHeaderVisibility()
            bindViewPager()
            selectInitialPage()
            sendButton?.visibility = View.VISIBLE
            coordinatorLayout?.visibility = View.VISIBLE
            postHeadMeasure()
            loadingView?.showEmpty()
            handleError(result.code, result.message)
        } else {
            // The loading view's state depends on connectivity when the request failed; the
            // content area is hidden either way.
            if (NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
                loadingView?.hideLoading()
            } else {
                loadingView?.showContent()
            }
            hideContent()
            handleError(result.code, result.message)
        }
    }

    /**
     * 隐藏所有内容，标题栏显示默认样式
     */
    private fun hideContent() {
        coordinatorLayout?.visibility = View.GONE
        sendButton?.visibility = View.GONE
        showDefaultTitleBar()
    }

    /**
     * 显示默认的title bar
     */
    private fun showDefaultTitleBar() {
        titleView?.visibility = View.VISIBLE
        titleView?.setMoreBtnVisible(false)
        titleView?.setTitleVisible(false)
        backButton?.visibility = View.GONE
    }

    /**
     * Each call starts its own coroutine on the main dispatcher, so the block runs on the UI
     * thread after the given milliseconds.
     */
    private fun delayTask(delayTime: Long, run: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            delay(delayTime)
            run()
        }
    }

    /**
     * Only code 17001 acts: a toast with the community_subject_no_exist string, then the activity
     * finishes 100 ms later; every other code is ignored.
     */
    private fun handleError(code: Int, message: String?) {
        val string = DynamicLangController.getPluginString(R.string.community_subject_no_exist)
        if (code == 17001) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), string)
            delayTask(100) {
                finish()
            }
        }
    }

    private fun loadBannerImage() {
        // The banner is shown only when the detail has a non-empty banner_image; otherwise it is
        // removed from layout.
        if (!CommunityFormatUtils.isEmpty(subjectDetail?.banner_image)) {
            ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), bannerImageView, subjectDetail?.banner_image, imageOptions, null)
            bannerImageView?.visibility = View.VISIBLE
        } else {
            bannerImageView?.visibility = View.GONE
        }
    }

    @SuppressLint("ConcatenateStringAtLog")
    private fun postHeadMeasure() {
        subjectHeadView?.post(kotlinx.coroutines.Runnable {
            onHeadPosted()
        })
    }

    private fun onHeadPosted() {
        // The extra 200 ms delay lets the header settle before its title height, top and bottom
        // are read; missing values fall back to 0.
        delayTask(200) {
            val triple = subjectHeadView?.getSubjectTitleHeightAndTop()
            subjectTitleHeight = triple?.first ?: 0
            subjectTitleTop = triple?.second ?: 0
            subjectTitleBottom = triple?.third ?: 0
            mHeadHeight = subjectHeadView?.height ?: 0
            Logger2.error("ccm", "==mHeadHeight==" + mHeadHeight + "===triple.first==" + triple?.first + "===triple.second===" + triple?.second)
        }
    }

    /**
     * With a banner, only the floating back button shows and the title bar waits to fade in on
     * scroll; without one, the title bar is visible from the start.
     */
    private fun updateHeaderVisibility() {
        titleView?.setTitleVisible(false)
        updateTitleText()
        if (!CommunityFormatUtils.isEmpty(subjectDetail?.banner_image)) {
            backButton?.visibility = View.VISIBLE
            titleView?.visibility = View.GONE
        } else {
            backButton?.visibility = View.GONE
            titleView?.visibility = View.VISIBLE
        }
    }

    /**
     * Offline, the loading indicator is shown for 200 ms and then replaced by showContent; online,
     * the detail request is sent again.
     */
    private fun reload() {
        loadingView?.showLoading()
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            delayTask(200) {
                loadingView?.showContent()
            }
        } else {
            loadData()
        }
    }

    private fun initIntentData() {
        // entrance falls back to 21 when absent, zero or negative.
        subjectId = IntentParamsUtil.getLongParam(intent, "id", 0)
        subjectName = IntentParamsUtil.getStringParam(intent, "name", "")
        initialPosition = intent.getIntExtra("extra_param_position", 0)
        entrance = IntentParamsUtil.getIntParam(intent, "entrance", 21)
        if (entrance <= 0) {
            entrance = 21
        }
        mPosition = IntentParamsUtil.getIntParam(intent, "position", 0)
    }

    /**
     * Title bar height is 44 dp plus the status bar; the header minimum is 88 dp plus the status
     * bar, because content is drawn under the transparent status bar.
     */
    private fun initDimens() {
        titleMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8f)
        headerSpace = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 88f)
        statusBarHeight = DeviceUtils2.getStatusBarHeight(this)
        titleBarHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 44f) + statusBarHeight
        headMinHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 88f) + statusBarHeight
        screenWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext())
    }

    private fun initBannerView() {
        // Banner height keeps a 164:375 ratio to screen width in integer math, e.g. width 1080
        // gives 1080*164/375 = 472.
        val imageHeight = screenWidth * 164 / 375
        imageOptions = ImageOptions()
        imageOptions?.width = screenWidth
        imageOptions?.height = imageHeight
        imageOptions?.rounded = true

        imageOptions?.placeholderColor = R.color.black_b
        imageOptions?.fadeEnabled = false

        bannerImageView = window.decorView.findViewById(R.id.iv_bg)
        val lp = bannerImageView?.layoutParams
        // The view is made 10 dp taller than the image itself.
        lp?.height = imageHeight + DeviceUtils2.dpToPx(AppContextHolder.getContext(), 10f)
        bannerImageView?.layoutParams = lp
    }

    private fun initSubjectTitleBar() {
        // The base activity's title bar is hidden; this screen uses its own title view and back
        // button.
        titleBarCommon.visibility = View.GONE
        titleView = window.decorView.findViewById(R.id.personalTitleView)
        titleView?.setMoreBtnVisible(false)
        titleView?.setTitle("")
        backButton = window.decorView.findViewById(R.id.iv_white_back)
        // Auto-mirroring flips the back arrow under right-to-left layouts.
        backButton?.drawable?.isAutoMirrored = true
        backButton?.setOnClickListener {
            onBackClick(it)
        }
        val layoutParams = backButton?.layoutParams as? FrameLayout.LayoutParams
        // The back button is pushed below the status bar because the status bar is transparent and
        // overlaps the content.
        layoutParams?.topMargin = statusBarHeight
        backButton?.layoutParams = layoutParams

        titleView?.setSpaceHeight(statusBarHeight)
    }

    private fun initSendButton() {
        sendButton = window.decorView.findViewById(R.id.iv_send)
        // This publish-click event is recorded once when the button is set up, not on each tap.
        PublishStatistics.trackPublishClick()
        sendButton?.setOnClickListener {
            onSendClick(it)
        }
    }

    /**
     * Starts the publish screen with type 3 and a hashtag built from the intent id if positive,
     * else the loaded detail's id, else 0; the name comes from the intent, else from the detail,
     * else an empty string.
     */
    private fun onSendClick(it: View?) {
        PublishTopicActivity.start(3, hashTagModel = CommunityHashTagModel().apply {
            id = if (subjectId > 0) subjectId else subjectDetail?.id ?: 0
            name = if (CommunityFormatUtils.isEmpty(subjectName)) subjectDetail?.name
                    ?: "" else subjectName
        })
        PublishStatistics.trackPublicTypeClick(5)
    }

    private fun onBackClick(it: View?) {
        finish()
    }

    private fun initHeadView() {
        subjectHeadView = window.decorView.findViewById(R.id.subject_head_view)
        subjectHeadView?.minimumHeight = headMinHeight
        subjectHeadView?.setCustomTitle(subjectName)
        // Links the header's tab strip to the pager; viewPager must already be assigned.
        subjectHeadView?.setViewPager2(viewPager!!)
        subjectHeadView?.setOnTabClickListener(object : CommunityDefaultIndicatorTabLayout.OnTabClickListener {

            override fun onTabSelected(pos: Int, titleModel: TitleModel) {

            }

            // Tab clicks scroll smoothly only when every fragment the scroll would pass through is
            // already added.
            override fun shouldSmoothScroll(pos: Int): Boolean {
                return isAllAdd(pos)
            }

        })
    }

    /**
     * Checks all fragments from the current item to pos inclusive; e.g. current 0 and pos 1 need
     * fragments 0 and 1 added. An index outside the list returns false.
     */
    private fun isAllAdd(pos: Int): Boolean {
        val currentPos = viewPager?.currentItem ?: 0
        val fromPos = Math.min(currentPos, pos)
        val endPos = Math.max(currentPos, pos)
        if (fromPos > -1 && fragments.size > endPos) {
            for (i in fromPos..endPos) {
                if (!fragments[i].isAdded) {
                    return false
                }
            }
            return true
        }
        return false
    }

    //刷新异常展示
    private fun initLoadingView() {
        loadingView = window.decorView.findViewById<CommunityLoadingView>(R.id.communityLoadingView)
        loadingView?.setOnRetryClickListener {
            onLoadingRetry(it)
        }

        val layoutParams = loadingView?.layoutParams as? FrameLayout.LayoutParams
        // Offsetting by the title bar height keeps the title bar visible above the loading view.
        layoutParams?.topMargin = titleBarHeight
        loadingView?.layoutParams = layoutParams

        initLoadingStatus()
    }

    /**
     * 设置请求数据进来时的异常情况
     */
    private fun initLoadingStatus() {
        // Before any request finishes, an offline device gets showContent and the hidden content
        // area, while an online one gets the loading state.
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            loadingView?.showContent()
            hideContent()
        } else {
            loadingView?.showLoading()
        }
    }

    private fun onLoadingRetry(it: View?) {
        // Taps are ignored while a load is already in progress.
        if (loadingView?.isLoading() == false) {
            reload()
        }
    }

    private fun initAppBar() {
        coordinatorLayout = window.decorView.findViewById(R.id.coordinator)
        // Hidden until onDataResult gets a valid detail.
        coordinatorLayout?.visibility = View.GONE
        appBarLayout = window.decorView.findViewById(R.id.appBarLayout)
        SkinManager2.getInstance().setBackground(appBarLayout, R.drawable.bg_transparent)
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { p0, p1 ->
            onAppBarOffsetChanged(p0, p1)
        })
    }

    /**
     * Worked example: subjectTitleHeight 600, titleBarHeight 200 and titleMargin 24 give
     * imageOffset 376, so at scroll 388 the bar alpha is 12/24 = 0.5. With subjectTitleTop 500 the
     * tabOffset is 300; with subjectTitleBottom 540, scroll 435 gives text alpha 135/540 = 0.25.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        try {
            scrollOffset = (Math.abs(verticalOffset) * 1.0f)

            if (subjectTitleHeight > 0 && subjectTitleTop > 0 && subjectTitleBottom > 0) {
                val imageOffset = subjectTitleHeight - titleBarHeight - titleMargin
                val tabOffset = subjectTitleTop - titleBarHeight
                // Title bar fading applies only with a banner; without one, updateHeaderVisibility
                // already left the title bar visible.
                if (!CommunityFormatUtils.isEmpty(subjectDetail?.banner_image)) {
                    val titleBarAlpha = scrollOffset - imageOffset
                    if (titleBarAlpha > 0) {
                        updateTitleBarAlpha(titleBarAlpha * 1.0f / titleMargin)
                    } else {
                        // -1 marks "not yet past the threshold": the title bar hides and the back
                        // button shows.
                        updateTitleBarAlpha(-1.0f)
                    }
                }
                if ((scrollOffset - tabOffset) > 0) {
                    updateTitleTextAlpha((scrollOffset - tabOffset) * 1.0f / if (subjectTitleBottom > 0) subjectTitleBottom else 1)
                } else {
                    updateTitleTextAlpha(-1.0f)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The alpha is clamped to 1, but the corner flag gets the unclamped value, so rounded corners
     * stay on until the bar is fully faded in, and also at -1.
     */
    private fun updateTitleBarAlpha(scrollPercent: Float) {
        var percentNew = scrollPercent
        if (scrollPercent > 1) {
            percentNew = 1.0f
        }
        if (scrollPercent > 0) {
            titleView?.alpha = percentNew
            titleView?.visibility = View.VISIBLE
            backButton?.visibility = View.GONE
        } else {
            titleView?.visibility = View.GONE
            backButton?.visibility = View.VISIBLE
        }
        subjectHeadView?.setCornerBackground(scrollPercent < 1.0f)
    }

    /**
     * Values at or below 0 hide the title text; values between 0 and 1 set its alpha; anything
     * above 1 is clamped to fully opaque.
     */
    private fun updateTitleTextAlpha(scrollPercent: Float) {
        if (scrollPercent > 0) {
            titleView?.mTitleTxt?.alpha = if (scrollPercent > 1) 1.0f else scrollPercent
            titleView?.mTitleTxt?.visibility = View.VISIBLE
        } else {
            titleView?.mTitleTxt?.visibility = View.GONE
        }
    }

    /**
     * Returns null if the pager's current index is beyond the fragment list.
     */
    private fun getCurrentSelectFragment(): Fragment? {
        val currentItem = viewPager?.currentItem ?: 0
        if (fragments.size > currentItem) {
            return fragments[currentItem]
        }
        return null
    }

    private fun initFragments() {
        // Both fragments receive the same id and name arguments; the first is at index 0 and the
        // second at index 1, matching pager positions.
        titles = TitleUtil.getTabTitles()

        var fragment = HotSubjectFragment() as Fragment
        var bundle = Bundle()
        bundle.putLong("id", subjectId)
        bundle.putString("name", subjectName)
        fragment.arguments = bundle
        fragments.add(fragment)


        fragment = NewSubjectFragment() as Fragment
        bundle = Bundle()
        bundle.putLong("id", subjectId)
        bundle.putString("name", subjectName)
        fragment.arguments = bundle
        fragments.add(fragment)
    }

    private fun loadData() {
        viewModel?.loadDetail(subjectId, subjectName)
    }

    private fun updateHeadView() {
        subjectHeadView?.bind(subjectDetail)
    }

    /**
     * Prefers the intent name over the loaded name, passes it through removeHashPrefix, then
     * prefixes a single "#".
     */
    private fun updateTitleText() {
        val simpleName = if (CommunityFormatUtils.isEmpty(subjectName)) subjectDetail?.name ?: "" else subjectName
        val name: String = CommunityFormatUtils.removeHashPrefix(simpleName)
        titleView?.setTitle("#$name")
    }

    /**
     * A new adapter is created on each successful result; it returns the prebuilt fragment
     * instances and uses title IDs as stable item IDs, so titles must cover every fragment
     * position.
     */
    private fun bindViewPager() {
        pagerAdapter = object : FragmentStateAdapter(this) {
            override fun containsItem(itemId: Long): Boolean {
                return containsTitle(itemId)
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun getItemId(position: Int): Long {
                return titles[position].id.toLong()
            }
        }
        viewPager?.adapter = pagerAdapter
    }

    /**
     * Lets the adapter keep restored fragments only for IDs that still appear in titles; an empty
     * list matches nothing.
     */
    private fun containsTitle(itemId: Long): Boolean {
        if (titles.size > 0) {
            for (model in titles) {
                if (model.id.toLong() == itemId) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Position 0 is the default page, so it needs no change; an out-of-range position is ignored
     * and a valid one is jumped to without animation.
     */
    private fun selectInitialPage() {
        if (initialPosition == 0) {
            return
        }
        if (fragments.size > initialPosition) {
            viewPager?.setCurrentItem(initialPosition, false)
        }
    }

}
