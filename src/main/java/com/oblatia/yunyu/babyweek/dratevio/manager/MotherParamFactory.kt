/*
 * Builds MotherHttpRequestParam for one day of a baby's life. It sets a 1-based day number and the
 * age split into years, months and days, rounding up to a whole month or year when the next day
 * reaches it. Each build also saves the day number and the matching date string in shared static
 * fields. createTodayParams and createParamsForDay pass in the current baby's birthday.
 */
package com.oblatia.yunyu.babyweek.dratevio.manager

import com.oblatia.yunyuhome.YunyuHomeCsiManager
import com.oblatia.framework.util.DateUtils
import pregnancy.PregnancyUtil
import java.util.Calendar

class MotherParamFactory {
    companion object {
        /**
         * Shared by all callers and overwritten on every buildParams call.
         */
        @JvmField
        var lastParentingInfo: String = "0"     // 最近一次使用的的宝宝日

        @JvmField
        var lastBabyDate: String = ""       // 最近一次使用的的宝宝日期

        /**
         * @param paramBirthday 为空时使用当前宝宝的生日
         * @param addDay 用来标记加天之后的日期
         */
        @JvmStatic
        fun createParams(paramBirthday: Calendar?, addDay: Int = 0): MotherHttpRequestParam {
            return buildParams(paramBirthday, addDay)
        }

        /**
         * @param paramBirthday 为空时使用当前宝宝的生日
         * @param addDay 用来标记加天之后的日期
         * @param paramParentingDay 出生后的第几天（从 0 开始），小于 0 时按今天计算
         */
        @JvmStatic
        fun buildParams(paramBirthday: Calendar?, addDay: Int = 0, paramParentingDay: Int = -1): MotherHttpRequestParam {
            val httpRequestParams = MotherHttpRequestParam()
            val birthday = paramBirthday ?: BabyWeekManager.getBabyBirthday()
            // add changes the Calendar itself, so the birthday passed in or fetched is shifted by
            // addDay.
            birthday.add(Calendar.DAY_OF_YEAR, addDay)
            // The +1 makes the birthday day 1. For example, if daysBetween returns 10,
            // parentingDay is 11, and an explicit paramParentingDay of 0 gives day 1.
            val parentingDay = (if (paramParentingDay < 0) DateUtils.daysBetween(birthday, Calendar.getInstance()) else paramParentingDay) + 1
            // Cloning keeps birthday unchanged as the base for the year, month and day
            // differences.
            val currentDay = birthday.clone() as Calendar
            // currentDay becomes the target date, which is birthday plus (parentingDay - 1) days.
            currentDay.add(Calendar.DAY_OF_YEAR, parentingDay - 1)
            val ymd = PregnancyUtil.diffYearMonthDay(currentDay, birthday)
            // The difference for the next day is used to detect a month or year boundary.
            currentDay.add(Calendar.DAY_OF_YEAR, 1)
            val tomorrow = PregnancyUtil.diffYearMonthDay(currentDay, birthday)
            // 第二天正好满月或满年时，当天就按整月、整年计算
            if (ymd[1] + 1 == tomorrow[1] && tomorrow[2] == 1) {
                ymd[1] = ymd[1] + 1
                ymd[2] = 0
            }
            // Example: if ymd is [0,11,30] and tomorrow is [1,0,1], ymd becomes [1,0,0].
            if (ymd[0] + 1 == tomorrow[0] && tomorrow[1] == 0 && tomorrow[2] == 1) {
                ymd[0] = ymd[0] + 1
                ymd[1] = 0
                ymd[2] = 0
            }
            httpRequestParams.parenting_info = parentingDay.toString()
            httpRequestParams.parenting_year = ymd[0].toString()
            httpRequestParams.month_of_year = ymd[1].toString()
            httpRequestParams.day_of_month = ymd[2].toString()
            // From three years old, the day number is always recomputed from today and ignores
            // paramParentingDay.
            if (ymd[0] >= 3) {
                httpRequestParams.parenting_info = (DateUtils.daysBetween(birthday, Calendar.getInstance()) + 1).toString()
            }
            lastParentingInfo = httpRequestParams.parenting_info
            try {
                // The day number is turned back into a 0-based offset. If parsing or the context
                // call throws, lastBabyDate keeps its previous value.
                lastBabyDate = YunyuHomeCsiManager.getContext().getBabyDateStr(httpRequestParams.parenting_info.toInt() - 1, birthday)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return httpRequestParams
        }

        @JvmStatic
        fun createTodayParams(): MotherHttpRequestParam {
            return createParams(BabyWeekManager.getBabyBirthday())
        }

        @JvmStatic
        fun createParamsForDay(addDay: Int): MotherHttpRequestParam {
            return createParams(BabyWeekManager.getBabyBirthday(), addDay)
        }
    }
}
