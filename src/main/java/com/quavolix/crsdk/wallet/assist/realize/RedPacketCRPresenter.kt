/*
 * Registers a red-packet presenter only when enabled. Its position's ads reach commonCallBack
 * through the inherited handling.
 */
package com.quavolix.crsdk.wallet.assist.realize

import android.app.Activity
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.wallet.assist.PresenterCRManager
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

/** Red-packet ads of the community block list, handed to the page's callback when enabled. */
class RedPacketCRPresenter : CommunityBlockCRPresenter() {
    var enable: Boolean = true

    companion object {
        fun build(activity: Activity?, pageId: CR_ID?, posId: CR_ID?, forumId: Int, enable: Boolean,
                  needLoadAd: Boolean, commonCallBack: WalletCallBack<Any>?, manager: PresenterCRManager?) {
            // A disabled call builds and registers nothing, so every presenter made here has
            // enable set to true.
            if (!enable) {
                return
            }
            val presenter = RedPacketCRPresenter()
            // This presenter has no page code parameter, so its pageHashCode is always 0.
            presenter.setUp(activity, pageId, posId, 0, forumId, needLoadAd, commonCallBack)
            presenter.enable = enable
            manager?.addPresenter(presenter)
        }
    }
}
