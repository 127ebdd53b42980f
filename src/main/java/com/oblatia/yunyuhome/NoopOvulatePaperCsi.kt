/*
 * OvulatePaperCsi fallback that ignores incoming papers and opens DebugActivity.
 */
package com.oblatia.yunyuhome

import android.app.Activity

import com.oblatia.pregnancy.data.OvulatePaperDO

object NoopOvulatePaperCsi : OvulatePaperCsi {
    override fun getActivityClass(): Class<out Activity> {
        return DebugActivity::class.java
    }

    override fun setPapers(ovulatePaperDOList: List<OvulatePaperDO?>?) {
    }

    /**
     * Every shoot time is reported invalid, whatever its value.
     */
    override fun isShootTimeValid(shootTime: Long): Boolean {
        return false
    }
}
