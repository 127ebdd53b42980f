/*
 * The dad-section row of the weekly change list, with week details in a nested serializable
 * holder. Its item type is always 4, which overrides the inherited type field.
 */
package com.oblatia.yunyu.weekchange.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class MotherWeekChangeDadModel : WeekChangeBaseModel(){
    var week_info: WeekInfo? = WeekInfo()

    override fun getItemType(): Int {
        return 4
    }

    @Keep
    class WeekInfo : Serializable {
        var id: Int = 0
        var week: Int = 0
        var content: String? = null
        var uri: String? = null
        var uri_title: String? = null
    }
}
