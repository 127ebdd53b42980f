/*
 * Computes summary figures for a list of cycle-length records, all as stateless functions in the
 * companion object. sortByPeriodCycle orders records by periodCycle in place, and
 * getMedianPeriodCycle reads the middle of that ordered list, so the sort has to run first.
 * countOutliers then counts records outside a band around that median. getPeriodStartSummary turns
 * the day gap between a predicted start and an actual start into localized text, and
 * sortSymptomsByStage returns a new list ordered by stage.
 */
package com.quavolix.calendar.summary.controller

import android.content.Context
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthSummarySymptomSubModel
import com.quavolix.calendar.summary.model.PeriodCycleChartSummaryModel
import com.quavolix.calendar.summary.model.PeriodStartSummaryModel
import com.quavolix.calendar.util.CalendarHelper
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import kotlin.comparisons.compareValues

/**
 * 周期汇总助手工具类
 *
 * 负责计算和处理生理周期相关的汇总数据
 *
 * 包含方法：
 * 1. getMedianPeriodCycle() - 计算生理周期中位数
 * 2. countOutliers() - 计算生理周期异常值个数
 * 3. getPeriodStartSummary() - 获取月经开始时间汇总
 * 4. sortSymptomsByStage() - 按阶段排序症状
 * 5. sortByPeriodCycle() - 按周期快速排序
 */
class CycleSummaryHelper {

