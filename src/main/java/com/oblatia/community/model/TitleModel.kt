/*
 * Holds one title or tab entry: id, name, two icon ids, an image URL, a display type taken from
 * the three constants below, and a red-point flag.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class TitleModel(var id : Int = 1,var name: String = "",var normalIcon: Int = -1,var selectIcon: Int = -1,var imageUrl : String = "",var type : Int = TYPE_NORMAL,var isShowRedPoint: Boolean = false) : Serializable {
    companion object{
        // 普通类型
        const val TYPE_NORMAL = 1

        // 图标
        const val TYPE_ICON = 2

        // 图片
        const val TYPE_IMAGE = 3
    }
}
