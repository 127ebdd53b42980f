/*
 * Shows home feed channels as pages of a ViewPager2 with a tab strip bound to it, and passes list,
 * scroll, refresh and analytics calls on to the channel fragment that is currently shown.
 * bindViewModel must run before anything else. It builds the channel list, then the pager, whose
 * adapter creates fragments and records them in fragmentMap by channel id, and then the tab layout
 * that binds to that pager. Looking up a fragment goes from page index to channelList entry, to
 * channel id, to fragmentMap. Switching pages reports a leave event for the old channel and an
 * enter event for the new one, and pinning recolors the tab strip and the status bar.
 */
package com.oblatia.community.news

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.LayoutDirection
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.AppContextHolder
import appstate.AppForegroundEvent
import com.oblatia.community.R
import com.oblatia.community.model.ChannelModel
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.community.news.bi.home.feeds.FeedBiDefault
import com.oblatia.community.news.helper.ChannelBiHelper
import com.oblatia.community.protocol.IntelCommunityProtocol
import com.oblatia.community.util.ProtocolHolder
import com.oblatia.community.viewmodel.HomeChannelViewModel
import com.oblatia.community.views.TorreVelIndicatorTabLayout
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.base.VelmefenFragment
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.NetworkUtils
import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout
import com.quavolix.news.ui.knowleage.widget.NestedViewModel
import app.helpers.AppHelper
import app.state.IntValueHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.calendar.status.EventTracker

/**
 * Subclasses supply initChildViews. bindViewModel calls it after the channel list and exposure
 * helper exist, but before the line view, pager and tab layout are set up.
 */
abstract class BaseItemHomeWithTabManager constructor(callback: TorreVelTab.TorreVelCallback) : BaseFeedsHomeManagerImpl(callback), CommunityListView {

    protected var indicatorTabLayout: TorreVelIndicatorTabLayout? = null
    protected var viewPager: ViewPager2? = null
    protected var pagerAdapter: FragmentStateAdapter? = null
    protected var channelViewModel: HomeChannelViewModel? = null
    protected var exposureHelper: ChannelBiHelper? = null

    /**
     * Set by setLoading. onPageSelected uses it once and then clears it.
     */
    private var needRefresh = false
    /**
     * Index of the last selected page, compared with each new selection to detect a tab switch. It
     * starts at 0, so a first selection of page 0 sends no leave/enter events.
     */
    private var currentPosition = 0
    /**
     * Kept so that setPinned applies its side effects only when the state actually flips.
     */
    private var pinned = false
    private var sendImageHelper: SendImageVisibleHelper? = null
    private var lineView: View? = null

    // tab
    protected var channelList: ArrayList<ChannelModel> = arrayListOf()

    /**
     * Keyed by channel id, not page position. createChannelFragment writes each new fragment here,
     * replacing any earlier entry for the same id.
     */
    protected var fragmentMap: HashMap<Int, Fragment> = hashMapOf()

    /**
     * Starts true, so updateStatusBarStyle(true) does nothing until a pin has switched the style
     * off.
     */
    private var statusBarWhite = true

    override fun getLayoutId(): Int = R.layout.community_item_community_home_doublefeeds

    abstract fun initChildViews();

    override fun setLoading(flag: Boolean) {
        this.needRefresh = flag
    }

    override fun hasNextPage(): Boolean {
        // True only while channelList is empty. bindViewModel always fills it with one channel, so
        // after binding this is false unless the list is replaced.
        return channelList.isEmpty()
    }

    override fun setRefreshType(type: Int) {
        // Only a current fragment that implements TorreVelView receives the type; otherwise the
        // call is ignored.
        when (val fragment = getCurrentFragment()) {
            is TorreVelView -> fragment.refreshWithType(type)
        }
    }

    override fun loadFeeds(type: Int) {

    }

    override fun loadCommunityFeedsDataOnPull(noNetWorkShowToast: Boolean, isShowLoading: Boolean) {

    }

    /**
     * Builds a lambda and invokes it right away. The result is callback.fragment cast to
     * VelmefenFragment, or null when it is any other type.
     */
    override val fragment: VelmefenFragment<*>?
        get() = {
            if (callback.fragment is VelmefenFragment<*>) {
                callback.fragment as VelmefenFragment<*>
            } else {
                null
            }
        }.invoke()

    override val nestedScrollLayout: NestedScrollLayout?
        get() = callback.nestedLayout

