/*
 * Shows ads merged into the home knowledge card list and keeps them in step with scrolling.
 * onCreate builds the adapter once, and when the adapter receives its RecyclerView it creates the
 * scroll helper plus a listener that forwards scroll states to it. loadMoney registers the card's
 * refresh key, requests ads and splices those for the item position into the list by group counts.
 * It also sets up a beside presenter on the same RecyclerView. loadMoney must run after the
 * RecyclerView is attached, or the helper and the presenter never receive it. onDestroyView
 * removes the refresh key and the scroll listener.
 */
package com.quavolix.crsdk.wallet.quavolix

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.crsdk.R
import com.quavolix.crsdk.adapter.NewsHomeKnowledgeWalletAdapter
import com.quavolix.crsdk.helper.KnowledgeRecyclerViewScrollHelper
import com.quavolix.crsdk.http.NetCallBack
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.manager.CommonManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.util.CRConverUtil
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.wallet.assist.PresenterManager
import com.quavolix.crsdk.wallet.assist.presenter.BesidePresenter
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.quavolix.crsdk.wallet.library.core.FragmentWallet
import com.quavolix.crsdk.wallet.library.core.WalletCallBack
import wallet.adapter.WalletAdapterProvider
import wallet.adapter.WalletAdapterUtils

open class NewsHomeKnowledgeFragmentWallet : FragmentWallet(), WalletAdapterProvider, AggregationCardKnowledge {

    private var mCRRecyclerView: RecyclerView? = null
    private var mWalletAdapter: NewsHomeKnowledgeWalletAdapter? = null
    private var mRecyclerViewScrollHelper: KnowledgeRecyclerViewScrollHelper? = null
    private var mCrBesideView: RelativeLayout? = null
    private var mOnScrollListener: RecyclerView.OnScrollListener? = null





    companion object {
        /**
         * These are bundle keys read by loadMoney: a card value that defaults to 1, and a
         * serializable map from group index to the number of items in that group.
         */
        const val HOME_KNOWLEDGE_CARD = "homepage_knowledge_card"
        const val GROUP_ITEM_COUNT = "group_item_count"
        const val TAG = "NewsHomeKnowledgeFragmentWallet"
    }



    override fun cardPageId() = CR_ID.HOME_CARD
    override fun cardPageItemTipsId() = CR_ID.HOME_CARD_KNOWLEDGE_TIPS_ITEM
    override fun cardPageItemId() = CR_ID.HOME_CARD_KNOWLAGE_ITEM



    override fun initView(view: View?) {
        super.initView(view)
        mCrBesideView = view?.findViewById(R.id.rl_beside_cr)
    }

    /**
     * The same hashCode serves as the local key in the request and in the refresh registration, so
     * onDestroyView can remove exactly the entry that loadMoney added.
     */
    override fun localKey() = hashCode()


    override fun loadMoney(bundle: Bundle?, commomCallBack: WalletCallBack<*>?) {
        super.loadMoney(bundle, commomCallBack)
        bundle ?: return
        val localKey = hashCode()


        val requestConfig = RequestConfig.HomeKnowledgeCardRequestConfig()
        val pageId = cardPageId()
        val posId = cardPageItemId()

        requestConfig.withCrid(pageId).withPosid(posId).withLocalKey(localKey).withAddPosId(true)
        requestConfig.withHomepageKnowledgeCard(bundle.getInt(HOME_KNOWLEDGE_CARD, 1))

        ViewUtil.addPageAndPosRefresh(pageId, posId, localKey)


        // The bundle must carry a Map under this key, because the cast to a non-null type throws
        // if it is missing.
        val groupMap = bundle.getSerializable(GROUP_ITEM_COUNT) as Map<Int, Int>

        mRecyclerViewScrollHelper?.groupMap = groupMap


        CommonManager.getAdNews(requestConfig, object : NetCallBack<List<CRModel>> {
            override fun onFailure(errorNo: Int, strMsg: String?) {
            }
            override fun onSuccess(r: Response<List<CRModel>>?) {
                // The adapter is cleared before the response is read, so a null or empty response
                // leaves the list without ads.
                mWalletAdapter!!.clear()
                r?.run {
                    (data as List<CRModel>?)?.run {
                        val map: HashMap<Int, List<CRModel>> = CRConverUtil.adMergeMap(this)
                        val walletAdapter = mWalletAdapter
                        walletAdapter?.run {
                            // Only models grouped under the item position id's value are spliced
                            // in; other positions in the merged map are ignored.
                            val any = map[posId.value()]
                            any?.run {

                                //融合排序
                                this@NewsHomeKnowledgeFragmentWallet.fixInsertPos(groupMap, this)
                            }

                            //数据刷新
                            adapter?.notifyDataSetChangedWrap()
                        }

                    }
                }

                //默认推屏
                Handler().postDelayed(
                        {
                            // After one second the helper is told the list is settling, so its
                            // scroll handling runs once even if the user never scrolls.
                            mRecyclerViewScrollHelper?.onScrollStateChanged(RecyclerView.SCROLL_STATE_SETTLING)
                        }, 1000)
            }

        })

        mRecyclerViewScrollHelper?.setNewConfig(requestConfig)


        val presenterManager = PresenterManager()

        val builder = BesidePresenter.Builder()
        builder.withPosId(CR_ID.BESIDE_WALL_TOPIC_DETAIL).withContainer(mCrBesideView).withBundle(bundle).withHashCode(hashCode())
        builder.withRecyclerView(mCRRecyclerView)
        builder.withPosId(CR_ID.BESIDE_WALL_UNPREGNANCY_HOME).withRequestType(BesidePresenter.RequestType.UNPREGNANCY_HOME_BESIDE)
        // mCRRecyclerView is set only after the adapter's setRecyclerView has run; before that,
        // both the listener registration and the presenter get a null view.
        presenterManager.resigterRecyclerScrollListener(mCRRecyclerView)
        presenterManager.addPresenter(builder.Build())
        presenterManager.sendTarget()


    }


