/*
 * Builds and starts the ad loading for a topic detail page. loadMoney reads the bundle into a
 * topic request config held by a new PresenterManager, loads the side view, fills the shared feed
 * presenter builder, then registers the scroll listener, adds the built presenter and sends. The
 * instance hashCode taken in initView keys the side load, the page refresh queue entry and the
 * report config. setRv must run before loadMoney, because the scroller and the recycler view it
 * supplies are only read there. onCreate must run before the adapter exists.
 */
package com.quavolix.crsdk.wallet.community

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.quavolix.crsdk.R
import com.quavolix.crsdk.adapter.CRProblemQuickAdapter
import com.quavolix.crsdk.helper.ProblemScrollHelper
import com.quavolix.crsdk.kucun.KucunQueue
import com.quavolix.crsdk.model.CRReportConfig
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.wallet.assist.PresenterAssistLoad
import com.quavolix.crsdk.wallet.assist.PresenterManager
import com.quavolix.crsdk.wallet.assist.presenter.BesidePresenter
import com.quavolix.crsdk.wallet.assist.presenter.ProblemFlowPresenter
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.quavolix.crsdk.wallet.library.core.ActivityWallet
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

import wallet.adapter.WalletAdapterProvider
import wallet.adapter.WalletAdapterUtils
import wallet.adapter.WalletQuickAdapter

class ProblemActivityWallet : ActivityWallet(), WalletAdapterProvider {

    var recyclerView: RecyclerView? = null
    private var crBesideView: RelativeLayout? = null
    private var crProblemAdapter: com.quavolix.crsdk.adapter.CRProblemQuickAdapter? = null
    /**
     * Stays 0 unless initView ran before loadMoney, since every keyed call below reads this field.
     */
    private var hashCode: Int = 0
    private var requestConfig: RequestConfig.TopicDetailRequestConfig? = null
    private var presenterManager: PresenterManager? = null
    private val mVideoPlayName = "play_name"
    private var config: CRReportConfig? = null
    private var forumId: Int = -1
    private var topicId: Int = -1
    private var posterId: Int = -1
    private var headerPos: Int = -1
    /**
     * The -1 here is only the initial value, because buildRequestArg falls back to 0 when the
     * bundle lacks the key.
     */
    private var reviewsCount: Int = -1
    private var totalCount: Int = -1
    private var needLoadAd: Boolean = true

    //设置深度曝光，滚动监听
    private var scroller: ProblemScrollHelper? = null

    override fun getQuickAdapterFor(view: RecyclerView): WalletQuickAdapter<*, *> {
        return WalletAdapterUtils.getAdapterFor(this, view)
    }

    override fun initView(view: View?) {
        super.initView(view)
        crBesideView = view?.findViewById(R.id.rl_beside_cr)
        hashCode = hashCode()
    }

    /**
     * On a null bundle nothing is set and presenterManager stays as it was, which is null on a
     * first call, so the calls in sendTarget are skipped.
     */
    private fun buildRequestArg(bundle: Bundle?) {
        if (bundle == null) return
        // A fresh manager on each call drops any configs and presenters added to the previous one.
        presenterManager = PresenterManager()
        /**
         * 话题详情页构建请求参数
         */
        //解析传递进来的bundle参数
        forumId = bundle.getInt(TransformParams.FORM_ID.value, -1)
        topicId = bundle.getInt(TransformParams.TOPIC_ID.value, -1)
        posterId = bundle.getInt(TransformParams.POSTER_UID.value, -1)
        headerPos = bundle.getInt(TransformParams.HEADER_POSITION.value, -1)
        reviewsCount = bundle.getInt(TransformParams.REVIEWS_POSITION.value, 0)
        totalCount = bundle.getInt(TransformParams.TOTAL_COUNT.value, -1)
        // A missing switch means ads load. The flag only reaches loadBeside.
        needLoadAd = bundle.getBoolean(TransformParams.SWITCH_ON.value, true)

        // Only the topic, forum, poster and total count go into the request. The header position
        // and reviews count go to the feed builder and the scroller instead.
        requestConfig = RequestConfig.TopicDetailRequestConfig()
        requestConfig?.withCrid(CR_ID.TOPIC_DETAIL)
        requestConfig?.withTopicId(topicId)
        requestConfig?.withForumId(forumId)
        requestConfig?.withPosterId(posterId)
        requestConfig?.withTotalCommentCount(totalCount)
        presenterManager?.addConfig(requestConfig)
    }

