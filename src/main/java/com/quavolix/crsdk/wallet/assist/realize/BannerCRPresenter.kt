/*
 * Registers a banner presenter that places no ads itself; the inherited handling hands the ads of
 * its position to commonCallBack.
 */
package com.quavolix.crsdk.wallet.assist.realize

import android.app.Activity
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.wallet.assist.PresenterCRManager
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

/** Banner ads of the community block list, handed to the page's callback. */
class BannerCRPresenter : CommunityBlockCRPresenter() {

    companion object {
        fun build(activity: Activity?, pageId: CR_ID?, posId: CR_ID?, forumId: Int, needLoadAd: Boolean,
                  pageCode: Int, commonCallBack: WalletCallBack<Any>?, manager: PresenterCRManager?) {
            val presenter = BannerCRPresenter()
            // build takes forumId before pageCode while setUp takes them the other way round, and
            // this call passes them in setUp's order.
            presenter.setUp(activity, pageId, posId, pageCode, forumId, needLoadAd, commonCallBack)
            // Without a manager the presenter is built but never receives answers.
            manager?.addPresenter(presenter)
        }
    }
}
