/*
 * The fetus row of the weekly change list. It groups the week's text, the baby images and the
 * growth figures into three nested serializable holders, and each holder starts as an empty
 * instance rather than null. getItemType always returns 1, whatever the inherited type field
 * holds.
 */
package com.oblatia.yunyu.weekchange.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class MotherWeekChangeFetusModel : WeekChangeBaseModel() {

    var week_info: WeekInfo? = WeekInfo()
    var baby_img: BabyImg? = BabyImg()
    var growth_data: GrowthData? = GrowthData()

    override fun getItemType(): Int {
        return 1
    }

    @Keep
    class WeekInfo : Serializable {
        var id: Int = 0
        var week: Int = 0
        var content: String? = null
        var special_word: String? = null
        var show_day_info: String? = null
        var gif_url: String? = null
    }

    @Keep
    class BabyImg : Serializable {
        var baby_color_img: String? = null
        var baby_b_img: String? = null
        var baby_color_text: String? = null
        var baby_b_text: String? = null
        var mod_name: String? = null
    }

    @Keep
    class GrowthData : Serializable {
        /**
         * Starts as an empty list rather than null, so it can be read before any data is filled
         * in.
         */
        var growth_index: List<GrowthIndex>? = emptyList()
        var body_size_img: String? = null
        var body_size: String? = null
        var mod_name: String? = null
    }

    @Keep
    class GrowthIndex : Serializable {
        var item: String? = null
        var value: String? = null
        var unit: String? = null
    }
}