    /**
     * Pinned: black_f tab background, line view shown, non-white status bar. Unpinned reverses all
     * three. The protocol is notified before the local state changes.
     */
    override fun setPinned(isPinner: Boolean) {
        if (pinned != isPinner) {
            ProtocolInterpreter.getDefault().create(IntelCommunityProtocol::class.java).setHomeIsPiner(isPinner)
            pinned = isPinner
            val colorId = if (isPinner) R.color.black_f else R.color.transparent
            val color = SkinManager2.getInstance().getColor(colorId)
            this.indicatorTabLayout?.setBackgroundColor(color)
            // When the banner-ad flag is on, the line view's visibility is left as it is.
            if (!ProtocolHolder.getProtocol().isHomeBannerAd) {
                this.lineView?.setVisibility(if (isPinner) View.VISIBLE else View.GONE)
            }
            updateStatusBarStyle(!isPinner)
        }
    }

    /**
     * Only a fragment that is added and implements TorreVelView is refreshed, so a page not yet
     * attached is skipped.
     */
    override fun onShow() {
        val fragment = getCurrentFragment()
        if (fragment != null && fragment.isAdded && fragment is TorreVelView) {
            fragment.refresh()
        }
    }

    /**
     * Reports the current fragment's isRefreshing value, or false when no added TorreVelView is
     * current.
     */
    override val isRefreshEnabled: Boolean get() {
        val fragment = getCurrentFragment()
        return if (fragment != null && fragment.isAdded && fragment is TorreVelView) {
            fragment.isRefreshing
        } else false
    }

    /**
     * Releases every added child page first, then forces the unpinned state, which also restores
     * the white status bar style if it was pinned.
     */
    override fun onStart() {
        refreshChildFragments()
        this.setPinned(false)
    }

    override val recyclerView: RecyclerView? get() {
        val fragment = getCurrentFragment()
        return if (fragment != null && fragment.isAdded && fragment is TorreVelView) {
            fragment.listView
        } else {
            null
        }
    }

    /**
     * 400dp converted to pixels for the app context's density; for example, a density of 2.0 gives
     * 800.
     */
    override val tabIndex: Int get() {
        return DeviceUtils2.dpToPx(AppContextHolder.getContext(), 400f)
    }

    /**
     * Passes the event to every TorreVelView among the host's child fragments, not just the
     * current page.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        getChildFragments<TorreVelView>()?.forEach {
            it.onScrollStateChanged(recyclerView, newState)
        }
    }

    /**
     * 获取当前选中Fragment
     */
    open fun getCurrentFragment(): Fragment? {
        // The guard compares fragmentMap.size with the position. Before any page fragment exists
        // the map is empty, so this returns null.
        val position = getCurrentItemIndex()
        if (fragmentMap.size > position) {
            val model = channelList[position]
            return fragmentMap[model.id]
        }
        return null
    }

    open fun getCurrentItemIndex(): Int {
        // Falls back to 0 while no pager has been found.
        return viewPager?.currentItem ?: 0
    }

    /**
     * A non-empty message becomes a toast; a null or empty one shows the baby tips instead.
     */
    override fun onRefreshComplete(message: String?) {
        if (!message.isNullOrEmpty()) {
            callback.showToast(message)
        } else {
            this.callback.showBabyTips()
        }
    }

    override val recyclerView2: RecyclerView? get() {
        return this.callback?.recyclerView
    }

