/*
 * Today forecast module that only overrides the item type of HomeModulModel, setting it to 73.
 */
package com.velmefen.seeyou.ui.activity.period.model

import com.oblatia.minimal.model.HomeModulModel

/**
 * 首页 - 今日预测数据
 */
class HomeIntlTodayForecastData : HomeModulModel() {
    override fun getItemType(): Int {
        return 73
    }
}
