/*
 * Callbacks for a day's loading, data, failure and scroll events, each defaulting to no-op.
 */
package com.oblatia.yunyu.home.baby.module.babyinfo

interface DateListener {
    fun onDataUpdate(date: Int) {}

    fun onLoadFail(date: Int) {}

    fun onLoading(date: Int) {}

    fun onScrollEnd(date: Int) {}
}
