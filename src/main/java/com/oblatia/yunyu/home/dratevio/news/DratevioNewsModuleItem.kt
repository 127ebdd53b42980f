/*
 * Adapts the shared news module to the Dratevio host: a callback object wires a TorreVelTab
 * controller to the host's list, fragment and send button, and it supplies no baby model. Host
 * listener events either call onShow directly or are handed to DratevioListenerStubs together with
 * this item. A refresh requested by onItemChanged or setSendEnabled runs at once only when this
 * module is the last visible row. Otherwise a pending bit is set, and onDataChanged flushes it
 * after the controller has loaded.
 */
package com.oblatia.yunyu.home.dratevio.news

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.calendar.model.BabyModel
import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout
import com.oblatia.community.news.TorreVelTab
import com.oblatia.community.news.RefreshableList
import com.oblatia.yunyu.home.framework.HomeCardHost
import com.oblatia.yunyu.home.fw.module.ModuleView
import com.oblatia.yunyu.home.fw.module.news.NewsData
import com.oblatia.yunyu.home.dratevio.DratevioHomePage
import com.oblatia.yunyu.home.dratevio.DratevioHost
import com.oblatia.yunyu.home.dratevio.DratevioListenerStubs
import app.dratevio.bridge.DratevioBridge

class DratevioNewsModuleItem(context: DratevioHost) : NewsModuleItem<DratevioHost>(context), DratevioHost.DratevioHostListener {
    /**
     * Bit field in which REFRESH_FLAG marks a refresh waiting for onDataChanged.
     */
    private var refreshFlags = 0
    private var recyclerState: Int = 0
    private val REFRESH_FLAG = 1

    override fun onStateChanged(visible: Boolean, scene: Int) {
        super.onStateChanged(visible, scene)
        // Remember the list's scroll state when the page is hidden in these scenes
        when (scene) {
            2, 3 -> {
                if (!visible) {
                    try {
                        // Any exception leaves recyclerState as it was.
                        recyclerState = context.recyclerView.currentState
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }


    override fun onViewCreated(view: ModuleView) {
        super.onViewCreated(view)
    }

    override fun onReset() {
        // Restarts the controller when one exists.
        controllerInternal?.onStart()
    }

    override fun onBabySelected(currentDate: Int) {
        // Shows the controller whatever date is passed.
        controllerInternal?.onShow()
    }

    override fun onItemBound(item: DratevioHomePage) {
        // Handling is delegated to DratevioListenerStubs, which also receives this item.
        DratevioListenerStubs.onItemBound(this, item)
    }

    override fun createController(): TorreVelTab {
        // Called during base construction, before refreshFlags and REFRESH_FLAG are initialised,
        // so it only builds the callback object; its getters query the host on each access.
        return TorreVelTab.TorreVelFactory.create5(object : TorreVelTab.TorreVelCallback {
            override val isFeedEmpty: Boolean get() {
                return context.isRefreshing
            }

            override val recyclerView: RecyclerView?
                get() = context.recyclerView
            override val fragment: Fragment?
                get() = context.fragment
            override val babyModel: BabyModel?
                get() = null

            override fun showBabyTips() {
                context.recyclerView.setRefreshComplete("")
            }

            override fun showToast(msg: String?) {
                context.recyclerView.setRefreshComplete(msg)
            }

            override val sendImg: ImageView? get() = context.sendImg
            override fun onSendClick() {
                // Only a controller that is a RefreshableList receives refresh type 1.
                controllerInternal?.let { (it as? RefreshableList)?.onRefresh(1) }
            }

            override val nestedLayout: NestedScrollLayout?
                get() = context.nestedScrollLayout2

            override fun hideInput() {
                context.refreshView()
            }

            override fun setSendEnabled(value: Boolean) {
                context.recyclerView.clearRecycler()
                // With true, an onShow is queued for the next data change after the list is
                // cleared.
                setRefreshPending(value)
            }

            override fun createBundle(type: Int): Bundle? {
                // Every call hands back a fresh, empty Bundle.
                return Bundle()
            }
        })
    }

    override fun onTabReselected(position: Int) {
        DratevioListenerStubs.onTabReselected(this, position)
    }

    override fun onPageScrollDone(position: Int) {
        DratevioListenerStubs.onPageScrollDone(this, position)
    }

    override fun onBabyChanged(oldBabyNum: Int, newBabyNum: Int) {
        DratevioListenerStubs.onBabyChanged(this, oldBabyNum, newBabyNum)
    }

    /**
     * Both switches come from DratevioBridge at call time.
     */
    override fun isFeedEnabled() = DratevioBridge.instance.isIntelCommunityFeeds2()
    override fun isCardEnabled() = DratevioBridge.instance.isIntelCommunityFeedsEnabled

    override fun onDataChanged(data: NewsData, objectChanged: Boolean, contentChanged: Boolean) {
        super.onDataChanged(data, objectChanged, contentChanged)
        // Ordered after super so that a queued onShow comes after onLoad.
        flushPendingRefresh()
    }

    override fun onItemChanged(reason: Int, ext: HomeCardHost.HomeEventTag) {
        // 0 maps to refresh type 3 and 1 maps to type 2; the type is left alone for any other
        // reason.
        when (reason) {
            0 -> {
                requestPage(3)
            }
            1 -> {
                requestPage(2)
            }
        }
        // 当前只显示最后一个卡片，可以触发社区页面刷新
        if (isLastItemShown()) {
            controllerInternal?.onShow()
        } else {
            // Example: flags go from 0 to 1; the next onDataChanged calls onShow and sets them
            // back to 0.
            setRefreshPending(true)
            context.recyclerView.clearRecycler()
        }
    }

    private fun isLastItemShown(): Boolean {
        // Requires a LinearLayoutManager; the view at the last visible position is compared with
        // this module's view.
        val manager = context.recyclerView.layoutManager as LinearLayoutManager
        return manager.findViewByPosition(manager.findLastVisibleItemPosition()) == (moduleView)
    }

    fun requestPage(type: Int) {
        controllerInternal?.setRefreshType(type)
    }

    private fun flushPendingRefresh() {
        if (refreshFlags and REFRESH_FLAG != 0) {
            controllerInternal?.onShow()
        }
        // The reset runs even when the bit was clear.
        refreshFlags = 0
    }

    fun setRefreshPending(refresh: Boolean) {
        // Sets or clears only the REFRESH_FLAG bit.
        refreshFlags = if (refresh) {
            refreshFlags or REFRESH_FLAG
        } else {
            refreshFlags and REFRESH_FLAG.inv()
        }
    }
}
