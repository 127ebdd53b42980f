/*
 * Places feed ads among the rows of the community block list adapter. On the first screen the
 * position's ads replace the inserted data, and on a further page they are added to it. Like the
 * other block presenters, the page's callback still receives the ads after they are placed.
 */
package com.quavolix.crsdk.wallet.assist.realize

import com.quavolix.crsdk.adapter.CommunityBlockListAdapter
import com.quavolix.crsdk.helper.ListViewScrollHelper4
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.wallet.assist.PresenterCRManager
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

/**
 * Feed ads of the community block list: put among the list's rows (replacing them on the first
 * screen, added to them for a further page).
 */
class InfoStreamCRPresenter : CommunityBlockCRPresenter() {
    private var adapter: CommunityBlockListAdapter? = null
    private var scrollHelper: ListViewScrollHelper4? = null

    companion object {
        fun build(pageId: CR_ID?, posId: CR_ID?, forumId: Int, pageCode: Int, needLoadAd: Boolean,
                  adapter: CommunityBlockListAdapter?, scrollHelper: ListViewScrollHelper4?,
                  commonCallBack: WalletCallBack<Any>?, manager: PresenterCRManager?) {
            val presenter = InfoStreamCRPresenter()
            // No activity is kept for this presenter.
            presenter.setUp(null, pageId, posId, pageCode, forumId, needLoadAd, commonCallBack)
            presenter.adapter = adapter
            presenter.scrollHelper = scrollHelper
            manager?.addPresenter(presenter)
        }
    }

    override fun onAds(ads: List<CRModel>, isLoadMore: Boolean) {
        // Without an adapter nothing is placed, though the callback still gets the ads.
        val listAdapter = adapter ?: return
        if (isLoadMore) {
            // The ads of a further page are added to those already inserted, not put in their
            // place.
            listAdapter.addInsertData(ads, 0)
        } else {
            listAdapter.setInsertData(ads)
        }
    }
}
