/*
 * Holds the baby and the four baby_* query values for one baby home request, and derives the cache
 * key from them; fromBaby builds these values from the baby's birthday.
 */
package com.oblatia.yunyu.home.baby

import androidx.annotation.WorkerThread
import com.quavolix.calendar.model.BabyModel
import com.oblatia.yunyu.babyweek.dratevio.manager.MotherHttpRequestParam
import com.oblatia.yunyu.babyweek.dratevio.manager.MotherParamFactory
import com.oblatia.yunyu.home.framework.RequestParams2
import java.util.Calendar

class BabyHomeRequestParams(
    var baby: BabyModel,
    /** 请求参数 baby_days */
    var parentingInfo: String?,
    /** 请求参数 baby_month */
    var monthOfYear: String?,
    /** 请求参数 baby_year */
    var parentingYear: String?,
    /** 请求参数 baby_day */
    var dayOfMonth: String?,
) : RequestParams2() {

    companion object Factory {

        @WorkerThread
        fun fromBaby(baby: BabyModel): BabyHomeRequestParams {
            val weekParams: MotherHttpRequestParam
            // A birthday of zero or below falls back to today's params; otherwise the birthday in
            // millis sets a Calendar that the params are built from.
            if (baby.birthday <= 0) {
                weekParams = MotherParamFactory.createTodayParams()
            } else {
                val date =
                    Calendar.getInstance().clone() as Calendar
                date.timeInMillis = baby.birthday
                weekParams = MotherParamFactory.createParams(date)
            }
            return BabyHomeRequestParams(
                baby,
                weekParams.parenting_info,
                weekParams.month_of_year,
                weekParams.parenting_year,
                weekParams.day_of_month
            )
        }
    }


    val cacheKey: String

    init {
        // Computed once at construction, so later changes to the var fields do not change it;
        // nulls print as 'null', so '30', null, '1' and '4' give '30_null_1_4'.
        cacheKey = parentingInfo + "_" + monthOfYear + "_" + parentingYear + "_" + dayOfMonth
    }

    override fun toString(): String {
        return "parenting_info=" + parentingInfo +
                ", month_of_year=" + monthOfYear +
                ", parenting_year=" + parentingYear +
                ", day_of_month=" + dayOfMonth +
                ", " + super.toString()
    }
}
