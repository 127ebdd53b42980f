package com.oblatia.yunyu.home.baby.module.babyinfo

/**
 * Every callback defaults to a no-op, so implementers override only the events they need.
 */
interface DateListener {
    fun onDayChanged(date: Int) {}

    fun onPageSelected(date: Int) {}

    fun onDaySelected(date: Int) {}

    fun onScrollEnd(date: Int) {}
}
