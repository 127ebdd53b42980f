/*
 * Runs the ad placements for a community block list screen. `initView` fixes `pageCode`, and
 * `initAdapter` wraps the list adapter and creates the scroll helper. `loadMoney` and
 * `loadMoreMoney` then read the bundle into a block request config. They register one presenter
 * per ad position with `manager` and send the request, either first page or next page. The
 * side-wall presenter uses its own `PresenterManager`, which is sent as soon as it is built.
 * Scroll events are forwarded to both managers. `needLoadAd`, `forumId` and the adapter reference
 * are shared state read across these steps.
 */
package com.quavolix.crsdk.wallet.community

import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.RelativeLayout

import com.quavolix.crsdk.CRController
import com.quavolix.crsdk.R
import com.quavolix.crsdk.adapter.CommunityBlockListAdapter
import com.quavolix.crsdk.helper.ListViewScrollHelper4
import com.quavolix.crsdk.listener.CommunityAdBlockListener
import com.quavolix.crsdk.listener.CommunityBlockListener
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CRReportConfig
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.wallet.assist.CommunityBlockSingleton
import com.quavolix.crsdk.wallet.assist.PresenterCRManager
import com.quavolix.crsdk.wallet.assist.PresenterManager
import com.quavolix.crsdk.wallet.assist.presenter.BesidePresenter
import com.quavolix.crsdk.wallet.assist.realize.BannerCRPresenter
import com.quavolix.crsdk.wallet.assist.realize.BlockStickCRPresenter
import com.quavolix.crsdk.wallet.assist.realize.InfoStreamCRPresenter
import com.quavolix.crsdk.wallet.assist.realize.MiniBannerCRPresenter
import com.quavolix.crsdk.wallet.assist.realize.MultipleIconCRPresenter
import com.quavolix.crsdk.wallet.assist.realize.RedPacketCRPresenter
import com.quavolix.crsdk.wallet.assist.realize.ShowCaseCRPresenter
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.quavolix.crsdk.wallet.library.core.ActivityWallet
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

class CommunityBlockListActivityWallet : ActivityWallet(), CommunityAdBlockListener {
    private val pageId = CR_ID.BLOCK_HOME
    private val stickPosId = CR_ID.BLOCK_TOP
    private val bannerPosId = CR_ID.BLOCK_BANNER
    private val tabPosId = CR_ID.BLOCK_TAB
    private val showCasePosId = CR_ID.BLOCK_CHU_CHUANG
    private val miniBannerPosId = CR_ID.BLOCK_MINI_BANNER
    private val streamPosId = CR_ID.BLOCK_ITEM
    private val redPackagePosId = CR_ID.BLOCK_RED_BAG
    private val besidePosId = CR_ID.BESIDE_WALL_CIRCLE_LIST
    private var forumId = 0
    /**
     * Set to this object's hash code in `initView`. It is used as the local storage key and page
     * hash for every request and presenter, so it is 0 until `initView` has run.
     */
    private var pageCode: Int = 0
    private var tabName = ""
    private var scrollHelper4: ListViewScrollHelper4? = null
    private var blockListAdapter: CommunityBlockListAdapter? = null
    private var manager = PresenterCRManager()
    /**
     * Read from the bundle on each load. When true, the cache is switched off and the singleton's
     * stored data is cleared before the first-page load.
     */
    private var needLoadAd: Boolean = false
    private var enableAutoPlay = false
    private var playName: String? = null
    private var crBesideView: RelativeLayout? = null
    /**
     * Kept apart from `manager`, so the side-wall presenter is sent on its own and not with the
     * block requests.
     */
    val presenter = PresenterManager()

    companion object {
        const val FORM_ID = "forum_id"
        const val DATA_SIZE = "data_Size"
        const val LAST_RECORD_POSITION = "dataSize"
        const val LOAD_DATA_SIZE = "load_More_Data"
        const val AD_SHOULD_LOAD = "ad_should_load"
        const val TAB_NAME = "tab_name"
        const val VIDEO_NAME_PLAY = "video_name_play"
        const val ENABLE_AUTO_PLAY = "enable_auto_play"
    }

