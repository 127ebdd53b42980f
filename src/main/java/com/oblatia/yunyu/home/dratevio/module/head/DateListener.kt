package com.oblatia.yunyu.home.dratevio.module.head

/**
 * The date packs a week and a day. Every method is a no-op by default, so implementers override
 * only what they use.
 */
interface DateListener {

    /**
     * @param date 第几周第几天
     */
    fun onDateScrolled(date: Int) {}

    /**
     * @param date 第几周第几天
     */
    fun onDateSelected(date: Int) {}

    /**
     * @param date 第几周第几天
     */
    fun onDateReset(date: Int) {}
}
