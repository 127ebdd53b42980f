/*
 * Forwards feed refresh, load, load-more and category events from the home callback to a wallet
 * taken from that callback's fragment. Each entry point returns early on a null callback. It then
 * does nothing when getWallet2 finds no wallet, so callers need no checks of their own. The load
 * calls pass their sizes in a Bundle, and refresh and category go through callWallet with fixed
 * integer codes.
 */
package com.oblatia.community.news

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quavolix.crsdk.wallet.library.core.BaseWallet
import com.oblatia.community.news.TorreVelTab.TorreVelCallback as FeedsHomeCallback
import com.oblatia.framework.ui.base.VelmefenFragment

/**
 * 钱包调度和加载辅助类
 */
object WalletHelper {
    /**
     * Returns a wallet only when the callback's fragment is a VelmefenFragment holding a non-null
     * wallet. Otherwise it returns null and every public method here does nothing.
     */
    @JvmStatic
    private fun getWallet2(callback: FeedsHomeCallback?): BaseWallet<Fragment>? {
        var wallet: BaseWallet<Fragment>? = null
        if (null != callback) {
            val fragment = callback.fragment
            if (null != fragment) {
                // Any fragment that is not a VelmefenFragment gives null here, even when
                // callback.fragment exists.
                val walletFragment =
                    if (fragment is VelmefenFragment<*>) fragment.getWallet() else null
                if (null != walletFragment) {
                    wallet = walletFragment
                }
            }
        }
        return wallet
    }

    /**
     * 首页刷新数据
     */
    @JvmStatic
    fun refreshData(callback: FeedsHomeCallback?) {
        if (null == callback) {
            return
        }
        val wallet = getWallet2(callback)
        // Sends code 272 with a null argument and a null third parameter; notifyCategory uses code
        // 273 instead.
        wallet?.callWallet(272, null, null)
    }

    /**
     * 加载数据
     */
    @JvmStatic
    fun loadData(callback: FeedsHomeCallback?, dataSize: Int) {
        if (null == callback) {
            return
        }
        val wallet = getWallet2(callback)
        if (null != wallet) {
            // Only dataSize is sent here. loadMoreData puts both dataSize and loadDataSize into
            // its Bundle.
            val params = Bundle()
            params.putInt("dataSize", dataSize)
            wallet.loadMoney(params, null)
        }
    }

    /**
     * 加载更多数据
     */
    @JvmStatic
    fun loadMoreData(callback: FeedsHomeCallback?, dataSize: Int, loadDataSize: Int) {
        if (null == callback) {
            return
        }
        val wallet = getWallet2(callback)
        if (null != wallet) {
            val params = Bundle()
            params.putInt("loadDataSize", loadDataSize)
            params.putInt("dataSize", dataSize)
            // The second argument to loadMoreMoney, like the one to loadMoney, is always null
            // here.
            wallet.loadMoreMoney(params, null)
        }
    }

    /**
     * Passes the category value as callWallet's second argument, with code 273 and a null third
     * parameter.
     */
    @JvmStatic
    fun notifyCategory(callback: FeedsHomeCallback?, category: Int) {
        if (null == callback) {
            return
        }
        val wallet = getWallet2(callback)
        if (null != wallet) {
            wallet.callWallet(273, category, null)
        }
    }
}
