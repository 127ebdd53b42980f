/*
 * A feed-content row for a multi-type list, where the fixed item type 4 tells the adapter which
 * layout to use.
 */
package com.oblatia.yunyu.weekchange.model

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
class BabyWeekFeedModel : BabyWeekListBaseModel(), MultiItemEntity {

    var content: BabyWeekFeedContentModel? = null

    override fun getItemType(): Int {
        return 4
    }
}
