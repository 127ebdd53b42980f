package com.oblatia.community.news

import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.NotInterestedConfigModel

/**
 * <strong> 列表回调事件 </strong>
 */
interface FeedActionListener {
    //撤回点击事件
    fun onRevokeClick(position: Int, t: CommunityFeedModel) {
    }

    //不感兴趣 点击事件
    fun onNoInterestedContentClick(
        position: Int,
        t: CommunityFeedModel,
        configModel: NotInterestedConfigModel?,
        contentPos: Int
    ) {
    }
}
