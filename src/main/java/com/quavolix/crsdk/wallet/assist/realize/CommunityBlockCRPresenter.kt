package com.quavolix.crsdk.wallet.assist.realize

import android.app.Activity
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

/**
 * Base of the presenters of one ad position of the community block (circle) list: it keeps the
 * page, the position, the circle and the page's callback, and hands the page the ads answered
 * for its position (first screen and further pages alike). Subclasses place them as well.
 */
open class CommunityBlockCRPresenter : BaseCRPresenter() {
    var activity: Activity? = null
    var pageId: CR_ID? = null
    var posId: CR_ID? = null
    var forumId: Int = 0
    var needLoadAd: Boolean = false
    var commonCallBack: WalletCallBack<Any>? = null

    /** Fills the shared settings and registers nothing; the subclasses' build helpers call it. */
    fun setUp(activity: Activity?, pageId: CR_ID?, posId: CR_ID?, pageCode: Int, forumId: Int,
              needLoadAd: Boolean, commonCallBack: WalletCallBack<Any>?) {
        this.activity = activity
        this.pageId = pageId
        this.posId = posId
        this.pageHashCode = pageCode
        this.forumId = forumId
        this.needLoadAd = needLoadAd
        this.commonCallBack = commonCallBack
    }

    /** The ads answered for this position; null when there are none. */
    protected fun adsOf(dataList: Map<Int, List<CRModel>>?): List<CRModel>? {
        val id = posId ?: return null
        val list = dataList?.get(id.value())
        return if (list.isNullOrEmpty()) null else list
    }

    override fun handleLoadProcess(dataList: Map<Int, List<CRModel>>?) {
        super.handleLoadProcess(dataList)
        val ads = adsOf(dataList) ?: return
        onAds(ads, false)
        commonCallBack?.onResult(ads)
    }

    override fun handleLoadMoreProcess(dataList: Map<Int, List<CRModel>>?) {
        super.handleLoadMoreProcess(dataList)
        val ads = adsOf(dataList) ?: return
        onAds(ads, true)
        commonCallBack?.onResult(ads)
    }

    /** Places the ads of this position; isLoadMore for a further page. Nothing here. */
    protected open fun onAds(ads: List<CRModel>, isLoadMore: Boolean) {}
}
