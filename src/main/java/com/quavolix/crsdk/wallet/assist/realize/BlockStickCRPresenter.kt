package com.quavolix.crsdk.wallet.assist.realize

import android.app.Activity
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.wallet.assist.CommunityBlockSingleton
import com.quavolix.crsdk.wallet.assist.PresenterCRManager
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

/**
 * Stick (top) ads of the community block list: kept in CommunityBlockSingleton under the position
 * id's value, where the list page reads them.
 */
class BlockStickCRPresenter : CommunityBlockCRPresenter() {

    companion object {
        fun build(activity: Activity?, pageId: CR_ID?, posId: CR_ID?, pageCode: Int, forumId: Int,
                  needLoadAd: Boolean, commonCallBack: WalletCallBack<Any>?, manager: PresenterCRManager?) {
            val presenter = BlockStickCRPresenter()
            presenter.setUp(activity, pageId, posId, pageCode, forumId, needLoadAd, commonCallBack)
            manager?.addPresenter(presenter)
        }
    }

    override fun onAds(ads: List<CRModel>, isLoadMore: Boolean) {
        val id = posId ?: return
        CommunityBlockSingleton.getInstance().setValue(id.value().toString(), ads)
    }
}
