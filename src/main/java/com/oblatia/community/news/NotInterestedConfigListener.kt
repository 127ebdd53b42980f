package com.oblatia.community.news

import com.oblatia.community.model.NotInterestedConfigModel

/**
 * 配置选项被选择回调
 */
interface NotInterestedConfigListener {
    //配置被选中
    fun onNotInterestedSelected(data: NotInterestedConfigModel, pos: Int)
}
