/*
 * A day count paired with content text, zero and empty by default.
 */
package com.velmefen.seeyou.ui.activity.period.model

import androidx.annotation.Keep

import java.io.Serializable

@Keep
open class PostpartumChangeItemModel : Serializable {
    //距离生产的天数
    var ch_days:Int = 0
    var content:String = ""
}
