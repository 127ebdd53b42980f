/*
 * Common base for the cycle-analysis list items: each subclass reports one of the type constants
 * below from getItemType, which the MultiItemEntity adapter uses to pick a layout, and every item
 * carries the cycle model it describes plus shared display flags.
 */
package com.quavolix.calendar.ovulation_analyze.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel
import java.io.Serializable
import java.util.Calendar

/**
 * 备孕周期分析
 */
open abstract class BaseOvulationAnalyzeDetailModel(endModel: PeriodCycleOutsidePregnancyModel?) : MultiItemEntity, Serializable {
    /**
     * Captured once, when the item is constructed.
     */
    var todayCalendar: Calendar = Calendar.getInstance()
    var periodCycleOutsidePregnancyModel: PeriodCycleOutsidePregnancyModel? = null
    var sort: Int = 10000
    var isDemoData = false //是否是虚拟数据
    var hasFemaleHealthGolden = false //体质金表是否显示

    init {
        this.periodCycleOutsidePregnancyModel = endModel
    }

    companion object {
        const val HEALTH_GOLDEN_TYPE = 1 //体质金表
        const val LOVE_TYPE = 2 //同房分析
        const val PAPER_TYPE = 3 //检测试纸
        const val LEU_TYPE = 4 //白带分析
        const val FOLLICLE_TYPE = 5 //卵泡检测
        const val TEMPTURE_TYPE = 6 //体温分析
    }
}
