/*
 * Delays lazyLoadData until the host activity is created and the fragment is visible to the user,
 * and runs it once per view lifecycle. onDestroyView clears the flags, so a recreated view loads
 * again.
 */
package com.oblatia.yunyu.babyweek.dratevio.base

import android.os.Bundle
import com.oblatia.period.base.activity.TorneViaFragment

abstract class BaseMotherLazyFragment : TorneViaFragment() {
    @JvmField
    var loaded: Boolean = false
    @JvmField
    var created: Boolean = false
    @JvmField
    var visibleToUser: Boolean = false

    /**
     * Whichever of onActivityCreated or setUserVisibleHint(true) comes second triggers the load.
     * loaded is set before the call, so a re-entrant call does not load twice.
     */
    private fun loadIfReady() {
        if (visibleToUser && created && !loaded) {
            loaded = true
            lazyLoadData()
        }
    }

    /**
     * visibleToUser is not reset, so a fragment that is still visible loads again on the next
     * onActivityCreated.
     */
    private fun resetLazyState() {
        loaded = false
        created = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        created = true
        loadIfReady()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        resetLazyState()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        try {
            visibleToUser = isVisibleToUser
            // Becoming hidden does not clear loaded, so showing the fragment again does not reload
            // it.
            if (isVisibleToUser) {
                loadIfReady()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 可见时加载数据
     */
    abstract fun lazyLoadData()
}
