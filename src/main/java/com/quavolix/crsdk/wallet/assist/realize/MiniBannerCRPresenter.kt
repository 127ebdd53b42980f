/*
 * Registers a mini-banner presenter that places no ads itself; the inherited handling hands its
 * position's ads to commonCallBack, and the list view it sits on is kept as hostView.
 */
package com.quavolix.crsdk.wallet.assist.realize

import android.app.Activity
import android.widget.AbsListView
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.wallet.assist.PresenterCRManager
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

/** Bottom mini-banner ads of the community block list, handed to the page's callback. */
class MiniBannerCRPresenter : CommunityBlockCRPresenter() {
    var hostView: AbsListView? = null

    companion object {
        fun build(activity: Activity?, pageId: CR_ID?, posId: CR_ID?, pageCode: Int, forumId: Int,
                  hostView: AbsListView?, needLoadAd: Boolean, commonCallBack: WalletCallBack<Any>?,
                  manager: PresenterCRManager?) {
            val presenter = MiniBannerCRPresenter()
            // setUp is given pageCode before forumId, the same order build takes them.
            presenter.setUp(activity, pageId, posId, pageCode, forumId, needLoadAd, commonCallBack)
            presenter.hostView = hostView
            // A null manager leaves the presenter unregistered, so it receives no answers.
            manager?.addPresenter(presenter)
        }
    }
}
