/*
 * Contract for vaccine features: loading a list and reporting it through a callback, opening one
 * vaccine's detail, and looking up a user record by birthday, date and user id, where the lookup
 * result may be null.
 */
package com.oblatia.yunyuhome

import android.content.Context
import com.oblatia.pregnancy.data.VaccineDO
import com.oblatia.pregnancy.data.VaccineUserDO
import java.util.Calendar
import callback.ResultCallback

interface VaccineHelper {

    fun loadVaccineList(
        context: Context?, commomCallBack: ResultCallback?
    )
    fun openVaccineDetail(context: Context?, vaccineDO: VaccineDO?)

    fun findVaccineUser(babyBirthday: Calendar?, date: Long, userId: Long): VaccineUserDO?
}