    override fun bindViewModel() {
        // The list must exist before the pager adapter and the tab layout read it. The pager must
        // exist before initTabLayout binds to it with viewPager!!, which throws if no pager view
        // was found.
        channelList = createRecommendChannelList()
        exposureHelper = ChannelBiHelper()
        initChildViews()
        lineView = rootView?.findViewById(R.id.view_line)
        initViewPager()
        initTabLayout()
        sendImageHelper = SendImageVisibleHelper(callback, lineView, this)
        sendImageHelper?.updateVisibility(false)
        // With the banner-ad flag, the root's top margin is set to 0, but only when its layout
        // params support margins.
        if (ProtocolHolder.getProtocol().isHomeBannerAd) {
            val layoutParams = rootView.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin = 0
                rootView.layoutParams = layoutParams
            }
        }
    }

    private fun initTabLayout() {
        // Of the listener's callbacks, only onScrollFinished does work: it tracks exposure for the
        // channels in the strip.
        indicatorTabLayout = rootView.findViewById(R.id.indicator_tab_layout)
        indicatorTabLayout?.also {
            it.setMenuPanelVisible(false)
            it.indicatorTabLayoutListener = (object : TorreVelIndicatorTabLayout.IndicatorTabLayoutListener {
                override fun onItemClick(index: Int) {
                }

                override fun onMenuPanelClick() {
                }

                override fun onScrollFinished() {
                    exposureHelper?.trackChannelExposure(callback.fragment, indicatorTabLayout, channelList)
                }
            })
            it.bindViewPager(viewPager!!, channelList)
        }
        // The strip starts hidden and the line starts INVISIBLE, keeping its space. setPinned
        // later switches the line between VISIBLE and GONE.
        indicatorTabLayout?.setVisibility(View.GONE)
        lineView?.setVisibility(View.INVISIBLE)
    }

    @SuppressLint("WrongConstant")
    private fun initViewPager() {
        viewPager = rootView.findViewById(R.id.viewpager)
        // Pages are laid out right to left when the AppHelper flag is enabled.
        if (AppHelper.isFlagEnabled()) {
            viewPager?.layoutDirection = LayoutDirection.RTL
        }
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            @SuppressLint("ConcatenateStringAtLog")
            override fun onPageSelected(position: Int) {
                // 暂时只判断recyclerView 未在顶部
                val v = recyclerView
                // canScrollVertically(-1) is true when the list is not at its top. recyclerView is
                // resolved through getCurrentFragment after the selection.
                val top = v?.canScrollVertically(-1)
                val canScrollTopToDown = top == true
                // A pending loading flag triggers a release of all child pages only when the list
                // is scrolled away from the top, and it fires just once.
                if (needRefresh && canScrollTopToDown) {
                    needRefresh = false
                    refreshChildFragments()
                }
                publishRecyclerView()

                // channelList[position] needs the selected position to be inside the list.
                EventTracker.reportEvent("dsq_sy_pddhl", channelList[position].id)

                EventTracker.reportChannelEvent(2, channelList[position].id)

                // 如果切换tab

                if (currentPosition != position) {
                    // 先上报当前tab 离开的结束状态的 ga
                    val preId = getChannelIdAt(currentPosition)
                    val currentId = getChannelIdAt(position)
                    Logger2.error("home_bi_log", "======切换tab需要上报上一个homePage的退出===preId===$preId")
                    // For a switch from page 0 to page 1, this sends homePageGa(false, id0, -1)
                    // and then homePageGa(true, id1, -1). Out-of-range indexes report channel 1.
                    feedsPresenter?.homePageGa(false, preId, -1)

                    // 上一个的离开上报 ，立马替换当前的id， 在上报进入状态
                    Logger2.error("home_bi_log", "======切换tab需要上报下一个homePage的进入===currentId===$currentId")
                    feedsPresenter?.homePageGa(true, currentId, -1)
                }

                // Updated after the reports so the next switch compares against this page.
                currentPosition = position
            }
        })
        // FragmentStateAdapter(f) hosts the pages in f's child fragment manager, which
        // getChildFragments also reads. The !! throws when there is no host fragment.
        val f = callback.fragment!!
        pagerAdapter = object : FragmentStateAdapter(f) {
            override fun getItemCount(): Int {
                return channelList.size
            }

            // Stable ids are channel ids, so containsItem must agree with them through hasChannel.
            // A position past the list yields 0.
            override fun getItemId(position: Int): Long {
                return if (channelList.size > position) {
                    channelList[position].id.toLong()
                } else {
                    0
                }
            }

            override fun containsItem(itemId: Long): Boolean {
                return hasChannel(itemId)
            }

            override fun createFragment(position: Int): Fragment {
                return createChannelFragment(position)
            }
        };
        viewPager?.adapter = pagerAdapter
    }

    private fun getChannelIdAt(pos: Int): Int {
        // Returns 1, the id createRecommendChannelList gives the fixed channel, when pos is past
        // the end of the list.
        Logger2.error("home_bi_log", "==getPosChannelId===$pos==mChannelList.size==${channelList.size}==")

        return if (channelList.size > pos) {
            channelList.get(pos).id
        } else {
            1
        }
    }

    private fun updateStatusBarStyle(isWhite: Boolean) {
        // Returning early avoids repeating status bar calls for an unchanged style.
        if (statusBarWhite == isWhite) {
            return
        }
        statusBarWhite = isWhite
        val color = SkinManager2.getInstance().getColor(if (isWhite) R.color.white_an else R.color.black_f)
        // The same color is passed for both color arguments, and dark mode is requested whichever
        // color is chosen.
        StatusBarController.getInstance().applyStatusBarColor(getHeaderCallback().fragment?.activity, color, color)
        StatusBarController.getInstance().setStatusBarDarkMode(getHeaderCallback().fragment?.activity, true, true)
    }

    private fun hasChannel(itemId: Long): Boolean {
        // Scans every channel with no early exit; an empty list gives false.
        var hasChannel = false
        if (channelList.size > 0) {
            channelList?.forEach {
                if (it.id.toLong() == itemId) {
                    hasChannel = true
                }
            }
        }
        return hasChannel
    }

    private fun createChannelFragment(position: Int): Fragment {
        val data = Bundle()
        // Channel id 1 gets RecommendChannelFragment and every other id gets
        // DefaultChannelDoubleFlowFragment; both are CRChannelDoubleFlowFragment.
        val f: CRChannelDoubleFlowFragment = if (channelList.size > position && channelList[position].id == 1) {
            RecommendChannelFragment()
        } else {
            DefaultChannelDoubleFlowFragment()
        }
        // The baby id is 0 when the callback has no baby model.
        data.putLong("extra_param_babyid", callback.babyModel?.babyId ?: 0L)
        data.putBoolean("extra_param_create_from_mother_baby_tab_change", callback.isFeedEmpty)
        if (channelList.size > position) {
            // The channel model is passed only for a position inside the list.
            data.putSerializable("extra_param_channel", channelList[position])
        }
        f.arguments = data
        f.setViewCallback(this)
        // An out-of-range position stores the fragment under key 0.
        val channelId = if (channelList.size > position) channelList[position].id else 0
        fragmentMap[channelId] = f
        return f
    }

    private fun refreshChildFragments() {
        // Calls release on each added TorreVelView in fragmentMap, but only while the host
        // fragment is added.
        if (callback?.fragment?.isAdded == true) fragmentMap.values.forEach { if (it.isAdded) if (it is TorreVelView) it.release() }
    }

    private fun createRecommendChannelList(): ArrayList<ChannelModel> {
        // One fixed channel with id 1 and a title loaded through DynamicLangController.
        val list = ArrayList<ChannelModel>()
        val channelModel = ChannelModel()
        channelModel.id = 1
        channelModel.name = DynamicLangController.getPluginString(R.string.community_recommend_title)
        channelModel.`is_fixed` = true
        list.add(channelModel)
        return list;
    }

    private inline fun <reified T> getChildFragments(): List<T>? {
        // Returns null when the host is not added, so callers using ?.forEach do nothing.
        if (callback?.fragment?.isAdded != true) return null
        return callback?.fragment?.childFragmentManager?.fragments?.filterIsInstance<T>()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppForgroundEvent(event: AppForegroundEvent) {
        // Each foreground event resets FeedBiDefault.type to 0 on the main thread.
        FeedBiDefault.type = 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onNetChangeEvent(event: IntValueHolder?) {
        // Once the network is available, an empty channel list or a non-scrollable state turns
        // scrolling on and refreshes the current page if it is a TorreVelView.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            if (hasNextPage() || !isScrollable) {
                isScrollable = true
                val fragment = getCurrentFragment()
                if (fragment is TorreVelView) fragment.refresh()
            }
        }
    }

    override fun resetState() {
        // Shows the helper's views again; bindViewModel hid them at setup.
        sendImageHelper?.updateVisibility(true)
    }

    override fun loadMoreIfNeeded() {
        val exposureHostView = recyclerView
        // Checks visibility of items in the current page's list.
        feedsPresenter?.checkVisible(exposureHostView)
    }

    override fun setupList(recyclerView: RecyclerView?, adapter: BaseTorreVelAdapter<CommunityFeedModel>) {
        Logger2.info("home_preload_log", "initPreload==")
        // Without a presenter nothing happens. The first call creates the preload helper and
        // starts preloading if it has not started; later calls only swap in the new list and
        // adapter.
        if (feedsPresenter == null) {return}
        if (feedsPresenter?.preloadHelper != null) {
            Logger2.info("home_preload_log", "initPreload=mBaseCommunityPreloadHelper 不为空 调用update 去替换当前选中的频道的recyclerview  和 adapter=")
            feedsPresenter?.updatePreloadHelper(recyclerView, adapter)
        } else {
            Logger2.info("home_preload_log", "initPreload=mBaseCommunityPreloadHelper 为空 调用init=")
            feedsPresenter?.initPreloadHelper(recyclerView, adapter)
            /**
             * 这里添加预加载的判断
             */
            if (feedsPresenter?.preloadHelper?.isStarted() == false) {
                feedsPresenter?.preloadHelper?.startPreLoad()
            }
        }
    }

    override fun getHeaderCallback(): TorreVelTab.TorreVelCallback {
        return callback
    }

    override val channelId: Int get() {
        // The current page's channel id, with 1 as the fallback.
        return getChannelIdAt(getCurrentItemIndex())
    }

    override fun getNestedViewModel(): NestedViewModel? {
        return viewModel
    }

    override fun onRecyclerScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        getChildFragments<TorreVelView>()?.forEach {
            it.onScrolled2(recyclerView, dx, dy)
        }
    }

    override fun onPageSelected2() {
        viewModel?.let {
            // Stores the nested layout's measured height in the view model's position value;
            // nothing happens when viewModel or position is null.
            it.position?.value = callback?.nestedLayout?.measuredHeight
        }
    }

    override fun setChannelVisible(vis: Boolean, channelId: Int, subChannelId: Int) {
        feedsPresenter?.homePageGa(vis, channelId, subChannelId)
    }

    override fun setVisibleState(vis: Boolean) {
        // Reports the current page's channel with -1 as the sub-channel id.
        feedsPresenter?.homePageGa(vis, channelId, -1)
    }
}
