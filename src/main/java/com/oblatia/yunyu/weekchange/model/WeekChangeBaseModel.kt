/*
 * The serializable, multi-item base for weekly change rows. Its item type comes from the type
 * field, but every subclass shown overrides it with a constant.
 */
package com.oblatia.yunyu.weekchange.model

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

@Keep
open class WeekChangeBaseModel : MultiItemEntity, Serializable {
    var mod_name: String? = null
    var mod_icon: String? = null
    var type: Int = 0
    var week: Int = 0
    var day = -1

    override fun getItemType(): Int {
        return type
    }

}