    private fun buildBeside(bundle: Bundle?) {
        val builder = BesidePresenter.Builder()
        builder.withPosId(besidePosId)
                .withContainer(crBesideView)
                .withBundle(bundle)
                .withHashCode(pageCode)
                .withNeedLoadAd(needLoadAd)
                .withRequestType(BesidePresenter.RequestType.CIRCLE_LIST_BEISDE)
        // The cast yields null if `initAdapter` has not yet run, because `blockListAdapter` is
        // then null.
        builder.withListView(blockListAdapter?.hostView as ListView?)
        // `sendTarget` is called right after adding, so the side-wall request goes out during
        // `commonLoadBuild` and not on `manager.sendTarget`.
        presenter.addPresenter(builder.Build())
        presenter.sendTarget()
    }

    /**
     * Builds the first-page config. It must run before `commonLoadBuild`, because it sets
     * `needLoadAd`, `forumId` and `tabName`, which the presenters are built with.
     */
    private fun buildRequestConfig(bundle: Bundle?) {//首屏
        CRController.getInstance().addPageRefresh(pageId.value(), pageCode)
        // With a null bundle, the earlier values stay as they were. On a first call, `forumId`
        // then stays 0; the -1 applies only when the bundle lacks the key.
        bundle?.let {
            needLoadAd = bundle.getBoolean(AD_SHOULD_LOAD, false)
            tabName = it.getString(TAB_NAME, "")
            forumId = it.getInt(FORM_ID, -1)
            enableAutoPlay = it.getBoolean(ENABLE_AUTO_PLAY, true)
            playName = it.getString(VIDEO_NAME_PLAY, null)
        }
        val blockRequestConfig = RequestConfig.BlockRequestConfig()
        blockRequestConfig.withCrid(pageId)
        blockRequestConfig.withLocalKey(pageCode)
        blockRequestConfig.withForumId(forumId)
        manager.addConfig(blockRequestConfig)
        // The cache is used only when no fresh ad load is requested.
        manager.withEnableCache(!needLoadAd)
        // This one report config object is handed to both the adapter and the scroll helper.
        val reportData = CRReportConfig()
        reportData.crId = pageId
        reportData.posId = streamPosId
        reportData.localKucunKey = pageCode
        reportData.setForum_id(forumId)
        reportData.setEnableVideoAutoPlay(enableAutoPlay)
        blockListAdapter?.setReportConfig(reportData)
        blockListAdapter?.setMPlayerName(playName)
        scrollHelper4?.setConfig(reportData)
    }

    /**
     * Builds the next-page config. `forumId` is not re-read here, so the value from the last
     * first-page load is used.
     */
    private fun buildMoreRequestConfig(bundle: Bundle?) { //加载下一页
        val crRequestConfig = RequestConfig.BlockRequestConfig()
        crRequestConfig.withCrid(pageId)
        crRequestConfig.withPosid(streamPosId)
        var lastStr: String? = null
        bundle?.let {
            needLoadAd = bundle.getBoolean(AD_SHOULD_LOAD, false)
            val dataSize = bundle.getInt(DATA_SIZE)
            val loadMoreDataSize = bundle.getInt(LOAD_DATA_SIZE, -1)
            val lastSize = bundle.getInt(LAST_RECORD_POSITION, -1)
            // Requires `initAdapter` to have run, or `!!` throws. Example: `dataSize` 30,
            // `loadMoreDataSize` 10 and adapter `itemCount` 35 give 30 − 10 + 35 = 55.
            val filterLar = dataSize - loadMoreDataSize + blockListAdapter?.itemCount!!
            // The page size is 21 when a last record position above 0 was passed, and otherwise
            // 20. The adapter then adjusts it through `getFixAdCount`.
            var requestSize = when {
                lastSize > 0 -> 20 + 1
                else -> 20
            }
            requestSize = blockListAdapter?.getFixAdCount(requestSize)!!
            // Example: with the numbers above and a fixed count of 21, the result is "55_21_10".
            // With a null bundle, `withLast` receives null.
            lastStr = "${filterLar}_${requestSize}_$loadMoreDataSize"
        }
        crRequestConfig.withLast(lastStr)
        crRequestConfig.withForumId(forumId)
        // Paging requests never use the cache, whatever `needLoadAd` is.
        manager.withEnableCache(false)
        manager.addConfig(crRequestConfig)
    }

    /**
     * Clears the shared singleton only for a fresh ad load. Otherwise stored data, such as what
     * `getStickData` reads, is left in place.
     */
    private fun cleanLoadData() {
        if(needLoadAd) {
            CommunityBlockSingleton.getInstance().clearAllData()
        }
    }

