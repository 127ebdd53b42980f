/*
 * A text-content row for a multi-type list, where the fixed item type 3 tells the adapter which
 * layout to use.
 */
package com.oblatia.yunyu.weekchange.model

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
class BabyWeekTextModel : BabyWeekListBaseModel(), MultiItemEntity {

    var content: BabyWeekTextContentModel? = null

    override fun getItemType(): Int {
        return 3
    }
}
