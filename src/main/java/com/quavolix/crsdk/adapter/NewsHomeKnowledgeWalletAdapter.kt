package com.quavolix.crsdk.adapter

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.BaseViewHolder
import com.quavolix.crsdk.delegate.home.KnowledgeBigPicDelegate
import com.quavolix.crsdk.helper.KnowledgeRecyclerViewScrollHelper
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.quavolix.crsdk.wallet.quavolix.AggregationCardKnowledge
import com.quavolix.crsdk.wallet.quavolix.KnowledgeItemHomeFragmentWallet
import wallet.adapter.WalletRecyclerAdapter

/**
 * Ads inside the knowledge card list. Card item ads are kept in a cache and placed by
 * fix7602InsertPos after the groups of the list (putBsGroupCache) are known; tips ads are kept
 * for the tips adapter made by insertCardTips.
 */
open class NewsHomeKnowledgeWalletAdapter(protected val mWallet: AggregationCardKnowledge) :
    CRBaseQuickAdapter<CRModel, BaseViewHolder>() {

    protected var mScrollHelper: KnowledgeRecyclerViewScrollHelper? = null
    private var mTopLineHeight: Int = 0
    private var mInsertDataToAdapter: Boolean = false
    private val mGroupCache: LinkedHashMap<Int, Int> = LinkedHashMap()
    private val mCardItems: MutableList<CRModel> = ArrayList()
    private val mCardItemTips: MutableList<CRModel> = ArrayList()

    /**
     * Tips ads of the last response, or null when it had none.
     */
    val cardItemTips: List<CRModel>?
        get() = if (mCardItemTips.isEmpty()) null else mCardItemTips

    override fun initMultiDelegate(multiEntityList: MutableList<AMultiAdapterDelegate<*>>?) {
        multiEntityList?.add(KnowledgeBigPicDelegate(this, mAdapter))
    }

    /**
     * A new scroll helper is made for each RecyclerView; null drops it.
     */
    override fun setRecyclerView(recyclerView: RecyclerView?) {
        super.setRecyclerView(recyclerView)
        mScrollHelper = recyclerView?.let { KnowledgeRecyclerViewScrollHelper(mWallet, it, 0) }
        mScrollHelper?.let {
            it.mAdapter = this
            it.groupMap = HashMap(mGroupCache)
            mNewConfig?.let { config -> it.setNewConfig(config) }
        }
    }

    override fun setNewConfig(newConfig: RequestConfig?) {
        super.setNewConfig(newConfig)
        if (newConfig != null) {
            mScrollHelper?.setNewConfig(newConfig)
        }
    }

    fun onScrollStateChanged(state: Int) {
        mScrollHelper?.onScrollStateChanged(state)
    }

    fun setTopLineHeight(topLineHeight: Int) {
        mTopLineHeight = topLineHeight
    }

    fun getTopLineHeight(): Int = mTopLineHeight

    fun setInsertDataToAdapter(insertDataToAdapter: Boolean) {
        mInsertDataToAdapter = insertDataToAdapter
    }

    fun clearBsGroupCache() {
        mGroupCache.clear()
        mScrollHelper?.groupMap = null
    }

    /**
     * Group index to the number of rows in that group.
     */
    fun putBsGroupCache(map: Map<Int, Int>?) {
        map ?: return
        mGroupCache.putAll(map)
        mScrollHelper?.groupMap = HashMap(mGroupCache)
    }

    /**
     * Null clears the card item ads.
     */
    fun putCardItemsCacheData(list: List<CRModel>?) {
        mCardItems.clear()
        list?.let { mCardItems.addAll(it) }
        if (mInsertDataToAdapter) {
            fix7602InsertPos()
        }
    }

    /**
     * Null clears the tips ads.
     */
    fun putCardItemTipsCacheData(list: List<CRModel>?) {
        mCardItemTips.clear()
        list?.let { mCardItemTips.addAll(it) }
    }

    /**
     * Places every cached card item ad after its group: an ad's 1-based ordinal picks group
     * ordinal - 1 and lands after the rows of all groups up to and including it. Ads whose group
     * is unknown wait. For example, with {0:3, 1:2} an ad of ordinal 2 goes to 5.
     */
    fun fix7602InsertPos() {
        clear()
        if (mGroupCache.isNotEmpty()) {
            for (crModel in mCardItems) {
                val index = crModel.ordinal - 1
                val groupSize = mGroupCache[index] ?: continue
                crModel.virtualOrdinal = groupSize
                var position = 0
                for ((key, size) in mGroupCache) {
                    if (key <= index) {
                        position += size
                    }
                }
                putData(itemCount + position, crModel)
            }
        }
        calcOrigPosOffset()
        val host = mAdapter
        if (host is WalletRecyclerAdapter) {
            host.notifyDataSetChangedWrap()
        }
    }

    companion object {
        /**
         * Builds the tips ad adapter wrapping the card's own adapter, filled with the given tips
         * (none when null).
         */
        @JvmStatic
        fun insertCardTips(activity: Activity?,
                           tips: List<CRModel>?,
                           params: KnowledgeItemHomeFragmentWallet.KnowledgeParams,
                           inModule: Boolean,
                           isCommunityItem: Boolean): CRKnowledgeCardTipsAdapter {
            val tipsAdapter = CRKnowledgeCardTipsAdapter(activity, params.hostView, params.mAdapter)
            tipsAdapter.inModule = inModule
            tipsAdapter.isCommunityItem = isCommunityItem
            tipsAdapter.setInsertData(tips ?: ArrayList())
            return tipsAdapter
        }
    }
}
