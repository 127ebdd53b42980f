/*
 * Supplies baby data to BabyInfoProvider callers. Birthday, nickname and age come from the
 * selected baby held by YunyuHomeCsiManager's context, and gender comes from HomeBaseToMainStub
 * through ProtocolInterpreter. The two age methods log any exception and return 0 instead of
 * throwing.
 */
package com.oblatia.yunyu.babyweek.dratevio.manager

import android.text.format.DateFormat
import baby.profile.BabyInfoProvider
import com.oblatia.app.common.util.CalendarUtil
import com.oblatia.yunyuhome.YunyuHomeCsiManager
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.sdk.core.Logger2
import com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub
import com.oblatia.yunyu.babyweek.dratevio.utils.BabyDateUtils
import java.util.Calendar

/**
 * 用来获取宝宝数据的实现
 */
class BabyWeekDataProvider : BabyInfoProvider {
    /**
     * Returns the baby's age in months from BabyDateUtils. It returns 0 if reading the birthday or
     * computing the age throws.
     */
    override fun getChildCount(): Int {
        return try {
            BabyDateUtils.getBabyAgeInMonths(YunyuHomeCsiManager.getContext().babyBirthday)
        } catch (e: Exception) {
            Logger2.errorWithCause("getBabyMonth", "Fail to getBabyDays", e)
            0
        }
    }

    override fun getBirthDate(): Calendar {
        return YunyuHomeCsiManager.getContext().babyBirthday
    }

    override fun getBabyName(): String {
        val babyModel = YunyuHomeCsiManager.getContext().selectBabyModel
        // Falls back to the default name when no baby model is selected or its nickname is null.
        return babyModel?.nickname ?: "宝宝"
    }

    override fun getBabyIndex(): Int {
        return try {
            // The birthday is turned into a y/M/d date string because CalendarUtil.getDaysFromDate
            // takes text. Its Long result is narrowed to Int.
            val seconds = DateFormat.format("yyyy/M/d", YunyuHomeCsiManager.getContext().babyBirthday).toString()
            CalendarUtil.getDaysFromDate(seconds).toInt()
        } catch (e: Exception) {
            Logger2.errorWithCause("getBabyDays", "Fail to getBabyDays", e)
            0
        }
    }

    override fun getBabyGender(): Int {
        // The gender value is passed through as is, with no fallback if the call fails.
        return ProtocolInterpreter.getDefault().create(HomeBaseToMainStub::class.java).getBabyGender()
    }
}
