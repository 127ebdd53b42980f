/*
 * Loads international home-feed ads and a banner ad into a host fragment's lists, and feeds the
 * results into two adapters. On create it builds the quick adapter that holds feed items, and a
 * `HomeRequestManager` and tab-change listener are registered. `initAdapter` wraps the host list's
 * adapter in a `CRIntlHomeAdapter` that receives the banner. `loadMoney` (refresh) and
 * `loadMoreMoney` (paging) send the shared `intlConfig` through `CommonManager.getIntlAd` and then
 * `GoogleAdLoaderManager`, inserting the result in single or double feed layout. The host steers
 * visibility, layout type, refresh and banner loading through `callWallet` command codes; the
 * exposure helper pauses or resumes the banner loader as banner items enter or leave view.
 */
package com.quavolix.crsdk.intl.wallet.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdView
import com.quavolix.crsdk.CRSDK
import com.quavolix.crsdk.adapter.CRIntlHomeAdapter
import com.quavolix.crsdk.adapter.CRIntlHomeQuickAdapter
import com.quavolix.crsdk.exposure.ExposureStateChangeListener
import com.quavolix.crsdk.exposure.RecyclerViewExposureHelper
import com.quavolix.crsdk.helper.HomeCardInModuleRecyclerViewScrollHelper
import com.quavolix.crsdk.helper.HomeIntlRecyclerViewHelper
import com.quavolix.crsdk.http.NetCallBack
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.intl.banner.BannerContext
import com.quavolix.crsdk.intl.banner.BannerLoadListener
import com.quavolix.crsdk.intl.banner.GoogleBannerLoader
import com.quavolix.crsdk.intl.googleads.GoogleAdLoaderManager
import com.quavolix.crsdk.intl.listener.GoogleAdLoaderListener
import com.quavolix.crsdk.intl.manager.InsertAggregateManager
import com.quavolix.crsdk.intl.manager.TabChangeManager
import com.quavolix.crsdk.manager.CommonManager
import com.quavolix.crsdk.manager.HomeRequestManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.wallet.BaseHomeCardFragmentWallet
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.quavolix.crsdk.wallet.library.core.BaseWallet
import com.quavolix.crsdk.wallet.library.core.FragmentWallet
import com.quavolix.crsdk.wallet.library.core.WalletCallBack
import com.quavolix.crsdk.wallet.quavolix.AggregationCardKnowledge
import com.quavolix.crsdk.wallet.quavolix.KnowledgeItemHomeFragmentWallet
import com.oblatia.framework.meetyouwatcher.QuavolixWatcher
import com.oblatia.sdk.core.DeviceUtils
import com.oblatia.sdk.core.DeviceUtils2

import app.AppContextHolder
import callback.ResultCallback
import wallet.adapter.WalletAdapterProvider
import wallet.adapter.WalletAdapterUtils
import wallet.adapter.WalletQuickAdapter

/**
 * 国际化的base　fragment
 */