    override fun onCreate(view: Fragment, savedState: Bundle?) {
        super.onCreate(view, savedState)
        if (mWalletAdapter == null) {
            mWalletAdapter = object : NewsHomeKnowledgeWalletAdapter(this@NewsHomeKnowledgeFragmentWallet) {
                override fun setRecyclerView(recyclerView: RecyclerView?) {
                    super.setRecyclerView(recyclerView)
                    this@NewsHomeKnowledgeFragmentWallet.mCRRecyclerView = recyclerView
                    // The helper is created only for a non-null RecyclerView, with 0 as its last
                    // argument. It shares this adapter and the group map that loadMoney sets
                    // later.
                    this@NewsHomeKnowledgeFragmentWallet.mRecyclerViewScrollHelper = recyclerView?.let { KnowledgeRecyclerViewScrollHelper(this@NewsHomeKnowledgeFragmentWallet, it, 0) }
                    this@NewsHomeKnowledgeFragmentWallet.mRecyclerViewScrollHelper?.mAdapter = this


                    mOnScrollListener = object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            mRecyclerViewScrollHelper?.onScrollStateChanged(newState)
                        }
                    }
                    recyclerView?.addOnScrollListener(mOnScrollListener!!)


                }
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        val localKey = hashCode()
        ViewUtil.removePageRefresh(cardPageId(), cardPageItemId(), localKey)

        mWalletAdapter?.run {
            mOnScrollListener?.let {
                mWalletAdapter?.recyclerView?.removeOnScrollListener(it)
            }
        }
    }

    override fun getQuickAdapterFor(view: RecyclerView?) = WalletAdapterUtils.getAdapterFor(this@NewsHomeKnowledgeFragmentWallet, view)


    override fun getWalletQuickAdapter() = mWalletAdapter


    /**
     * Each model's ordinal is treated as one-based, so its group index is ordinal - 1, and models
     * whose index is not a key are skipped. The offset is the sum of the counts of every key up to
     * and including that index. For example, with the map {0:3, 1:2, 2:4}, ordinal 2 gives index
     * 1, so virtualOrdinal becomes 2, the offset is 3+2=5, and the model is put at itemCount + 5.
     */
    private fun fixInsertPos(groupCountHashMap: Map<Int, Int>, list: List<CRModel>) {
        if (groupCountHashMap.isEmpty()) return
        if (list.isEmpty()) return

        for (crModel in list) {
            val ordinal = crModel.ordinal
            val index = ordinal - 1
            if (groupCountHashMap.containsKey(index)) {
                groupCountHashMap[index]?.let { crModel.virtualOrdinal = it }
                var position = 0
                for (key in groupCountHashMap.keys) {
                    if ((groupCountHashMap[key] != null) && (key <= index)) {

                        groupCountHashMap[key]?.let {
                            position += it
                        }
                    }
                }
                mWalletAdapter!!.putData(mWalletAdapter!!.itemCount + position, crModel)
            }
        }
    }

}
