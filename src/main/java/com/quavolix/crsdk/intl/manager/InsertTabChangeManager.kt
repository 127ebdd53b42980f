/*
 * Tracks the current and previous bottom-tab index and notifies registered ResultCallback
 * listeners with the new index. The notice goes out only when the user switches to a different tab
 * that allows interstitials: calendar, insights or mine. onTabChangeEvent is the only method here
 * that updates both positions together, while the other managers read curPosition, prePosition and
 * canShowInsert.
 */
package com.quavolix.crsdk.intl.manager

import callback.ResultCallback

// 保存当前与上一个 tab 的 position, 切换到可展示插屏的 tab 时通知监听
object InsertTabChangeManager {
    const val TAB_INDEX_HOME = 0
    const val TAB_INDEX_CALENDAR = 1
    const val TAB_INDEX_CHAT = 2
    const val TAB_INDEX_INSIGHTS = 3
    const val TAB_INDEX_MINE = 4

    /**
     * Both positions start at 0, the home tab.
     */
    var curPosition = 0
    var prePosition = 0

    var isSameTab = true
        private set

    // 是否为可展示插屏的 tab
    fun canShowInsert(curPos: Int): Boolean {
        return when (curPos) {
            TAB_INDEX_CALENDAR -> true
            TAB_INDEX_INSIGHTS -> true
            TAB_INDEX_MINE -> true
            else -> false
        }
    }

    /**
     * 当前是否为首页 tab
     */
    fun isMainTab(): Boolean {
        return curPosition == TAB_INDEX_HOME
    }

    /**
     * 切换tab响应的事件
     */
    fun onTabChangeEvent(curPos: Int) {
        prePosition = curPosition
        // Compared before curPosition is overwritten; for example, 1 then 1 gives true and no
        // callback, while 0 then 3 calls each listener with 3.
        isSameTab = prePosition == curPos
        curPosition = curPos
        if (isSameTab.not() && canShowInsert(curPos)) {
            invokeCallBack()
        }
    }

    /**
     * 是否是插页的tab
     */
    fun canShowInsert(): Boolean {
        return canShowInsert(curPosition)
    }

    /**
     * Listeners are held strongly until removePageChangeEvent, and each appears only once.
     */
    private val callBackList = mutableListOf<ResultCallback>()
    private fun invokeCallBack() {
        // An exception from one listener ends the loop, so later listeners miss that change.
        try {
            for (callBack in callBackList) {
                callBack.onResult(curPosition)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 添加页面变化监听事件
     */
    fun addPageChangeEvent(common: ResultCallback?) {
        try {
            common?.let {
                if (callBackList.contains(common).not()) {
                    callBackList.add(common)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 移除页面变化监听事件
     */
    fun removePageChangeEvent(common: ResultCallback?) {
        try {
            common?.let {
                if (callBackList.contains(common)) {
                    callBackList.remove(common)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
