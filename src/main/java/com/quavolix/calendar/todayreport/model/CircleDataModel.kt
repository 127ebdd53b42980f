/*
 * Holds one cycle snapshot as mutable fields that start at zero, empty strings or false, so a
 * caller fills them in after construction. The companion keeps fixed ring dimensions that are
 * shared by every instance.
 */
package com.quavolix.calendar.todayreport.model

/**
 * Description :经期
 */
class CircleDataModel {
    var cycleDay = 0
    var progress = 0f
    var periodDays = 0
    var ovulationDay = 0
    var startDate = ""
    var endDate = ""
    var cycleLength = 0
    var menstrualDays = 0
    var lutealDays = 0
    var predictionDays = 0
    var stale = false

    /**
     * The constants are private, so code outside this class can read them only through the getter
     * functions.
     */
    companion object {
        private const val strokeWidth = 12 //圆环宽度
        private const val ringSize = 156 //圆环大小
        private const val padding = 12//圆环外边距
        private const val innerRadius = 84
        private const val outerRadius = 108

        fun getStrokeWidth(): Int {
            return strokeWidth
        }

        fun getRingSize(): Int {
            return ringSize
        }

        fun getPadding(): Int {
            return padding
        }

        fun getInnerRadius(): Int {
            return innerRadius
        }

        fun getOuterRadius(): Int {
            return outerRadius
        }
    }
}
