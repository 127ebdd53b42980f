/*
 * Hosts the international home feed: it wraps the host list's adapter in a CRIntlHomeAdapter and
 * fills a CRIntlHomeQuickAdapter with ads. onCreate must run first, because it creates the
 * lateinit quick adapter that the other methods use, and initAdapter records the parent
 * RecyclerView. loadMoney builds the request config once and refreshes ads, while loadMoreMoney
 * pages further. Both go through loadAd, which asks CommonManager for ad models and passes them to
 * GoogleAdLoaderManager before inserting the results. A shared scroll listener and one-second
 * delayed calls keep telling the quick adapter that a drag happened.
 */
package com.quavolix.crsdk.wallet.community

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.crsdk.adapter.CRIntlHomeAdapter
import com.quavolix.crsdk.adapter.CRIntlHomeQuickAdapter
import com.quavolix.crsdk.helper.HomeCardInModuleRecyclerViewScrollHelper
import com.quavolix.crsdk.helper.HomeIntlRecyclerViewHelper
import com.quavolix.crsdk.http.NetCallBack
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.intl.googleads.GoogleAdLoaderManager
import com.quavolix.crsdk.intl.googleads.GoogleAdSdkInitManager
import com.quavolix.crsdk.intl.listener.GoogleAdLoaderListener
import com.quavolix.crsdk.manager.CommonManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.quavolix.crsdk.wallet.library.core.FragmentWallet
import com.quavolix.crsdk.wallet.library.core.WalletCallBack
import com.quavolix.crsdk.wallet.quavolix.AggregationCardKnowledge
import com.quavolix.crsdk.wallet.quavolix.KnowledgeItemHomeFragmentWallet
import wallet.adapter.WalletAdapterProvider
import wallet.adapter.WalletAdapterUtils
import wallet.adapter.WalletQuickAdapter

