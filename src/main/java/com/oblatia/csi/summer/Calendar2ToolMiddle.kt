/*
 * Declares calendar-side hooks with inert defaults: getOvulatePagerListJson returns null and the
 * other five methods do nothing, so implementers override only the calls they support.
 */
package com.oblatia.csi.summer

import android.content.Context
import com.quavolix.calendar.model.BabyModel

interface Calendar2ToolMiddle {
    fun getOvulatePagerListJson(startTime: Long, endTime: Long): String? {
        return null
    }

    fun goTipsDetailsActivity(context: Context?, json: String?, source: String?, title: String?) {

    }

    fun exposureTools(dataModelUrl: String?) {

    }

    fun updateUpgradeBabyId(babyModel: BabyModel?) {

    }

    fun bindBabyId(babyModel: BabyModel?) {

    }

    fun bindBabyVirtualid(babyModel: BabyModel?) {

    }
}
