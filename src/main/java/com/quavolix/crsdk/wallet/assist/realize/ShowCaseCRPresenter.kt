/*
 * Registers a show-case presenter that places no ads itself. Its position's ads are handed to
 * commonCallBack by the inherited handling once an answer arrives.
 */
package com.quavolix.crsdk.wallet.assist.realize

import android.app.Activity
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.wallet.assist.PresenterCRManager
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

/** Show-case (window) ads of the community block list, handed to the page's callback. */
class ShowCaseCRPresenter : CommunityBlockCRPresenter() {

    companion object {
        fun build(activity: Activity?, pageId: CR_ID?, posId: CR_ID?, pageCode: Int, forumId: Int,
                  needLoadAd: Boolean, commonCallBack: WalletCallBack<Any>?, manager: PresenterCRManager?) {
            val presenter = ShowCaseCRPresenter()
            presenter.setUp(activity, pageId, posId, pageCode, forumId, needLoadAd, commonCallBack)
            // With no manager the presenter is dropped unregistered.
            manager?.addPresenter(presenter)
        }
    }
}