    companion object {
        // MARK: - 周期相关计算方法

        /**
         * 获取生理周期中位数
         *
         * 业务逻辑：
         * 1. 检查周期数据是否为空
         * 2. 根据奇偶数个数计算中位数：
         *    - 奇数个：取中间值
         *    - 偶数个：取中间两个值的平均值
         * 3. 数据为空或计算失败返回-1
         *
         * 参数：
         * - periodCycles：生理周期数据列表（已排序）
         *
         * 返回值：
         * - int：生理周期中位数
         */
        fun getMedianPeriodCycle(periodCycles:List<PeriodCycleChartSummaryModel>?):Int{
            // -1 is what comes back for a null or empty list, and also when an exception is caught
            // before median is assigned.
            var median = -1
            if(periodCycles == null || periodCycles.isEmpty()){
                return median
            }
            try {
                // For an even count the median is the integer mean of the two middle values: size
                // 4 gives index 2, and values 28 and 31 at positions 1 and 2 give (28+31)/2 = 29,
                // with the fraction dropped.
                if(periodCycles.size % 2 == 0){
                    val index = periodCycles.size / 2
                    val value1 = periodCycles[index].periodCycle
                    val value2 = periodCycles[index - 1].periodCycle
                    median = (value1 + value2) / 2
                }else{
                    // For an odd count, size 5 gives index 2, the exact middle element of the
                    // ordered list.
                    median = periodCycles[ periodCycles.size/2].periodCycle
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return median
        }

        /**
         * 计算生理周期异常值个数
         *
         * 业务逻辑：
         * 1. 在中位数±index范围内的周期为正常，范围外为异常
         * 2. 统计异常周期的个数
         *
         * 参数：
         * - periodCycles：生理周期数据列表
         * - index：正常范围的中位数偏差值
         * - median：中位数
         *
         * 返回值：
         * - int：异常值个数
         */
        fun countOutliers(
            periodCycles:List<PeriodCycleChartSummaryModel>?,
            index: Int,
            median: Int
        ):Int{
            // A null or empty list counts zero outliers.
            var outliers = 0
            if(periodCycles == null || periodCycles.isEmpty()){
                return outliers
            }
            try {
                for(model in periodCycles){
                    val value = model.periodCycle
                    // Both bounds are inclusive: with median 28 and index 3, cycles 25 through 31
                    // are normal, while 24 or 32 each add one.
                    if( (value > (median + index)) || (value < (median - index)) ){
                        outliers += 1
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return outliers
        }

        /**
         * 获取月经开始时间汇总
         *
         * 业务逻辑：
         * 1. 计算预测开始时间与实际开始时间的天数差
         * 2. 根据差值选择不同的文案：
         *    - 0天：准时
         *    - >0天：延迟
         *    - <0天：提前
         *
         * 参数：
         * - context：上下文
         * - periodStartSummaryModel：月经开始汇总数据
         *
         * 返回值：
         * - String：月经开始时间汇总文案
         */
        fun getPeriodStartSummary(context: Context, periodStartSummaryModel: PeriodStartSummaryModel):String{
            // The sign of this day count picks the text: zero gives the on-time string, a positive
            // value fills the delay format, and a negative value fills the advance format.
            val diffDay = CalendarHelper.daysBetween(
                periodStartSummaryModel.calculatePeriodStartCalendar,
                periodStartSummaryModel.realPeriodStartCalendar
            )
            return if(diffDay == 0){
                DynamicLangController.getPluginString(R.string.abstract_yima_on_time)
            }else if(diffDay > 0){
                String.format(DynamicLangController.getPluginString(R.string.abstract_yima_delay),
                    diffDay)
            }else{
                // diffDay goes into the advance format unchanged, so it is still negative here.
                String.format(DynamicLangController.getPluginString(R.string.abstract_yima_advance),
                    diffDay)
            }
        }

        // MARK: - 排序相关方法

        /**
         * 快速排序生理周期数据
         *
         * 按生理周期长度从小到大排序
         *
         * 参数：
         * - num：生理周期数据列表（会被修改）
         * - left：开始索引
         * - right：结束索引
         */
        fun sortByPeriodCycle(num:MutableList<PeriodCycleChartSummaryModel>, left: Int, right: Int){
            // A range of zero or one element is already ordered and ends the recursion.
            if( left >= right) return
            try {
                // The first element is the pivot, and its slot is refilled once the partition
                // finishes.
                val pivot = num[left]
                var start = left
                var end = right
                while (start < end){
                    // The right scan runs before the left one, so the scans meet on an element no
                    // greater than the pivot, which can then move to left. Example: [28,30,25] has
                    // pivot 28; end stops at 25, start stops at 30, and they swap to give
                    // [28,25,30]; the scans meet at index 1, giving [25,28,30].
                    while ( (num[end].periodCycle >= pivot.periodCycle) && (start < end)){
                        end--
                    }
                    while ( (num[start].periodCycle <= pivot.periodCycle) && (start < end)){
                        start++
                    }
                    if( start < end ){
                        val tempModel = num[start]
                        num[start] = num[end]
                        num[end] = tempModel
                    }
                }
                // The pivot swaps into the meeting point, which is its final position, and each
                // half is then sorted without it.
                num[left] = num[start]
                num[start] = pivot
                sortByPeriodCycle(num, left, start - 1)
                sortByPeriodCycle(num, start + 1, right)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 按阶段排序症状
         *
         * 按症状阶段从小到大排序
         *
         * 参数：
         * - summarySymptomSubModels：症状列表
         *
         * 返回值：
         * - List<BigDataHealthSummarySymptomSubModel>：排序后的症状列表
         */
        fun sortSymptomsByStage(
            summarySymptomSubModels: List<BigDataHealthSummarySymptomSubModel>
        ):List<BigDataHealthSummarySymptomSubModel>{
            // sortedWith returns a new list and leaves the input as it was; the sort is stable, so
            // symptoms with the same stage keep their relative order.
            val list = summarySymptomSubModels.sortedWith(SymptomStageComparator())
            return list
        }

        /**
         * Orders symptoms in ascending stage order through compareValues.
         */
        private class SymptomStageComparator: java.util.Comparator<BigDataHealthSummarySymptomSubModel> {
            override fun compare(
                o1: BigDataHealthSummarySymptomSubModel,
                o2: BigDataHealthSummarySymptomSubModel
            ): Int {
                return compareValues(o1.stage, o2.stage)
            }
        }
    }
}
