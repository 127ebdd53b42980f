/*
 * Lets the host swap the home card list's adapter for one supplied by the host fragment's wallet,
 * and passes refresh and visibility events on to that wallet. createAdapter has to run first: it
 * wraps the module adapter, and on success it installs an offset vertical layout manager and then
 * the wallet adapter on the list.
 */
package com.oblatia.yunyu.home.baby

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.crsdk.intl.wallet.base.BaseHomeCardIntlFragmentWallet
import com.quavolix.crsdk.manager.OffsetLinearLayoutManager
import com.quavolix.crsdk.wallet.library.core.WalletCallBack
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.yunyu.home.framework.CardHomeAdapter
import com.oblatia.yunyu.home.framework.HomeCardHost
import com.oblatia.yunyu.home.fw.widget.pullrefresh.DoubleBallRefreshRecyclerView

open class BabyHomeAdHelper(private val context: HomeCardHost) {

    companion object {
        private const val TAG = "CardHomeFw_Ad"
    }

    fun createAdapter(
        recyclerView: DoubleBallRefreshRecyclerView,
        moduleAdapter: CardHomeAdapter<*>
    ): RecyclerView.Adapter<*>? {
        // Any exception from the wallet is logged and turned into null, so a wallet failure leaves
        // the list with whatever adapter it already had.
        val adapterWallet: RecyclerView.Adapter<*>? = try {
            context.fragment.wallet?.initAdapter(recyclerView, moduleAdapter)
        } catch (e: Exception) {
            DratevioLog.logErrorThrowable(TAG, "init", e)
            null
        }
        if (adapterWallet != null) {
            // The module adapter is given its wrapper before the list receives that wrapper as its
            // adapter.
            moduleAdapter.setWrapAdapter(adapterWallet)
            recyclerView.setLinearLayoutManager(
                OffsetLinearLayoutManager(
                    context.activity3,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            )
            recyclerView.setAdapter(adapterWallet)
        }
        return adapterWallet
    }

    fun requestBaby(babyId: String?, callBack: WalletCallBack<Any>) {
    }

    fun refreshWallet() {
        context.fragment.wallet?.callWallet(276, null, null)
    }

    fun onVisibilityChanged(visible: Boolean, scene: Int) {
        BaseHomeCardIntlFragmentWallet.onFragmentVisibleChanged(
            context.fragment.wallet, visible
        )
    }
}
