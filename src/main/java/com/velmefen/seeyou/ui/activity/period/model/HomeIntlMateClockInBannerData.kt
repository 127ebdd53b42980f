/*
 * Holds no fields; reports item type 75 and takes its sort value from BaseHomeToolsModel.
 */
package com.velmefen.seeyou.ui.activity.period.model

import com.velmefen.seeyou.model.SortableModel

/**
 * 首页 - 伴侣打卡Banner
 */
class HomeIntlMateClockInBannerData : BaseHomeToolsModel(), SortableModel {
    override fun getItemType(): Int {
        return 75
    }
}