open class BaseHomeCardIntlFragmentWallet : FragmentWallet(), WalletAdapterProvider,
        AggregationCardKnowledge,
        HomeIntlRecyclerViewHelper.NewsHomeFragmentWalletPage {

    /**
     * Set only when the host fragment passed to onCreate implements AggregationAttachModule;
     * otherwise it stays null.
     */
    private var mAggregationAttachModule: KnowledgeItemHomeFragmentWallet.AggregationAttachModule? =
            null

    protected var mAdapter: CRIntlHomeAdapter? = null

    private var intlConfig: RequestConfig.IntlHomeRequestConfig? = null

    lateinit var crIntlHomeQuickAdapter: CRIntlHomeQuickAdapter

    override fun onDestroy() {
        super.onDestroy()
        // Assumes onCreate already assigned crIntlHomeQuickAdapter; reading the lateinit before
        // that throws.
        crIntlHomeQuickAdapter.clear()
    }

    override fun onResume() {
        super.onResume()
        // Does nothing if initAdapter has not yet supplied a parent list; the one-second delay
        // postpones telling the quick adapter that a drag occurred.
        parentRecyclerView?.postDelayed({
            crIntlHomeQuickAdapter.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING)
        }, 1000)
    }

    var parentRecyclerView: RecyclerView? = null

    /**
     * One listener instance is attached to both the child and the parent lists, so scrolling
     * either one reports a drag to the quick adapter.
     */
    private val mParentScrollListener: RecyclerView.OnScrollListener =
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    crIntlHomeQuickAdapter.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING)
                }
            }

    override fun initAdapter(
        recyclerView: RecyclerView,
        adapter: RecyclerView.Adapter<*>,
    ): RecyclerView.Adapter<*> {
        parentRecyclerView = recyclerView
        val homeAdapter = createAdapter(recyclerView, adapter)
        mAdapter = homeAdapter
        return homeAdapter
    }

    protected open fun createAdapter(
        recyclerView: RecyclerView,
        adapter: RecyclerView.Adapter<*>,
    ): CRIntlHomeAdapter {
        return CRIntlHomeAdapter(
            recyclerView.context,
            recyclerView,
            adapter,
            HomeCardInModuleRecyclerViewScrollHelper(this, recyclerView, 0)
        )
    }

    override fun loadMoney(bundle: Bundle, commomCallBack: WalletCallBack<*>?) {
        super.loadMoney(bundle, commomCallBack)
        buildCommunityFeedsConfig(bundle)
        loadAd(true, bundle)
    }

    private fun buildCommunityFeedsConfig(bundle: Bundle) {
        // Built only on the first loadMoney; later refreshes reuse the same config, and loadAd
        // mutates it.
        if (intlConfig == null) {
            val ids = getNewsPageIdAndFixedAndFollowPosId()
            intlConfig = RequestConfig.IntlHomeRequestConfig().apply {
                withCrid(getNewsPageId())
                        .withPosid(ids[1])
                        .withLocalKey(hashNewsCode())
            }
        }
    }

    override fun loadMoreMoney(bundle: Bundle, commomCallBack: WalletCallBack<*>?) {
        super.loadMoreMoney(bundle, commomCallBack)
        loadAd(false, bundle)
    }

    override fun onCreate(view: Fragment, savedState: Bundle?) {
        super.onCreate(view, savedState)
        initNewsHomeAdapter()
        GoogleAdSdkInitManager.initialize {
        }
        if (view is KnowledgeItemHomeFragmentWallet.AggregationAttachModule) {
            mAggregationAttachModule = view
        }
    }

    private fun getCommunityFeedsFixAdCount(): Int {
        return crIntlHomeQuickAdapter.getFixAdCount(20)
    }

    private fun initNewsHomeAdapter() {
        crIntlHomeQuickAdapter =
                object : CRIntlHomeQuickAdapter(this@BaseHomeCardIntlFragmentWallet) {
                    override fun setRecyclerView(recyclerView: RecyclerView?) {
                        super.setRecyclerView(recyclerView)
                        // Hooks up scroll listening each time the quick adapter receives its list.
                        this@BaseHomeCardIntlFragmentWallet.findParentRecyclerView(recyclerView)
                    }
                }
    }

    fun findParentRecyclerView(childRecyclerView: RecyclerView?) {
        // A null child list attaches nothing, not even to the parent list.
        childRecyclerView ?: return
        childRecyclerView.addOnScrollListener(mParentScrollListener)
        parentRecyclerView?.addOnScrollListener(mParentScrollListener)
    }


    override fun isEnableVideoAutoPlay(): Boolean {
        return true
    }


    override fun cardPageId(): CR_ID {
        return super<AggregationCardKnowledge>.cardPageId()
    }


    override fun getWalletQuickAdapter(): WalletQuickAdapter<*, *>? = crIntlHomeQuickAdapter

    override fun getQuickAdapterFor(rec: RecyclerView): WalletQuickAdapter<*, *>? {
        return WalletAdapterUtils.getAdapterFor(this, rec)
    }

    /**
     * Index 0 is the page id and index 1 the fixed position id; subclasses change both by
     * overriding getNewsPageIdAndFixedAndFollowPosId.
     */
    override fun getNewsPageId(): CR_ID = getNewsPageIdAndFixedAndFollowPosId()[0]

    override fun getNewsFixedPosId(): CR_ID = getNewsPageIdAndFixedAndFollowPosId()[1]

    /**
     * A per-instance key, for example hashCode 42 gives 1042, used as the config's local key and
     * for ViewUtil refresh bookkeeping.
     */
    override fun hashNewsCode(): Int {
        return hashCode() + 1000
    }


    open fun getNewsPageIdAndFixedAndFollowPosId(): Array<CR_ID> {
        return arrayOf(
                CR_ID.INIT_HOME_PAGE,
                CR_ID.INIT_HOME_POSITION,
                CR_ID.INIT_HOME_POSITION
        )
    }

    //请求广告
    private fun loadAd(isRefresh: Boolean, bundle: Bundle) {
        // If loadMoreMoney runs before loadMoney has built the config, intlConfig is null and
        // nothing is requested.
        intlConfig?.let {
            crIntlHomeQuickAdapter.setNewConfig(it)
            if (isRefresh) {
                ViewUtil.addPageAndPosRefresh(it.cr_id, it.pos_id, hashNewsCode())
            }
            it.withLocalKey(hashNewsCode())
            val dataSize = bundle.getInt("dataSize", 0)
            // A refresh sends the current data size and an empty last marker; paging sends zero
            // and "offset_count", for example dataSize 30 and loadDataSize 10 give "20_10".
            if (isRefresh) {
                it.withRefresh(dataSize)
                it.withLast("")
            } else {
                it.withRefresh(0)
                val loadDataSize = bundle.getInt("loadDataSize", 0)
                it.withLast("${dataSize - loadDataSize}_${loadDataSize}")
            }

            CommonManager.getIntlAd(it, object : NetCallBack<List<CRModel>> {
                override fun onSuccess(r: Response<List<CRModel>>) {
                    // On refresh, the old ads are removed as soon as the server answers, before
                    // the Google ads load.
                    if (isRefresh) {
                        //移除掉所有广告
                        crIntlHomeQuickAdapter.clear()
                        crIntlHomeQuickAdapter.adapter?.notifyDataSetChangedWrap()
                    }
                    //展示广告
                    GoogleAdLoaderManager.loadGoogleAd(activity!!, object : GoogleAdLoaderListener {
                        override fun onLoadFeedsCallBack(crModels: List<CRModel>?) {
                            crIntlHomeQuickAdapter.let {
                                // Cleared again on refresh, so anything inserted between the first
                                // clear and this callback is also dropped.
                                if (isRefresh) {
                                    //移除掉所有广告
                                    it.clear()
                                }
                                if (!crModels.isNullOrEmpty()) {
                                    // New models are inserted at the adapter's current
                                    // insertDataCount; an empty or null list only triggers the
                                    // redraw.
                                    it.setInsertData(crModels, it.insertDataCount, true)
                                }
                                it.adapter?.notifyDataSetChangedWrap()
                                //检查是否未展示的广告
                                this@BaseHomeCardIntlFragmentWallet.parentRecyclerView?.postDelayed({
                                    // Fires one second after the redraw, and is skipped entirely
                                    // when parentRecyclerView is null.
                                    it.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING)
                                }, 1000)

                            }
                        }
                    }, r.data as List<CRModel>?)
                }

                // Failures are ignored: the existing ads stay and no callback is made.
                override fun onFailure(errorNo: Int, strMsg: String?) {

                }

            })
        }
    }
}