    private fun loadBeside(bundle: Bundle?) {
        // Reads crBesideView from initView and recyclerView from setRv, so both are null if those
        // did not run first.
        PresenterAssistLoad.loadBeside(BesidePresenter.Builder(), presenterManager, CR_ID.BESIDE_WALL,
                CR_ID.BESIDE_WALL_TOPIC_DETAIL, bundle, crBesideView, hashCode,
                BesidePresenter.RequestType.TOPIC_DETAIL_BESIDE, recyclerView, null, needLoadAd)
    }

    /**
     * One builder per instance: loadFeeds fills it and sendTarget builds from it, so a second
     * loadMoney builds from the same builder again.
     */
    private val inBuilder = ProblemFlowPresenter.getInBuilder()

    /**
     * Returning on a null bundle still lets sendTarget build a presenter from the builder's
     * current settings.
     */
    private fun loadFeeds(bundle: Bundle?, callBack: WalletCallBack<Any>?) {
        if (bundle == null) return
        inBuilder.withRecyclerView(recyclerView)
        inBuilder.withRecyclerAdapter(crProblemAdapter)
        inBuilder.withTowerPosId(CR_ID.TOPIC_DETAIL_HEADER)
        inBuilder.withTopicPosId(CR_ID.TOPIC_DETAIL_ITEM)
        inBuilder.withScrollHelper(scroller)
        inBuilder.withHeaderPosition(headerPos)
        inBuilder.withReviewsCount(reviewsCount)
        inBuilder.withCommonCallBack(callBack)

        //话题详情页广告瀑布流刷新机制设置
        KucunQueue.Instance().addPageRefresh(CR_ID.TOPIC_DETAIL.value(), hashCode)
        // The builder and the scroller get the same config object, so both report with the same
        // crId, posId and local key.
        config = CRReportConfig()
        config?.crId = CR_ID.TOPIC_DETAIL
        config?.posId = CR_ID.TOPIC_DETAIL_ITEM
        config?.localKucunKey = hashCode
        inBuilder.withReportConfig(config)
        //设置广告深度控制参数
        scroller?.setReportConfig(config)
        scroller?.setHeadPos(headerPos)
        scroller?.setTotalCount(totalCount)
        scroller?.setCurrentCount(reviewsCount)
        crProblemAdapter?.setVideoAutoPlayName(mVideoPlayName)
        crProblemAdapter?.setRecordStateWhenPause(true)
    }

    /**
     * The feed presenter is added only here, after loadFeeds has filled the builder.
     */
    private fun sendTarget() {
        presenterManager?.resigterRecyclerScrollListener(recyclerView)
        presenterManager?.addPresenter(inBuilder.build())
        presenterManager?.sendTarget()
    }


    /**
     * Order matters: buildRequestArg creates the manager the later steps use, and loadFeeds must
     * fill the builder before sendTarget builds it.
     */
    override fun loadMoney(bundle: Bundle?, callBack: WalletCallBack<Any>?) {
        super.loadMoney(bundle, callBack)
        buildRequestArg(bundle)
        loadBeside(bundle)
        loadFeeds(bundle, callBack)
        sendTarget()
    }

    override fun onResume() {
        super.onResume()
        //延时触发一次滚动空闲状态
        Handler(Looper.getMainLooper()).postDelayed({ scroller?.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE) }, 1500L)
    }

    /**
     * Each call replaces the scroller with a new helper bound to the given view.
     */
    fun setRv(view: RecyclerView?) {
        this.recyclerView = view
        this.scroller = ProblemScrollHelper(recyclerView, 0)
    }

    override fun getWalletQuickAdapter(): CRProblemQuickAdapter? {
        return crProblemAdapter
    }

    /**
     * getWalletQuickAdapter returns null until this has run.
     */
    override fun onCreate(thisObj: Activity, bundle: Bundle?) {
        super.onCreate(thisObj, bundle)
        crProblemAdapter = com.quavolix.crsdk.adapter.CRProblemQuickAdapter(this)
    }

    /**
     * Bundle keys read by buildRequestArg. The caller must put values under these exact strings.
     */
    enum class TransformParams(val value: String) {
        //话题，圈子id
        FORM_ID("forum_id"),
        //话题详情话题id
        TOPIC_ID("top_id"),
        //控制加载广告开关
        SWITCH_ON("switch_on"),
        //楼主id
        POSTER_UID("poster_uid"),
        //头部位置
        HEADER_POSITION("header_position"),
        //滑动当前位置
        REVIEWS_POSITION("reviews_position"),
        //帖子总评论数
        TOTAL_COUNT("total_count")
    }
}