    /**
     * Runs on both the first load and load-more, so every page builds and registers a new set of
     * presenters on `manager` before it is sent.
     */
    private fun commonLoadBuild(bundle: Bundle?, commonCallBack: WalletCallBack<Any>?) {
        //长列表请求
        InfoStreamCRPresenter.build(pageId, streamPosId, forumId, pageCode, needLoadAd, blockListAdapter, scrollHelper4, commonCallBack, manager)
        //帖子页浮层
        BlockStickCRPresenter.build(getView(), pageId, stickPosId, pageCode, forumId, needLoadAd, commonCallBack, manager)
        //橱窗
        ShowCaseCRPresenter.build(getView(), pageId, showCasePosId, pageCode, forumId, needLoadAd, commonCallBack, manager)
        //banner
        BannerCRPresenter.build(getView(), pageId, bannerPosId, forumId, needLoadAd, pageCode, commonCallBack, manager)
        //tab广告位
        MultipleIconCRPresenter.build(getView(), pageId, tabPosId, pageCode, forumId, tabName, needLoadAd, blockListAdapter, commonCallBack, manager)
        //底部运营位
        MiniBannerCRPresenter.build(getView(), pageId, miniBannerPosId, pageCode, forumId, blockListAdapter?.hostView, needLoadAd, commonCallBack, manager)
        //发红包
        RedPacketCRPresenter.build(getView(), pageId, redPackagePosId, forumId, true, needLoadAd, commonCallBack, manager)
        //旁边
        buildBeside(bundle)
    }

    /**
     * `pageCode` is set here, so this must run before either load method builds its configs.
     */
    override fun initView(view: View?) {
        crBesideView = getView().findViewById(R.id.rl_beside_cr) as RelativeLayout?
        pageCode = this.hashCode()
    }

    /**
     * The order matters. The config step sets `needLoadAd`, which `cleanLoadData` and the
     * presenters read. Sending comes last, after all presenters are registered.
     */
    override fun loadMoney(bundle: Bundle?, commonCallBack: WalletCallBack<Any>?) {
        buildRequestConfig(bundle)
        cleanLoadData()
        commonLoadBuild(bundle, commonCallBack)
        manager.sendTarget()
    }

    /**
     * Uses `sendMoreTarget` to issue the next-page request, after the paging config and presenters
     * are in place.
     */
    override fun loadMoreMoney(bundle: Bundle?, commonCallBack: WalletCallBack<Any>?) {//加载更多
        super.loadMoreMoney(bundle, commonCallBack)
        buildMoreRequestConfig(bundle)
        commonLoadBuild(bundle, commonCallBack)
        manager.sendMoreTarget()
    }

    /**
     * Forwards each scroll to both managers, so presenters on either one can respond.
     */
    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
        manager.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
        presenter.getListViewScrollLister().onScroll(view,firstVisibleItem, visibleItemCount, totalItemCount)
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        super.onScrollStateChanged(view, scrollState)
        manager.onScrollStateChanged(view, scrollState)
        presenter.getListViewScrollLister().onScrollStateChanged(view, scrollState)
    }

    /**
     * Returns 0 while no adapter has been created. The inner `return` leaves the function directly
     * with the adapter's count.
     */
    override fun getOriginalListAdapterCount(): Int {
        return blockListAdapter?.let { return it.count }
                ?: 0
    }

    /**
     * Reads from the singleton, keyed by the stick position id as a string. After `cleanLoadData`
     * has cleared it, this may be empty.
     */
    override fun getStickData(): List<CRModel>? {
        return CommunityBlockSingleton.getInstance().getValue(stickPosId.value().toString())
    }

    /**
     * Wraps the original adapter and keeps the wrapper in `blockListAdapter`, which the config and
     * load methods rely on. It also creates the scroll helper that `buildRequestConfig`
     * configures.
     */
    override fun initAdapter(listView: AbsListView?, originAdapter: BaseAdapter?): BaseAdapter? {
        return CommunityBlockListAdapter(getView(), listView, originAdapter).apply {
            blockListAdapter = this//初始化adapter
            initHeaderContainer()//初始化顶部运营view容器
            scrollHelper4 = ListViewScrollHelper4(listView, 0)
        }
    }

    /**
     * Acts only when the view implements `CommunityBlockListener`. A null banner container is
     * skipped.
     */
    override fun removeAllBannerView() {
        if (getView() is CommunityBlockListener) {
            (getView() as CommunityBlockListener).bannerContainer?.removeAllViews()
        }
    }


}
