/*
 * Builds AgeSpan values for one birthday, either from a day offset or up to a target timestamp.
 */
package com.oblatia.yunyu.home.utils

/**
 * 计算岁数
 */
class AgeCalculator(val birthday: Long) {
    /**
     * 获取一年中的天数, 判断年份闰平年:
     * 取364/365/366天中首个满1岁的天数, 再加1
     */
    val yearLength by lazy {
        // The first offset that reaches one full year wins, and that offset plus one is returned;
        // if none does, the result is 365.
        var res: Int? = null
        for (i in (364..366)) {
            if (AgeSpan(birthday, i).years == 1) {
                res = i
                break
            }
        }
        (res ?: 364) + 1
    }

    fun spanAfterDays(diff: Int) = AgeSpan(birthday, diff)
    fun spanUntil(date: Long) = AgeSpan(birthday, date)
}
