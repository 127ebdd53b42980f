/*
 * One knowledge item whose type also picks a background color.
 */
package com.velmefen.seeyou.ui.activity.period.model

import androidx.annotation.Keep

import com.velmefen.seeyou.R

import java.io.Serializable

@Keep
open class IntlKnowledgeItemData :Serializable {

    var id:Int = 0
    var type:Int = 0
    var image:String = ""
    var title:String = ""
    var uri:String = ""

    val typeBgColor:Int
        get() {
            // Returns a color resource ID, not a color value; types 1 to 3 map to their own color,
            // and any other type, such as the default 0, falls back to color 1.
            return when (type) {
                1 -> R.color.subscribe_bg_color_1
                2 -> R.color.subscribe_bg_color_2
                3 -> R.color.subscribe_bg_color_3
                else -> R.color.subscribe_bg_color_1
            }
        }
}
