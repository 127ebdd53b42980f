/*
 * Shows one user's personal home page: a collapsing header with a background image, a tab strip,
 * and a ViewPager2 of prebuilt post, like and collection fragments, wrapped in pull-to-refresh.
 * onCreate reads the intent, styles the status bar, builds the views in a fixed order, then asks
 * PersonalInfoViewModel for the user info. The observed result binds the header and title and ends
 * the refresh. The app bar offset moves the background and toggles an opaque title bar once the
 * collapse passes expandedHeight minus collapseOffset. Event-bus handlers react to block and
 * praise events by redrawing the header or updating the fragments that are not selected.
 */
package com.oblatia.community.ui.personal

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.appbar.AppBarLayout
import com.oblatia.community.R
import com.oblatia.community.controller.CommunityConfigHelper
import com.oblatia.community.event.BlockEvent
import com.oblatia.community.event.PraiseEvent
import com.oblatia.community.model.PersonalModel
import com.oblatia.community.model.TitleModel
import com.oblatia.community.ui.base.CommunityBaseRefreshView
import com.oblatia.community.ui.collection.CollectFragment
import com.oblatia.community.ui.followandfans.FollowHelper
import com.oblatia.community.ui.personal.block.BlockDialogActivity
import com.oblatia.community.ui.personal.like.LikeFragment
import com.oblatia.community.ui.personal.post.PostsFragment
import com.oblatia.community.ui.publish.PublishTopicActivity
import com.oblatia.community.ui.publish.helper.PublishStatistics
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.util.TitleUtil
import com.oblatia.community.viewmodel.PersonalInfoViewModel
import com.oblatia.community.views.CommunityDefaultIndicatorTabLayout
import com.oblatia.dilutions.annotations.ActivityExtra
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.pullrefresh.SmartRefreshLayout
import com.oblatia.sdk.core.DeviceUtils2

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.AppContextHolder
import app.helpers.AppHelper

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * description:个人主页
 */
@ActivityProtocol("/feeds/userHome")
class PersonalHomeActivity : TorneViaActivity(), PersonalViewHost {

    companion object {

        /**
         * @param userId Long:用户id，which user you want to view
         * @param pos Int:default position
         * Action 0 posts，1 likes，2 collect
         */
        fun start(context: Context?, userId: Long, pos: Int = 0) {
            // A null context makes the call a no-op; pos is only honoured later by initUI, and
            // only when it is non-zero and below the fragment count, so pos 5 leaves the first tab
            // open.
            context ?: return
            val intent = Intent(context, PersonalHomeActivity::class.java)
            // These extra keys must match the @ActivityExtra keys below and the key read in
            // initIntentData.
            intent.putExtra("userId", userId)
            intent.putExtra("extra_param_position", pos)
            context.startActivity(intent)
        }
    }

    private var headerView: PersonalHeaderView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var bgImage: ImageView? = null
    /**
     * Header height in px: 256dp on the viewer's own page, 308dp otherwise, set in initBackground.
     */
    private var expandedHeight: Int = 0
    private var titleBarHeight: Int = 0
    /**
     * Equal to titleBarHeight (132dp); the title bar turns opaque once the scroll reaches
     * expandedHeight - collapseOffset, e.g. 308dp - 132dp = 176dp on another user's page.
     */
    private var collapseOffset: Int = 0
    override var personalModel: PersonalModel? = null
    private var followHelper: FollowHelper? = null
    private var sendImage: ImageView? = null
    private var sendImageHelper: PersonalSendImageVisibleHelper? = null
    private var dataLoaded = false
    /**
     * Absolute app bar offset in px, refreshed on every offset change and compared in
     * onPageSelected to tell whether the header is still partly expanded.
     */
    private var scrollOffset: Float = 0f
    private var bgView: View? = null

    /**
     * initIntentData assigns this again in onCreate, so its value is the one initUI and loadData
     * use.
     */
    @ActivityExtra("userId")
    private var userId = 0L

    @ActivityExtra("extra_param_position")
    private var position: Int = 0

    private var viewModel: PersonalInfoViewModel? = null
    private var coordinatorLayout: CoordinatorLayout? = null
    private var appBarLayout: AppBarLayout? = null
    private var viewPager: ViewPager2? = null
    private var pagerAdapter: FragmentStateAdapter? = null
    private var titleView: PersonalTitleView? = null
    /**
     * Index is the pager position (0 posts, 1 likes, 2 collections) and must line up with titles,
     * because getItemId reads titles[position].
     */
    private val fragments = ArrayList<Fragment>()
    private var titles = ArrayList<TitleModel>()

    override fun getHostActivity(): FragmentActivity = this

    /**
     * The host is the activity itself, so there is no fragment to report.
     */
    override fun getHostFragment(): Fragment? = null

