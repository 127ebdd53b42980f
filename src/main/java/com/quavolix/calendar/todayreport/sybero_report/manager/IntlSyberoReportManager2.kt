/*
 * A process-wide singleton that edits the today-report list in place. addAdviceModels inserts the
 * advice cards (types 71, 72, 73) right after the first type-2 item. buildAdviceResult reads those
 * cards back into an IntlSyberoReportEvent. updateLoadingTask swaps task cards for a loading
 * placeholder, or clears the cycle message instead. Every lookup matches on itemType and takes the
 * first hit.
 */
package com.quavolix.calendar.todayreport.sybero_report.manager

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.todayreport.sybero_report.SyberoFlowerAbTest
import com.quavolix.calendar.todayreport.sybero_report.event.IntlSyberoReportEvent
import com.quavolix.calendar.todayreport.sybero_report.model.IntlSyberoReportLHTestAdviceData
import com.quavolix.calendar.todayreport.sybero_report.model.IntlSyberoReportSexAdviceData
import com.quavolix.calendar.todayreport.sybero_report.model.IntlReportTaskData
import com.quavolix.calendar.todayreport.sybero_report.model.IntlReportTodayAdviceData
import com.quavolix.calendar.todayreport.model.TodayReportNowCycleMessageModel

/**
 * 国际版 备孕日报 列表数据管理
 */
class IntlSyberoReportManager2 private constructor() {
    companion object {

        @JvmStatic
        fun getInstance(): IntlSyberoReportManager2 {
            return SingletonHolder.instance
        }
    }

    /**
     * 单例持有器
     */
    private object SingletonHolder {
        /**
         * The holder object is initialised on first access, and JVM class initialisation makes
         * that thread-safe.
         */
        val instance = IntlSyberoReportManager2()
    }

    /**
     *  获取 itemType 的位置下标
     */
    private fun indexOfItemType(todayReportModels: ArrayList<MultiItemEntity>, tempItemType: Int): Int {
        // Returns the index of the first match, or -1 when no item has that type.
        todayReportModels.forEachIndexed { index, multiItemEntity ->
            if (multiItemEntity.itemType == tempItemType) {
                return index
            }
        }
        return -1
    }

    /**
     *  获取 itemType 对应的 item
     */
    private fun findItemByType(todayReportModels: ArrayList<MultiItemEntity>, tempItemType: Int): MultiItemEntity? {

        // Returns the first item with the given type, or null.
        todayReportModels.forEach { multiItemEntity ->
            if (multiItemEntity.itemType == tempItemType) {
                return multiItemEntity
            }
        }

        return null
    }

    /**
     * 添加备孕建议
     */
    fun addAdviceModels(
        todayReportModels: ArrayList<MultiItemEntity>,
        result: IntlSyberoReportEvent?,
        betweenDays: Int
    ) {
        val size = todayReportModels.size
        // Example: types [1, 2, 5] give index 1, which becomes 2, so the cards land between 2 and
        // 5. With no type 2, the cards are appended.
        var index = indexOfItemType(todayReportModels, 2)
        if (index != -1 && index < todayReportModels.size) {
            index++
        } else {
            index = todayReportModels.size
        }
        // A null result adds nothing.
        result?.also { result ->
            result.todayAdvice?.also { todayAdvice ->
                if (todayAdvice.list.size > 0) {
                    // Each inserted card is stamped with betweenDays.
                    todayAdvice.days = betweenDays
                    todayReportModels.add(index, todayAdvice)
                    // Advancing index keeps the order today, sex, LH.
                    index++
                }
            }
            result.sexAdvice?.also { sexAdvice ->
                sexAdvice.days = betweenDays
                todayReportModels.add(index, sexAdvice)
                index++
            }
            result.lhTestAdvice?.also { lhTestAdvice ->
                lhTestAdvice.days = betweenDays
                todayReportModels.add(index, lhTestAdvice)
            }
        }
    }

    /**
     *  缓存状态
     */
    fun buildAdviceResult(todayReportModels: ArrayList<MultiItemEntity>): IntlSyberoReportEvent? {
        // Slots stay unset unless a matching card is found.
        val result = IntlSyberoReportEvent(null, -1L)
        val size = todayReportModels.size
        val todayAdviceIndex = indexOfItemType(todayReportModels, 71)
        // Type 72 is also the base advice type, so the is-check below keeps only sex-advice
        // instances.
        val sexAdviceIndex = indexOfItemType(todayReportModels, 72)
        val lhTestAdviceIndex = indexOfItemType(todayReportModels, 73)
        if (todayAdviceIndex != -1 && todayAdviceIndex < size) {
            val todayAdviceItem = todayReportModels[todayAdviceIndex]
            if (todayAdviceItem is IntlReportTodayAdviceData) {
                result.todayAdvice = todayAdviceItem
            }
        }
        if (sexAdviceIndex != -1 && sexAdviceIndex < size) {
            val sexAdviceItem = todayReportModels[sexAdviceIndex]
            if (sexAdviceItem is IntlSyberoReportSexAdviceData) {
                result.sexAdvice = sexAdviceItem
            }
        }
        if (lhTestAdviceIndex != -1 && lhTestAdviceIndex < size) {
            val lhTestAdviceItem = todayReportModels[lhTestAdviceIndex]
            if (lhTestAdviceItem is IntlSyberoReportLHTestAdviceData) {
                result.lhTestAdvice = lhTestAdviceItem
            }
        }
        return result
    }

    /**
     * 更新 加载中
     */
    fun updateLoadingTask(todayReportModels: ArrayList<MultiItemEntity>, isOutPeriodCircle: Boolean) {
        // Runs only when the cycle mode is 2 and the flower A/B test is on; otherwise the list is
        // untouched.
        if (isSyberoEnabled() && SyberoFlowerAbTest.isFlowerSyberoEnabled()){
            var nowCycleItem = false
            // Removing through the iterator avoids ConcurrentModificationException. It also drops
            // any earlier loading card, so repeated calls do not stack placeholders.
            todayReportModels.iterator().let { iterator ->
                while (iterator.hasNext()) {
                    val value = iterator.next()
                    if (value is IntlReportTaskData) {
                        iterator.remove()
                    }
                }
            }
            // If the first type-1 item is not a cycle message model, syberoInfo is left alone and
            // the placeholder is still appended.
            when (val item = findItemByType(todayReportModels, 1)) {
                is TodayReportNowCycleMessageModel -> {
                    // If the period is late and not out of the cycle, syberoInfo is cleared and no
                    // loading card is added. Otherwise the item is marked "LOADING".
                    if (item.isPeriodLater && !isOutPeriodCircle) {
                        nowCycleItem = true
                    }
                    if (nowCycleItem) {
                        item.syberoInfo = ""
                    } else {
                        item.syberoInfo = "LOADING"
                    }
                }
            }
            // The loading placeholder always goes at the end of the list.
            if (!nowCycleItem) {
                val taskData = IntlReportTaskData()
                taskData.isLoadingView = true
                todayReportModels.add(taskData)
            }
        }
    }

    fun isSyberoEnabled(): Boolean {
        // True only when the cycle manager's mode equals 2.
        return CalendarController2.getInstance().cycleManager.mode == 2
    }
}
