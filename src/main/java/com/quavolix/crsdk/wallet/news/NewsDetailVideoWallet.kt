/*
 * Fetches the advertising lists for a news detail page and hands them to a
 * CRNewsDetailVideoManager. An optional object can first be passed in through callWallet with
 * TRANS_OBJ. loadMoney then copies the launch Bundle into fields, fills the request config from
 * them and builds the manager once, registers a page refresh, and requests ads. On success the
 * returned models are grouped by slot ID, and the floor and recommendation lists go to the
 * manager. Every slot ID is chosen by isFromVideoBottomTab, so that flag must be read from the
 * Bundle before any of the three ID lambdas is called.
 */
package com.quavolix.crsdk.wallet.news

import android.os.Bundle
import com.quavolix.crsdk.CRController
import com.quavolix.crsdk.http.NetCallBack
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.manager.CRNewsDetailVideoManager
import com.quavolix.crsdk.manager.CommonManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.util.CRConverUtil
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.quavolix.crsdk.wallet.library.core.ActivityWallet
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

/**
 * 资讯详情页面钱包
 */
class NewsDetailVideoWallet : ActivityWallet() {

    /**
     * These are the Bundle keys read by buildRequestArg and the callWallet type code, so callers
     * must pass these exact strings and this exact value.
     */
    companion object {
        //内部参数传递value
        const val TRANS_OBJ = 10001

        const val DETAIL_NEWS_ID = "video_detail_news_id"
        const val DETAIL_NEWS_FROM_VS = "video_detail_news_from_vs"
        const val DETAIL_NEWS_PUBLISH_ID = "video_detail_publish_id"
        const val DETAIL_NEWS_PAGE_CODE = "video_detail_page_code"
        //从video的底部tab进来的
        const val FROM_VIDEO_BOTTOM_TAB = "from_video_bottom_tab"

        const val NEWS_RECOMMEND_SOURCE = "news_recommend_source"
    }

    /**
     * It is filled again on each loadMoney call and then passed to CommonManager.getAdNews.
     */
    private val requestConfig = RequestConfig.NewDetailVideoRequestConfig()
    /**
     * It is created only on the first loadMoney, so later calls keep the first obj and pageCode
     * even if those change.
     */
    private var detailManager: CRNewsDetailVideoManager? = null
    private var obj: Any? = null//详情
    private var newsId = -1//资讯ID
    private var fromVs = false//是否来源于视频
    private var publisherId = 0//发布者ID
    private var pageCode = 0//页面code
    private var isFromVideoBottomTab = false//是否是从首页的视频tab跳转进来的
    private var sourceTyp = 0//来源

    private fun buildRequestArg(armContainer: Bundle?) {
        // With a null Bundle the fields keep their earlier values, which on the first call are the
        // declared defaults, and the config is still filled from them.
        armContainer?.let {
            newsId = it.getInt(DETAIL_NEWS_ID, -1)
            fromVs = it.getBoolean(DETAIL_NEWS_FROM_VS, false)
            publisherId = it.getInt(DETAIL_NEWS_PUBLISH_ID, 0)
            pageCode = it.getInt(DETAIL_NEWS_PAGE_CODE, 0)
            isFromVideoBottomTab = it.getBoolean(FROM_VIDEO_BOTTOM_TAB, false)
            sourceTyp = it.getInt(NEWS_RECOMMEND_SOURCE,0)
        }
        requestConfig.withCrid(getAdCrID())
        requestConfig.withFromVis(fromVs)
        requestConfig.withPublisherId(publisherId)
        requestConfig.withPosid(getAdRecommendItem())
        requestConfig.withSource(sourceTyp)
        requestConfig.withNewsId(newsId)
        // obj is captured here, so callWallet with TRANS_OBJ has to run before the first loadMoney
        // for the manager to receive it; otherwise the manager gets null.
        if (detailManager == null) {
            detailManager = CRNewsDetailVideoManager(obj, pageCode)
        }
    }

    override fun callWallet(type: Int, obj: Any?, commomCallBack: WalletCallBack<*>?) {
        if (type == TRANS_OBJ) {
            this.obj = obj
        }
    }


    override fun loadMoney(bundle: Bundle?, commomCallBack: WalletCallBack<*>?) {
        super.loadMoney(bundle, commomCallBack)
        buildRequestArg(bundle)
        val crID = getAdCrID()
        CRController.getInstance().addPageRefresh(crID.value(), pageCode)//添加页面刷新
        CommonManager.getAdNews(requestConfig, object : NetCallBack<List<CRModel>> {
            // A failed request is dropped, so the manager gets no data and nothing is retried.
            override fun onFailure(errorNo: Int, strMsg: String?) {

            }

            override fun onSuccess(response: Response<List<CRModel>>?) {
                val data = response?.data
                val map = CRConverUtil.adMergeMap(data as List<CRModel>?)
                // adMergeMap groups the models by slot ID value; a slot missing from the response
                // yields null, which is passed on unchanged.
                val adFloorModels = map[getAdFloorItem().value()]
                val adRecommendModels = map[getAdRecommendItem().value()]
                detailManager?.let {
                    it.setFloorData(getAdCrID(), getAdFloorItem(), pageCode, adFloorModels)
                    it.setRecommendData(adRecommendModels)
                }
            }
        })
    }

    //根据来源更改广告位
    private val getAdCrID: () -> CR_ID = {
        if (isFromVideoBottomTab) CR_ID.VIDEO_NEWS_DETAIL else CR_ID.NEWS_DETAIL
    }

    private val getAdRecommendItem: () -> CR_ID = {
        if (isFromVideoBottomTab) CR_ID.VIDEO_NEWS_DETAIL_RECOMMEND_ITEM else CR_ID.NEWS_DETAIL_RECOMMEND_ITEM
    }

    private val getAdFloorItem: () -> CR_ID = {
        if (isFromVideoBottomTab) CR_ID.VIDEO_NEWS_DETAIL_FLOOR else CR_ID.NEWS_DETAIL_FLOOR
    }


}
