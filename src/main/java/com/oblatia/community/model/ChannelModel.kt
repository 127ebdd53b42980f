/*
 * Describes a channel with id, name and fixed, selected, invisible, ad and default flags; only the
 * constructor fields appear in toString, so ad and default fields are left out.
 */
package com.oblatia.community.model

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class ChannelModel(
    var id: Int = 0,
    var name: String = "",      // 名称
    var is_fixed: Boolean = false, // 是否固定不能移动
    var is_selected: Boolean = false,  // 是否选中
    var is_invisible: Boolean = false// 是否不可见
) : Serializable {
    var is_ad: Boolean = false// 是否广告频道
    var ad_content: String = ""
    var is_default: Boolean = false //是否为默认频道

    override fun toString(): String {
        return "ChannelModel(id=$id, name='$name', is_fixed=$is_fixed, is_selected=$is_selected, is_invisible=$is_invisible,)"
    }
}
