/*
 * Banner holding only a title, empty by default, reported as item type 72.
 */
package com.velmefen.seeyou.ui.activity.period.model

import com.velmefen.seeyou.model.SortableModel

/**
 * 首页 - 今日内容Banner
 */
class HomeIntlTodayBannerData(var title:String ="") : SortableModel {

    override fun getItemType(): Int {
        return 72
    }
    /**
     * Fixed at Int.MAX_VALUE, as for the premium card.
     */
    override fun getSort(): Int {
        return Int.MAX_VALUE
    }
}
