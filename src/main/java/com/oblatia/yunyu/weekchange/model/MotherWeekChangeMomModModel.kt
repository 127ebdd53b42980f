/*
 * A flat mom-module row holding a title, text, a link with its title, and an icon, with its item
 * type fixed at 3.
 */
package com.oblatia.yunyu.weekchange.model

import androidx.annotation.Keep

@Keep
class MotherWeekChangeMomModModel : WeekChangeBaseModel() {
    var title: String? = null
    var content: String? = null
    var uri: String? = null
    var uri_title: String? = null
    var icon: String? = null

    override fun getItemType(): Int {
        return 3
    }
}
