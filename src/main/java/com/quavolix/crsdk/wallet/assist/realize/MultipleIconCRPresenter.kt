/*
 * Registers a presenter for the icon ads of one tab. It keeps the tab name and the list adapter
 * beside the shared settings, and the inherited handling passes its position's ads to
 * commonCallBack.
 */
package com.quavolix.crsdk.wallet.assist.realize

import android.app.Activity
import com.quavolix.crsdk.adapter.CommunityBlockListAdapter
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.wallet.assist.PresenterCRManager
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

/** Tab (icon) ads of the community block list for the tab tabName, handed to the page's callback. */
class MultipleIconCRPresenter : CommunityBlockCRPresenter() {
    /**
     * Stays empty until build sets it from the caller.
     */
    var tabName: String = ""
    var adapter: CommunityBlockListAdapter? = null

    companion object {
        fun build(activity: Activity?, pageId: CR_ID?, posId: CR_ID?, pageCode: Int, forumId: Int, tabName: String,
                  needLoadAd: Boolean, adapter: CommunityBlockListAdapter?, commonCallBack: WalletCallBack<Any>?,
                  manager: PresenterCRManager?) {
            val presenter = MultipleIconCRPresenter()
            // pageCode and forumId are passed in the same order build receives them.
            presenter.setUp(activity, pageId, posId, pageCode, forumId, needLoadAd, commonCallBack)
            presenter.tabName = tabName
            presenter.adapter = adapter
            // Without a manager, nothing ever delivers answers to this presenter.
            manager?.addPresenter(presenter)
        }
    }
}
