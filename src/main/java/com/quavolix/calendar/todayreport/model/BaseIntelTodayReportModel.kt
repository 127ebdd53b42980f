/*
 * Serves as the base for today-report list items, which are Serializable and typed through
 * MultiItemEntity. The companion constants give the distinct item-type numbers 1 to 20. Instances
 * carry shared display state: month text, cache, demo and loading flags, and premium status.
 * getStage turns cycle data into a stage code. getMonthAndCycleDay joins monthStr with
 * reportHomeModel's width into a label.
 */
package com.quavolix.calendar.todayreport.model

import app.AppContextHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import java.io.Serializable

abstract class BaseIntelTodayReportModel : Serializable, MultiItemEntity {
    companion object {
        //当前周期信息
        const val NOW_CYCLE_MESSAGE_YPE = 1

        const val LOVE_RATE_TYPE = 2

        const val HORMONE_TYPE = 3

        //身体信号/调整建议
        const val SYMPTOM_TYPE = 4

        //身体信号/调理秘籍
        const val TIPS_TYPE = 5

        //改善任务
        const val DO_TASK_TYPE = 6

        const val DAY_DOWN_TYPE = 7

        //推迟
        const val DELAY_TYPE = 8

        //补充信息
        const val NULL_CYCLE_TYPE = 9

        //改善任务完善信息
        const val NULL_DO_TASK_TYPE = 10

        //身体信号完善信息
        const val NULL_SYMPTOM_TYPE = 11

        //情绪温度计
        const val MOOD_TYPE = 12

        //经期后期
        const val LATER_TYPE = 13

        //推荐商品数据
        const val COMMOD_RECOMMEND_TYPE = 14

        //测试+跳转
        const val TEST_TYPE = 15

        //情绪监测数据
        const val MOOD_MONITOR_TYPE = 16

        //v3图表
        const val TODAY_REPORT_V3_TYPE_CHART = 17

        //v3细胞日历日历
        const val TODAY_REPORT_V3_TYPE_CALENDAR_ITEM = 18

        const val TODAY_REPORT_V3_TYPE_GUIDANCE = 19

        //v3课程视频
        const val TODAY_REPORT_V3_TYPE_COURSE_VIDEO = 20
    }

    /**
     * These properties are open, so subclasses may override them.
     */
    open var reportHomeModel: ReportLayoutConfig? = null
    open var circleDataModel: CircleDataModel? = null
    open var isPeriodLater = false

    //月份
    var monthStr = ""

    var isCache = false

    var isNextPeriodStart = false

    var isOutPeriodCircle = false

    var isDemoData = false
    var periodState = ReportType2.unknown

    //是否购买了付费
    var premiumStatic = 2

    //是否是未知状态
    var isUnKnowStatus = false

    //是否显示loading
    var isShowLoading = false

    var lunarWeek = ""

    /**
     * This reads only its two parameters, not this object's fields. A cycleDay of 1 to 6 maps to a
     * fixed code, so 4 gives "21". A null model or any other value gives "-1". When
     * model.isOutPeriodCircle is set, "19" replaces whatever was chosen.
     */
    fun getStage(circleDataModel: CircleDataModel?, model: BaseIntelTodayReportModel): String {
        var mStage: String = when (circleDataModel?.cycleDay) {
            1 -> {
                "13"
            }

            2 -> {
                "20"
            }

            3 -> {
                "22"
            }

            4 -> {
                "21"
            }

            5 -> {
                "18"
            }

            6 -> {
                "17"
            }

            else -> {
                "-1"
            }
        }
        if (model.isOutPeriodCircle) {
            mStage = "19"
        }
        return mStage
    }

    fun getMonthAndCycleDay(): String {
        // Without reportHomeModel only the month text is shown; otherwise its width (the cycle day)
        // fills the home_cycle_day string after the month.
        val dateStr: String = if (null != reportHomeModel) {
            "$monthStr ${AppContextHolder.context.getString(R.string.home_cycle_day, reportHomeModel?.width)}"
        } else {
            monthStr
        }
        return dateStr
    }

    /**
     * Only premiumStatic values 1 and 4 count as bought, so the default 2 does not.
     */
    val isBuyPremium: Boolean
        get() = premiumStatic == 1 || premiumStatic == 4
}
