/*
 * Tracks the current tab position and tells registered ResultCallbacks about tab changes. Each
 * change is first passed to InsertTabChangeManager. The first onTabChangeEvent only records the
 * position, and later calls notify every listener with the new position.
 */
package com.quavolix.crsdk.intl.manager

import callback.ResultCallback

object TabChangeManager {
    private val callBackList: MutableList<ResultCallback> = mutableListOf()

    fun isMainTab(): Boolean {
        return curPosition == 0
    }

    var curPosition: Int = 0
    /**
     * Stays true until the first onTabChangeEvent finishes, which suppresses notification for that
     * first change.
     */
    private var fistTabChange = true
    private fun invokeCallBack() {
        // One try wraps the whole loop, so an exception from one listener skips every listener
        // after it.
        try {
            if (!fistTabChange) {
                for (i in callBackList) {
                    i.onResult(curPosition)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addPageChangeEvent(common: ResultCallback?) {
        try {
            // Null and already registered callbacks are ignored, so each listener is notified at
            // most once per change.
            if (common != null && !callBackList.contains(common)) {
                callBackList.add(common)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removePageChangeEvent(common: ResultCallback?) {
        try {
            if (common != null && callBackList.contains(common)) {
                callBackList.remove(common)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onTabChangeEvent(curPos: Int) {
        InsertTabChangeManager.onTabChangeEvent(curPos)
        // Set before the listeners run, so isMainTab and curPosition already show the new tab
        // inside them. For example, calls with 2 and then 0 record 2 silently, then notify
        // listeners with 0.
        curPosition = curPos
        invokeCallBack()
        fistTabChange = false
    }
}
