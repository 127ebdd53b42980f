/*
 * Wraps the weekly height content as a list row whose item type is fixed at 2, which the
 * multi-type adapter uses to pick its view.
 */
package com.oblatia.yunyu.weekchange.model

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 本周身长体重
 */
@Keep
class BabyWeekHeightModel : BabyWeekListBaseModel(), MultiItemEntity {

    var content: BabyWeekHeightContentModel? = null

    override fun getItemType(): Int {
        return 2
    }
}
