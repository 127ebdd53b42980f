/*
 * Antenatal care tool contract: looks up a user's record for a date and expected due date, syncs
 * data (optionally fetching remote data first), and names the activity to open.
 */
package com.oblatia.yunyuhome

import android.app.Activity
import android.content.Context

import com.oblatia.pregnancy.data.AntenatalCareUserDataDO

import java.util.Calendar

interface AntenatalCareCsi {
    fun getUserData(yuChanQi: Calendar?, date: Long, userId: Long): AntenatalCareUserDataDO?
    fun syncData(context: Context?, needGetRemoteData: Boolean)
    fun getActivityClass(): Class<out Activity>
}
