/*
 * Times named sections on the elapsed-realtime clock and logs every recorded cost on one debug
 * line. Call startSection before recordCost, because recordCost does nothing until a section name
 * is set.
 */
package com.oblatia.dratevio.base.utils

import android.os.SystemClock

/**
 * ## 计时器
 *
 * @param tag 日志的 tag
 */
class CostTimer(
    val tag: String,
) {
    private val costs = linkedMapOf<String, Int>()

    private var currentName: String? = null

    private var startTime: Long = 0L

    /**
     * 记录当前耗时
     */
    fun recordCost() {
        currentName?.also {
            // Recording the same name again overwrites its cost but keeps that name's first
            // position in the linked map, so the print order does not change.
            costs[it] = (SystemClock.elapsedRealtime() - startTime).toInt()
        }
    }

    /**
     * 开启新的条目
     *
     * @param name 名称，用于格式化输出
     */
    fun startSection(name: String) {
        currentName = name
        startTime = SystemClock.elapsedRealtime()
    }

    fun printCosts() {
        buildString {
            costs.forEach {
                append(it.key)
                append(" cost ")
                append(it.value)
                append("  ")
            }
        }.also {
            DratevioLog.logDebug(tag, it)
        }
    }
}
