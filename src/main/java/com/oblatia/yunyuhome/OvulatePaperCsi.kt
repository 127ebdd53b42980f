/*
 * Ovulation paper feature: accepts paper records, validates shoot times, names its activity.
 */
package com.oblatia.yunyuhome

import android.app.Activity

import com.oblatia.pregnancy.data.OvulatePaperDO

interface OvulatePaperCsi {
    fun getActivityClass(): Class<out Activity>
    fun setPapers(ovulatePaperDOList: List<OvulatePaperDO?>?)
    fun isShootTimeValid(shootTime: Long): Boolean
}