    override fun getLifecycleOwner(): LifecycleOwner = this

    override fun finishRefresh(isSuccess: Boolean) {
        refreshLayout?.finishRefresh(isSuccess)
    }

    /**
     * Reapplies the transparent, dark status bar when the page comes back into view, before the
     * superclass restart runs.
     */
    override fun onRestart() {
        initStatusBar()
        super.onRestart()
    }

    override fun getLayoutId(): Int {
        return R.layout.community_activity_personal_home_page
    }

    // set bgView(个人背景图) and statusbar style, title, refresh etc.
    private fun initUI() {
        // Order matters: initBackground sets the heights and followHelper first; fragments must be
        // filled before the adapter reads them; initHeader force-unwraps viewPager, so
        // initViewPager must run before it.
        initBackground()
        initFragments()
        observeViewModel()
        initPersonalTitleBar()
        initSendButton()
        initAppBar()
        initViewPager()
        initHeader()
        initRefresh()

        // Jumps without animation, and only to a tab that exists; position 0 is already the
        // default page.
        if (position != 0 && fragments.size > position) {
            viewPager?.setCurrentItem(position, false)
        }
    }

    /**
     * True only when every fragment from the current page to pos, inclusive, is already added:
     * current 0 and pos 2 checks indices 0, 1 and 2. A pos outside the list gives false. Callers
     * use the result to decide whether to animate the page change.
     */
    private fun isAllAdd(pos: Int): Boolean {
        val index = viewPager?.currentItem ?: 0
        val small = min(index, pos)
        val large = max(index, pos)

        //判断当前页与目标页之间的fragment是否都已经add过了
        if (small > -1 && fragments.size > large) {
            for (i in small..large) {
                if (!fragments[i].isAdded) {
                    return false
                }
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Makes the status bar transparent with dark mode, so the header background shows behind it.
     */
    private fun initStatusBar() {
        StatusBarController.getInstance().setTransparentStatusBar(this)
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
    }

    private fun initAppBar() {
        coordinatorLayout = findViewById(R.id.coordinator)
        appBarLayout = findViewById(R.id.appBarLayout)
        SkinManager2.getInstance()
            .setViewBackgroundRes(appBarLayout, R.drawable.bg_transparent)
        // verticalOffset is 0 when fully expanded and grows negative as the bar collapses. The
        // background image moves with it, and the title state switches at the collapse threshold.
        // Exceptions are printed and swallowed so a listener error does not break scrolling.
        appBarLayout?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                try {
                    bgImage?.translationY = verticalOffset.toFloat()
                    scrollOffset = abs(verticalOffset).toFloat() * 1.0f
                    updateTitleVisibility(scrollOffset >= (expandedHeight - collapseOffset))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * When collapsed, the title and tabs get the opaque black_f background, and the title and
     * divider line show. When expanded, they turn transparent and the header background uses
     * white_an.
     */
    private fun updateTitleVisibility(isVisible: Boolean) {
        val blackColor = if (isVisible) R.color.black_f else R.color.community_color_transparent
        titleView?.setBackgroundRes(blackColor)
        titleView?.setTitleVisible(isVisible)
        headerView?.setTabSkin(blackColor)
        headerView?.setLineVisible(isVisible)
        headerView?.setHeadBgSkin(if (isVisible) R.color.black_f else R.color.white_an)
    }

    /**
     * The result comes back through the LiveData observed in observeViewModel, not as a return
     * value.
     */
    private fun loadData() {
        viewModel?.fetchInfo(userId)
    }

    private fun initViewPager() {
        viewPager = findViewById(R.id.viewpager)

        // 满足条件时将 ViewPager2 设为从右到左
        if (AppHelper.isFlagEnabled()) {
            viewPager?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            @SuppressLint("ConcatenateStringAtLog")
            override fun onPageSelected(position: Int) {
                // The send button belongs to the first (posts) tab only.
                sendImageHelper?.updateVisibility(position == 0)

                // Only while the header is not fully collapsed, the newly selected fragment is
                // told its refresh ended, provided it is added and implements PraiseListener.
                if (scrollOffset < expandedHeight - collapseOffset) {
                    val currFragment = getCurrentSelectFragment()
                    if (currFragment != null && currFragment.isAdded && currFragment is PraiseListener) {
                        currFragment.onRefreshEnd() //居然用的是onRefreshEnd方法
                    }
                }
            }
        })

        // Item ids come from titles, and containsItem checks the same ids, so FragmentStateAdapter
        // can match kept fragments to positions; createFragment returns the prebuilt instances
        // from fragments.
        pagerAdapter = object : FragmentStateAdapter(this) {
            override fun containsItem(itemId: Long): Boolean {
                return hasTitleId(itemId)
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun getItemId(position: Int): Long {
                // Requires titles to have at least as many entries as fragments, or this index
                // fails.
                return titles[position].id.toLong()
            }
        }
        viewPager?.adapter = pagerAdapter
    }

    /**
     * true sets the offset to 0 to expand fully. false feeds a non-touch nested pre-scroll of
     * expandedHeight - collapseOffset + 15dp, which collapses the header past the title threshold.
     * Nothing happens unless the behaviour is an AppBarLayout.Behavior. The cast and the !! need
     * initAppBar and initViewPager to have run.
     */
    private fun setAppBarExpanded(flag: Boolean) {
        val layoutParams = appBarLayout?.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior

        if (behavior is AppBarLayout.Behavior) {
            if (flag) behavior.topAndBottomOffset = 0 //Expand completely
            else behavior.onNestedPreScroll(coordinatorLayout!!,
                appBarLayout!!,
                viewPager!!,
                0,
                expandedHeight - collapseOffset + DeviceUtils2.dpToPx(AppContextHolder.getContext(), 15F),
                intArrayOf(0, 0),
                ViewCompat.TYPE_NON_TOUCH)
        }
    }

    /**
     * Intent data is read first, because initUI and loadData both depend on userId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntentData()
        initStatusBar()
        initUI()
        loadData()
    }

    /**
     * With no titles, no item id is ever reported as contained.
     */
    private fun hasTitleId(itemId: Long): Boolean {
        return if (titles.size > 0) {
            titles.any { it.id.toLong() == itemId }
        } else {
            false
        }
    }

    private fun initHeader() {
        headerView = findViewById(R.id.personal_header_view)
        // Force-unwraps viewPager, so this must follow initViewPager.
        headerView?.setViewPager2(viewPager!!)
        headerView?.setOnTabClickListener(object : CommunityDefaultIndicatorTabLayout.OnTabClickListener {
            // A tapped tab is smooth-scrolled to only when every page in between is already added.
            override fun shouldSmoothScroll(pos: Int): Boolean {
                return isAllAdd(pos)
            }

            override fun onTabSelected(pos: Int, name: TitleModel) {
            }
        })
        headerView?.loadTabs(userId)
        headerView?.setOnPersonalHeadClickListener(object : PersonalDetailView {
            override fun onFollowStateChanged(state: Int, userId: Long, preStatus: Int) {
                followHelper?.sendFollow(state, userId, preStatus)
            }

            // A header refresh jumps to the posts tab, animated only if the pages in between are
            // added, then collapses the app bar.
            override fun onPersonalRefresh() {
                viewPager?.setCurrentItem(0, isAllAdd(0))
                setAppBarExpanded(false)
            }

            override fun onFollowStatusChanged(state: Int, userId: Long, preStatus: Int) {
                followHelper?.followUser(state, userId, preStatus)
            }
        })
    }

    private fun initFragments() {
        // 初始化 titles
        titles = TitleUtil.getTabIcons(userId)

        // 初始化 fragments
        var fragment: Fragment = PostsFragment()
        // Every tab gets userId; likes and collections also get is_personal=true. The add order
        // fixes tab indices 0, 1 and 2, which match start's pos values.
        var bundle = Bundle()
        bundle.putLong("userId", userId)
        fragment.arguments = bundle
        fragments.add(fragment)

        fragment = LikeFragment()
        bundle = Bundle()
        bundle.putBoolean("is_personal", true)
        bundle.putLong("userId", userId)
        fragment.arguments = bundle
        fragments.add(fragment)

        fragment = CollectFragment()
        bundle = Bundle()
        bundle.putBoolean("is_personal", true)
        bundle.putLong("userId", userId)
        fragment.arguments = bundle
        fragments.add(fragment)
    }

    /**
     * userId is taken from CommunityHelper's reading of the intent; position defaults to 0 when
     * the extra is absent.
     */
    private fun initIntentData() {
        userId = CommunityHelper.getIntentValue(intent)
        position = intent.getIntExtra("extra_param_position", 0)
    }

    private fun observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(PersonalInfoViewModel::class.java)
        // The observer is bound to the activity lifecycle. On success with data, the header and
        // title are bound, falling back to the default nickname when screen_name is null. The
        // refresh header is finished whatever the outcome.
        viewModel?.result?.observe(this, Observer { result ->
            if (result.isSuccess && result.data != null) {
                dataLoaded = true
                personalModel = result.data as PersonalModel
                headerView?.bindModel(personalModel)
                titleView?.setTitle(personalModel?.user?.screen_name
                        ?: DynamicLangController.getPluginString(R.string.community_default_nickname))
            }
            refreshLayout?.finishRefresh(result.isSuccess)
        })
    }

    private fun initBackground() {
        // The viewer's own page uses the shorter 256dp header; bgView is sized to the same height
        // so the background covers the header.
        expandedHeight = if (userId == CommunityHelper.getUserId()) {
            DeviceUtils2.dpToPx(AppContextHolder.getContext(), 256F) //自己主页的头部高度
        } else {
            DeviceUtils2.dpToPx(AppContextHolder.getContext(), 308F)
        }
        titleBarHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 132F)
        collapseOffset = titleBarHeight

        bgView = findViewById(R.id.view_bg)
        // The cast requires bgView's parent to supply FrameLayout params.
        val bgViewParams = bgView?.layoutParams as FrameLayout.LayoutParams
        bgViewParams.height = expandedHeight
        bgView?.layoutParams = bgViewParams

        bgImage = findViewById(R.id.iv_bg)
        followHelper = FollowHelper(this)
    }

    private fun initRefresh() {
        refreshLayout = findViewById(R.id.smartRefreshLayout)
        val view = CommunityBaseRefreshView(this)
        refreshLayout?.setRefreshHeader(view)
        refreshLayout?.setHeaderInsetStart(40F)

        // Pull-to-refresh reloads the user info and lets the current fragment start its own
        // refresh if it is a PraiseListener. The header is finished later in the observer.
        refreshLayout?.setOnRefreshListener {
            loadData()
            val fragment = getCurrentSelectFragment()
            if (fragment != null && fragment is PraiseListener) {
                fragment.onRefreshStart()
            }
        }
    }

    private fun initSendButton() {
        sendImage = findViewById(R.id.iv_send)
        // Visible only on the viewer's own page when author publishing is allowed. The
        // publish-click statistic is recorded when the button is shown, not when it is tapped.
        sendImage?.visibility = if (CommunityConfigHelper.isAuthorPublishAllowed() &&
                userId == CommunityHelper.getUserId()) View.VISIBLE else View.GONE
        if (sendImage?.visibility == View.VISIBLE) {
            PublishStatistics.trackPublishClick()
        }
        sendImageHelper = PersonalSendImageVisibleHelper(this)

        sendImage?.setOnClickListener {
            PublishTopicActivity.start()
            PublishStatistics.trackPublicTypeClick(4)
        }
    }

    private fun initPersonalTitleBar() {
        // The shared title bar is hidden and replaced by the personal title view.
        titleBarCommon.visibility = View.GONE
        titleView = findViewById(R.id.personalTitleView)
        // The more button appears only on other users' pages.
        titleView?.setMoreBtnVisible(userId != CommunityHelper.getUserId())
        titleView?.mMoreImg?.setOnClickListener {
            // Taps are ignored until user data has loaded; block status defaults to 0 and the name
            // to empty.
            val model = personalModel ?: return@setOnClickListener
            val blocked = model.user?.block_status ?: 0
            val screenName = personalModel?.user?.screen_name ?: ""
            BlockDialogActivity.start(this, userId, blocked, screenName)
        }
    }

    /**
     * Acts only for this page's user, a successful event, and someone other than the viewer.
     * Status 0 reloads from the server. Any other status zeroes the counts and settings locally,
     * stores the status, and redraws the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlockEvent(event: BlockEvent) {
        if (userId == event.userId && event.isSuccess && userId != CommunityHelper.getUserId()) {
            if (event.status == 0) {
                loadData()
            } else {
                //屏蔽后不加载后台数据
                personalModel?.content_count = 0
                personalModel?.fans_count = 0
                personalModel?.following_count = 0
                personalModel?.user?.block_status = event.status
                personalModel?.user?.settings?.collects = 0
                personalModel?.user?.settings?.likes = 0
                personalModel?.user?.settings?.fans = 0
                personalModel?.user?.settings?.followings = 0
                headerView?.refresh(personalModel)
            }
        }
    }

    /**
     * Uses position 0 when the pager is absent, and returns null if the index is past the fragment
     * list.
     */
    fun getCurrentSelectFragment(): Fragment? {
        val pos = viewPager?.currentItem ?: 0
        return if (fragments.size > pos) fragments[pos] else null
    }

    /**
     * Forwards the event to every added PraiseListener fragment except the one currently selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPraiseEvent(event: PraiseEvent) {
        val pos = viewPager?.currentItem ?: 0
        if (fragments.size > 0) {
            fragments.forEachIndexed { index, fragment ->
                //未选中的需要更新点赞数
                if (pos != index && fragment.isAdded && fragment is PraiseListener) {
                    fragment.onPraiseEvent(event)
                }
            }
        }
    }

    /**
     * Gives PersonalViewHost callers the user id whose page is shown.
     */
    override val personalUserId: Long get() {
        return userId
    }

    /**
     * Null until initSendButton has run.
     */
    override val sendImg: ImageView?
        get() = sendImage
}
