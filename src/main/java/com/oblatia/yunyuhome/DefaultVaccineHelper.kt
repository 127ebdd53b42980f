/*
 * Fallback vaccine helper that loads no list, opens no detail page and finds no user.
 */
package com.oblatia.yunyuhome

import android.content.Context
import com.oblatia.pregnancy.data.VaccineDO
import com.oblatia.pregnancy.data.VaccineUserDO
import java.util.Calendar
import callback.ResultCallback

internal object DefaultVaccineHelper : VaccineHelper {

    /**
     * The callback is never invoked, so a caller waiting on it receives neither a result nor an
     * error.
     */
    override fun loadVaccineList(context: Context?, commomCallBack: ResultCallback?) { }

    override fun openVaccineDetail(context: Context?, vaccineDO: VaccineDO?) { }

    /**
     * Returns null for every birthday, date and user id, so callers must handle an absent user.
     */
    override fun findVaccineUser(babyBirthday: Calendar?, date: Long, userId: Long): VaccineUserDO? {
        return null
    }
}