open class BaseHomeCardIntlFragmentWallet : FragmentWallet(), WalletAdapterProvider, AggregationCardKnowledge,
        HomeIntlRecyclerViewHelper.NewsHomeFragmentWalletPage, HomeRequestManager.OnPageLifeChangeListener,
        ResultCallback, BannerContext {

    /**
     * Command codes read by `callWallet`; the host passes one of them with a payload that
     * `callWallet` checks by type.
     */
    companion object {
        /**
         * 刷新新闻，双信息流时清空双信息流数据
         */
        const val INIT_FEEDS_REFRESH = 272

        /**
         * 设置新闻类型
         */
        const val INIT_FEEDS_CATEGORY = 273


        /**
         * 社区 显示单信息流（默认）
         */
        const val SINGLE_FEEDS_CATEGORY = 274
        /**
         * 社区 显示双信息流
         */
        const val DOUBLE_FEEDS_CATEGORY = 275

        /**
         * 加载banner
         */
        const val LOAD_BANNER = 276

        /**
         * 设置BaseHomeCardFragmentWallet的可见状态
         */
        const val HOME_CARD_FRAGMENT_LIFECYCLE = 277

        /**
         * Page and position ids used for every banner request, its refresh bookkeeping and its
         * exposure report, separate from the feed ids.
         */
        val BANNER_PAGE: CR_ID = CR_ID.INIT_HOME_PAGE;
        val BANNER_PAGE_POS: CR_ID = CR_ID.INIT_HOME_BANNER_ITEM;

        /**
         * 提供给宿主调用的方法，通知可见状态变化
         *
         * @param wallet
         * @param isVisible
         */
        @JvmStatic
        fun onFragmentVisibleChanged(wallet: BaseWallet<*>?, isVisible: Boolean) {
            // Only `BaseHomeCardFragmentWallet` instances receive the visibility change; any other
            // wallet, or null, is ignored without error.
            if (wallet !is BaseHomeCardFragmentWallet) {
                return
            }
            // Visibility goes through the same command path as other host commands, so
            // `callWallet` handles it with the `HOME_CARD_FRAGMENT_LIFECYCLE` code.
            wallet.callWallet(HOME_CARD_FRAGMENT_LIFECYCLE, isVisible, null)
        }
    }

    /**
     * Layout type of the feed, set through `INIT_FEEDS_CATEGORY`; any value other than
     * `DOUBLE_FEEDS_CATEGORY` counts as single feed.
     */
    private var feedsType = SINGLE_FEEDS_CATEGORY

    /**
     * fragment 是否可见
     */
    private var fragmentIsVisible = true

    private var isLoadingBanner = false;

    /**
     * 信息流请求配置
     */
    private var intlConfig: RequestConfig.IntlHomeRequestConfig? = null

    // 广告适配器
    protected var mAdapter: CRIntlHomeAdapter? = null
    /**
     * Created in `onCreate` via `initNewsHomeAdapter`, so any member that touches it before
     * `onCreate` would fail on an uninitialized lateinit property.
     */
    lateinit var crIntlHomeQuickAdapter: CRIntlHomeQuickAdapter

    // 曝光的代理
    private var mViewExposureHelper: RecyclerViewExposureHelper<*>? = null

    /**
     * 父容器的滑动监听
     */
    private val mParentScrollListener = object : RecyclerView.OnScrollListener() {
        // Added to both the child list and the parent list, so a scroll of either one tells the
        // quick adapter it is being dragged.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            crIntlHomeQuickAdapter?.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING)
        }
    }

    /**
     * Created in `onCreate`; `loadBanner` asks it whether the current page is ignored.
     */
    private var homeRequestManager: HomeRequestManager? = null

    /**
     * 新闻数据源索引
     */
    private var dataSize = 0

    /**
     * 父容器RecyclerView
     */
    var parentRecyclerView: RecyclerView? = null;

    /**
     * Set only when the fragment handed to `onCreate` implements `AggregationAttachModule`;
     * otherwise it stays null.
     */
    private var mAggregationAttachModule: KnowledgeItemHomeFragmentWallet.AggregationAttachModule? = null

    /**
     * banner广告
     */
    var adBannerView: AdView? = null

    /**
     *  谷歌banner加载管理
     **/
    private val googleBannerLoader = GoogleBannerLoader();

    /**
     * 第一次加载banner
     */
    var firstLoadBannerAd = true;


    /**
     * A result counts only when it is an `Int` and the main tab is showing; then the SDK's last
     * created page name is reset.
     */
    override fun onResult(value: Any?) {
        // 在主页时重置最后创建的页面名
        if (value is Int && TabChangeManager.isMainTab()) {
            CRSDK.Instance().resetLastCreatePageName()
        }
    }

    override fun getTargetActivity(): Activity? {
        return activity
    }

    /**
     * For example, on a 1080 px wide screen where 24 dp is 72 px, 1008 px goes to `pxToDp` and
     * that dp value is the card width.
     */
    override val containerWidth: Int
        get() {
        val context = AppContextHolder.getContext()
        val displayWidth = DeviceUtils.getDisplayWidth(context)
        val px = DeviceUtils.dpToPx(context, 24f)
        // 卡片宽度为屏幕宽度去掉左右24dp
        return DeviceUtils2.pxToDp(context, (displayWidth - px) * 1f)
    }

    /**
     * Needs the fragment's view to exist; reading it before the view is created, or after it is
     * destroyed, throws.
     */
    override val context: Context
        get() = view!!.context!!

    override val container: FrameLayout?
        get() = null

    /**
     * The parameter named `view` is the host fragment. The adapter is built first so it exists
     * before anything else can use it.
     */
    override fun onCreate(view: Fragment, savedInstanceState: Bundle?) {
        super.onCreate(view, savedInstanceState)
        initNewsHomeAdapter();
        if (view is KnowledgeItemHomeFragmentWallet.AggregationAttachModule) {
            mAggregationAttachModule = view
        }
        // Each create makes a new request manager and registers this wallet as its page life
        // listener.
        homeRequestManager = HomeRequestManager()
        homeRequestManager?.registerLifePageListener(this)

        TabChangeManager.addPageChangeEvent(this)
    }

    private fun initNewsHomeAdapter() {
        // Overrides `setRecyclerView` so that binding the adapter to a list also attaches the
        // scroll listener through `findParentRecyclerView`.
        crIntlHomeQuickAdapter = object : CRIntlHomeQuickAdapter(this) {
            override fun setRecyclerView(rec: RecyclerView?) {
                super.setRecyclerView(rec)
                findParentRecyclerView(rec)
            }
        }
    }

    /**
     * 页面销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        // Drops the quick adapter's data when the page is destroyed.
        crIntlHomeQuickAdapter?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        homeRequestManager?.registerLifePageListener(this)
        TabChangeManager.removePageChangeEvent(this);
    }

    override fun getNewsPageId(): CR_ID {
        // Index 0 of the id triple is the page id.
        return getNewsPageIdAndFixedAndFollowPosId()[0]
    }

    override fun getNewsFixedPosId(): CR_ID {
        /**
         * 双信息流
         */
        if (isDoubleFeeds()) {
            // Index 2 holds the double-feed position id and index 1 the single-feed one, so the
            // position id follows `feedsType` at call time.
            return getNewsPageIdAndFixedAndFollowPosId()[2]
        }
        /**
         * 单信息流
         */
        return getNewsPageIdAndFixedAndFollowPosId()[1]
    }

    /**
     * 默认首页的页面id、单信息流位置id、双信息流位置id
     */
    open fun getNewsPageIdAndFixedAndFollowPosId(): Array<CR_ID> {
        // Subclasses override this to point the feed at another page. Keep the order page id,
        // single position, double position, since the two getters read it by index.
        return arrayOf(CR_ID.INIT_HOME_PAGE, CR_ID.INIT_HOME_POSITION, CR_ID.INIT_HOME_DOUBLE_FEEDS_POSITION)
    }

    override fun hashNewsCode(): Int {
        // Offsets the hash so the feed's local key differs from the banner key made by
        // `bannerHashCode` (hash + 111).
        return this.hashCode() + 1000
    }

    /**
     * 是否是双信息流排版类型
     */
    override fun isDoubleFeeds(): Boolean {
        return feedsType == DOUBLE_FEEDS_CATEGORY
    }


    /**
     * 初始化社区配置信息
     */
    private fun buildCommunityFeedsConfig() {
        // Built only once, on the first `loadMoney`. The position id is read at that moment, so
        // changing `feedsType` later does not change the config's position id.
        if (intlConfig == null) {
            val configHome = RequestConfig.IntlHomeRequestConfig()
            configHome.withCrid(getNewsPageId()).withLocalKey(hashNewsCode())
                    .withPosid(getNewsFixedPosId()).withAddPosId(true)
            intlConfig = configHome
        }
    }

    /**
     * Keeps the host list as `parentRecyclerView`. The scroll listener, the exposure helper and
     * every post/postDelayed call depend on it being set.
     */
    override fun initAdapter(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>): RecyclerView.Adapter<*> {
        this.parentRecyclerView = recyclerView;
        mAdapter = createAdapter(recyclerView, adapter)
        return mAdapter as CRIntlHomeAdapter;
    }

    /**
     * 创建带滑动帮助类的适配器
     *
     * @param recyclerView
     * @param adapter
     * @return
     */
    protected open fun createAdapter(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>): CRIntlHomeAdapter {
        // The scroll helper receives this wallet, the host list and 0 as its third argument.
        return CRIntlHomeAdapter(recyclerView.context, recyclerView, adapter, HomeCardInModuleRecyclerViewScrollHelper(this,
                recyclerView, 0))
    }

    override fun getQuickAdapterFor(rec: RecyclerView): WalletQuickAdapter<*, *>? {
        return WalletAdapterUtils.getAdapterFor(this, rec)
    }

    override fun getWalletQuickAdapter(): WalletQuickAdapter<*, *> {
        return crIntlHomeQuickAdapter
    }

    /**
     * Each command code is checked in its own if block, and payloads of the wrong type are
     * ignored. For example, `INIT_FEEDS_CATEGORY` with a String payload leaves `feedsType`
     * unchanged.
     */
    override fun callWallet(commd: Int, obj: Any?, commomCallBack: WalletCallBack<*>?) {
        if (commd == HOME_CARD_FRAGMENT_LIFECYCLE && obj is Boolean) {
            val visible = obj
            // When visible, the banner reloads only after some earlier `loadBanner` got past its
            // checks and cleared `firstLoadBannerAd`. The first load has to come from
            // `LOAD_BANNER`.
            fragmentIsVisible = visible;
            //　如果是显示的页面，并且不是第一次加载，开启banner加载
            if (fragmentIsVisible && !firstLoadBannerAd) {
                loadBanner()
            }
            if (fragmentIsVisible) {
                CRSDK.Instance().resetLastCreatePageName()
            }
        }

        // The new type affects later calls to `isDoubleFeeds` and the position ids, but not a
        // config already built.
        if (commd == INIT_FEEDS_CATEGORY && obj is Int) {
            val type = obj;
            feedsType = type
        }

        // The clear is posted to the list's thread and checks `isDoubleFeeds` when it runs. In
        // single-feed layout, or with no parent list, nothing is cleared.
        if (commd == INIT_FEEDS_REFRESH) {
            parentRecyclerView?.post {
                if (isDoubleFeeds()) {
                    crIntlHomeQuickAdapter.clearDoubleFeeds()
                }
            }
        }

        // `LOAD_BANNER` passes `ignoredPage = true`, so the request manager's ignored-page check
        // is skipped. Visibility and the in-progress flag are still checked.
        if (commd == LOAD_BANNER) {
            // 强制下有界面
            loadBanner(true)
        }

    }


    open fun findParentRecyclerView(rec: RecyclerView?) {
        // 给子列表和父列表都加上滑动监听
        if (rec != null) {
            // Adding the listener to the parent requires `initAdapter` to have already set
            // `parentRecyclerView`; otherwise only the child list gets it.
            rec.addOnScrollListener(mParentScrollListener)
            parentRecyclerView?.addOnScrollListener(mParentScrollListener)
        }
    }

    /**
     * 是否开启了视频自动播放
     *
     * @return
     */
    override fun isEnableVideoAutoPlay(): Boolean {
        return true
    }

    /**
     * Refresh path: it builds the config if needed, so a load-more before any refresh finds
     * `intlConfig` null and loads nothing.
     */
    override fun loadMoney(bundle: Bundle, commomCallBack: WalletCallBack<*>?) {
        super.loadMoney(bundle, commomCallBack)
        buildCommunityFeedsConfig()
        loadAd(true, bundle)
    }

    /**
     * 加载更多
     */
    override fun loadMoreMoney(bundle: Bundle, commomCallBack: WalletCallBack<*>?) {
        super.loadMoreMoney(bundle, commomCallBack)
        loadAd(false, bundle)
    }

    /**
     * 调用加载广告
     */
    private fun loadAd(refresh: Boolean, bundle: Bundle) {
        // Without a config, built in `loadMoney`, nothing is requested.
        val configHome = intlConfig ?: return
        crIntlHomeQuickAdapter.setNewConfig(configHome)
        if (refresh) {
            // Refresh bookkeeping for the feed is keyed by the config's page id, position id and
            // this wallet's news hash.
            ViewUtil.addPageAndPosRefresh(configHome.cr_id, configHome.pos_id, hashNewsCode())
        }
        configHome.withLocalKey(hashNewsCode())
        /**
         * 下拉刷新的 last为空就可以了
         *
         * dataSize 是最后一个列表元素所在的索引，loadDataSize 是dataSize后有多少数据，刷新时没有这个字段
         */
        if (refresh) {
            // Example: a refresh with dataSize 20 sends refresh 20 and an empty last. A following
            // load-more with loadDataSize 10 sends refresh 0 and last "20_10" and moves dataSize
            // to 30. The next one with 10 sends "30_10".
            dataSize = bundle.getInt("dataSize", 0)
            configHome.withRefresh(dataSize)
            configHome.withLast("")
        } else {
            configHome.withRefresh(0)
            val loadDatasize = bundle.getInt("loadDataSize", 0);
            configHome.withLast(dataSize.toString() + "_" + loadDatasize);
            dataSize += loadDatasize
        }


        // Google ads are requested only after the SDK request succeeds, and they are built from
        // its returned models. On failure nothing changes.
        CommonManager.getIntlAd(configHome, object : NetCallBack<List<CRModel>> {
            override fun onSuccess(r: Response<List<CRModel>>) {
                // On refresh the old feed items are cleared on the list's thread before the new
                // ads arrive.
                if (refresh) {
                    parentRecyclerView?.post {
                        crIntlHomeQuickAdapter?.clear()
                        crIntlHomeQuickAdapter.adapter?.notifyDataSetChangedWrap()
                    }
                }
                // Needs the fragment to be attached to an activity when the response arrives.
                GoogleAdLoaderManager.loadGoogleAd(activity!!, object : GoogleAdLoaderListener {
                    override fun onLoadFeedsCallBack(models: List<CRModel>?) {
                        if (refresh) {
                            // Runs right away in the callback, while the insert below is posted,
                            // so on refresh the adapter is empty before new items go in.
                            crIntlHomeQuickAdapter.clear()
                        }
                        parentRecyclerView?.post {
                            // A null or empty result inserts nothing. Double feed appends through
                            // `setDoubleNotifyDataSet`; single feed inserts at the adapter's
                            // current `insertDataCount`.
                            if (!models.isNullOrEmpty()) {
                                if (isDoubleFeeds()) {
                                    setDoubleNotifyDataSet(models)
                                } else {
                                    crIntlHomeQuickAdapter.setInsertData(models, crIntlHomeQuickAdapter.insertDataCount, true)
                                    crIntlHomeQuickAdapter.getAdapter()?.notifyDataSetChangedWrap()
                                }
                            }
                        }
                        // One second after each Google ad load, the adapter is told the list is
                        // dragging again, whether or not any model came back.
                        parentRecyclerView?.postDelayed({
                            crIntlHomeQuickAdapter?.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING)
                        }, 1000)
                    }
                }, r.data as List<CRModel>)
            }

            override fun onFailure(errorNo: Int, strMsg: String?) {

            }
        })
    }


    /**
     * 加载轮播图banner广告，ignoredPage为true时不检查页面是否被忽略
     */
    private fun loadBanner(ignoredPage: Boolean = false) {
        // Only one banner request runs at a time. The loading flag is set before the visibility
        // and page checks.
        if (googleBannerLoader.isLoadingBanner()) return;

        // The exposure helper is set up here, before any early return, so it exists once a parent
        // list is known.
        googleBannerLoader.setLoadingStatus(true);
        initExposeHelper();

        // A hidden fragment never requests a banner. `firstLoadBannerAd` then stays as it is, so a
        // later visibility change still won't load.
        if (!fragmentIsVisible) {
            return
        }

        if (!ignoredPage && homeRequestManager?.ignorePage() == true) {
            return;
        }
        // Cleared only once a request is actually sent, which allows visibility-driven reloads
        // from then on.
        firstLoadBannerAd = false;

        // A new config is built for every banner request, separate from the feed's `intlConfig`.
        val config = RequestConfig.IntlHomeRequestConfig()
        config.withCrid(BANNER_PAGE).withLocalKey(hashNewsCode())
                .withPosid(BANNER_PAGE_POS).withAddPosId(true)
        mAdapter?.fragmentWallet = this
        // Refresh bookkeeping for the banner uses the banner hash so it stays apart from the
        // feed's key.
        ViewUtil.addPageAndPosRefresh(BANNER_PAGE, BANNER_PAGE_POS, bannerHashCode());

        CommonManager.getIntlAd(config, object : NetCallBack<List<CRModel>> {
            override fun onSuccess(r: Response<List<CRModel>>?) {
                val dataList = r?.data as List<CRModel>?
                val size = dataList?.size ?: 0
                var model: CRModel? = null
                // Only the first returned model is used as the banner; any further models are
                // ignored.
                if (size > 0 && dataList != null) {
                    model = dataList[0]
                }
                // With no model, a placeholder item is inserted so the banner slot still exists,
                // and exposure tracking is restarted.
                if (model == null) {
                    googleBannerLoader.setLoadingStatus(false);
                    val bannerTempList = getBannerTempList()
                    mAdapter?.setInsertData(bannerTempList)
                    addExposure();
                    return;
                }
                // The position is set before the AdMob load, so the model already carries its
                // ordinal when inserted on either outcome.
                showBannerOriginal(model)
                loadAdMobBanner(model)
            }

            // A failed request takes the same placeholder path as an empty result.
            override fun onFailure(errorNo: Int, strMsg: String?) {
                googleBannerLoader.setLoadingStatus(false);
                val bannerTempList = getBannerTempList()
                mAdapter?.setInsertData(bannerTempList)
                addExposure();
            }
        })
    }

    /**
     * loadBanner---触发曝光
     */
    private fun addExposure() {
        // Ends all current exposures and starts again, so items already on screen are reported
        // afresh after the banner list changes.
        mViewExposureHelper?.let {
            //让之前所有的曝光重新刷新。
            it.endExposure();
            it.startExposureData()
        }
    }


    /**
     * Loaded or failed, the same model is inserted. Only `adBannerView` differs: the ad view on
     * success, null on failure or a non-`AdView` result.
     */
    private fun loadAdMobBanner(googleModel: CRModel) {
        googleBannerLoader.loadBanner(this, googleModel);
        googleBannerLoader.setLoadListener(object : BannerLoadListener {
            override fun onAdFailedToLoad(error: Any?) {
                googleBannerLoader.setLoadingStatus(false)
                adBannerView = null
                val models: ArrayList<CRModel?> = ArrayList()
                models.add(googleModel)
                mAdapter?.setInsertData(models);
            }

            // Clears the loading flag first, so a later `loadBanner` call is allowed even when the
            // result is not an `AdView`.
            override fun onAdLoaded(view: Any?) {
                googleBannerLoader.setLoadingStatus(false);
                if (view is AdView) {
                    val models: ArrayList<CRModel?> = ArrayList()
                    models.add(googleModel)
                    adBannerView = view
                    mAdapter?.setInsertData(models);
                } else {
                    adBannerView = null
                }
            }
        })
    }

    override fun onResume() {
        super.onResume();
        // One second after resume, the adapter is told the list is dragging, which matches what
        // the scroll listener reports.
        parentRecyclerView?.postDelayed({
            crIntlHomeQuickAdapter?.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING)
        }, 1000)

        // Queued 300 ms after resume on the main looper.
        runMainResume()

        googleBannerLoader.onPageResume();
    }


    /**
     * 延迟300ms后，如果顶部页面是主页，则恢复聚合插入广告
     */
    private fun runMainResume() {
        // Runs on the main looper after 300 ms. The aggregate insert manager resumes only when the
        // top activity's local class name equals the fixed name below.
        Handler(Looper.getMainLooper()).postDelayed({
            val topActivity = QuavolixWatcher.getInstance().activityWatcher.topActivity
            if ("com.velmefen.seeyou.ui.activity.main.SeeyouActivity" == topActivity.localClassName) {
                InsertAggregateManager.resume();
            }
        }, 300)
    }


    override fun onPageChange() {
    }

    override fun onPause() {
        super.onPause();
        googleBannerLoader.onPagePause();
    }

    /**
     * 设置轮播图在列表中的位置
     *
     * @param googleModel
     */
    private fun showBannerOriginal(googleModel: CRModel) {
        // Stores the computed slot on the model's `ordinal`.
        googleModel.ordinal = showBannerOriginal()
    }

    private fun showBannerOriginal(): Int {
        // Default slot 3. For example, fluxSwitch 1 gives 2; fluxSwitch 0 with toolsItemPos 4
        // gives 5; both 0, or a view without `HomeCardBannerInteract`, keeps 3.
        var pos = 3
        when (getView()) {
            is HomeCardBannerInteract -> {
                (getView() as HomeCardBannerInteract).run {
                    if (this.fluxSwitch > 0) {
                        pos = 2
                    } else if (toolsItemPos > 0) {
                        pos = toolsItemPos + 1
                    }
                }
            }
        }
        return pos
    }

    private fun getBannerTempList(): MutableList<CRModel?> {
        // The placeholder replaces any earlier ad view, so `adBannerView` is reset before the item
        // is built.
        adBannerView = null
        val showBannerOriginal: Int = showBannerOriginal()
        val models: MutableList<CRModel?> = ArrayList()
        // The placeholder carries only the banner position id and the computed slot, no ad
        // content.
        val tempHolder = CRModel().apply {
            position = BANNER_PAGE_POS.value()
            ordinal = showBannerOriginal
        }
        models.add(tempHolder)
        return models
    }


    /**
     * Banner key that stays apart from the feed's `hashNewsCode`; it is used for both refresh
     * bookkeeping and stock reporting.
     */
    private fun bannerHashCode() = hashCode() + 111

    private fun notifyDataSetChangeWrap() {
    }

    /**
     * 获得信息流的固定 广告 count
     */
    private fun getCommunityFeedsFixAdCount(): Int {
        return crIntlHomeQuickAdapter.getFixAdCount(20)
    }

    private fun revertFixHomeFeedsType(crobItems: List<CRModel>?) {
        if (crobItems != null && crobItems.isNotEmpty()) {
            for (item in crobItems) {
                if (isDoubleFeeds()) {
                    item.ordinal--
                }
            }
        }
    }

    private fun fixHomeFeedsType(crobItems: List<CRModel>?) {
        if (crobItems != null && crobItems.isNotEmpty()) {
            for (item in crobItems) {
                item.home_feeds_type = feedsType
                if (isDoubleFeeds()) {
                    item.ordinal++
                }
            }
        }
    }

    private fun initExposeHelper() {
        // Created once, and only when a parent list exists and the fragment view is available,
        // since it is bound to the view's lifecycle owner.
        if (parentRecyclerView != null && mViewExposureHelper == null) {
            mViewExposureHelper = RecyclerViewExposureHelper<CRModel>(parentRecyclerView!!, view!!.viewLifecycleOwner, object : ExposureStateChangeListener<CRModel> {
                override fun onExposureStateChange(exposureView: View, bindExposureData: CRModel?, position: Int, inExposure: Boolean) {
                    // Items without bound data are ignored. Entering the exposure area resumes the
                    // banner loader and leaving it pauses it.
                    if (null != bindExposureData) {
                        /** 状态变化为出现在曝光区域  */
                        if (inExposure) {
                            googleBannerLoader.onPageResume();
                        } else {
                            /** 状态变化为出曝光了  */
                            googleBannerLoader.onPagePause();
                        }
                    }
                }

                // A stock report for the banner is sent each time a bound item is reported as in
                // exposure here.
                override fun onExposureStateDynamicChange(exposureView: View, exposureAreaPercent: Int, bindExposureData: CRModel?, position: Int, inExposure: Boolean) {
                    if (null != bindExposureData) {
                        /** 状态变化为出现在曝光区域  */
                        if (inExposure) {
                            ViewUtil.stockReport(BANNER_PAGE, BANNER_PAGE_POS, bannerHashCode(), 0);
                        }
                    }
                }
            })
        }
    }


    /**
     * 双信息流追加数据并刷新
     */
    fun setDoubleNotifyDataSet(insetData: List<CRModel>?) {
        // Appends instead of inserting at a slot, then refreshes the whole adapter.
        crIntlHomeQuickAdapter.setInsertDataAppend(insetData)
        crIntlHomeQuickAdapter.getAdapter()?.notifyDataSetChangedWrap()
    }

}
