/*
 * Serializable settings for one dislike panel: the source page, the close action, the panel style,
 * the feedback labels to show and the item's id and type, together with the known page and style
 * constants.
 */
package com.oblatia.period.base.dislike

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 负反馈Config
 */
@Keep
class DislikeConfig : Serializable {

    //来源页面，可通过此字段过滤出对应页面
    var pageFrom = pageFromCommunityFeeds
    //负反馈关闭后具体行为，用于详细区分具体数据以做特定逻辑
    var pageAction = ""
    //负反馈样式：pageStyleDefault或者pageStyleCustomCard
    var pageStyle = pageStyleDefault

    /**
     * Its content list supplies the selectable text options that TextStyleHelper shows.
     */
    var fb_labels = DislikeLabels()
    var tag = ""

    var recomm_type = 0

    var item_id = 0

    companion object : Serializable {
        //社区信息流
        const val pageFromCommunityFeeds = "CommunityFeeds"
        //社区话题信息流
        const val pageFromTopicDetail = "TopicDetail"
        //社区圈子信息流
        const val pageFromTtCircleFeeds = "TtCircleFeeds"
        //新闻详情页
        const val pageFromNewsDetail = "NewsDetail"

        //使用默认样式
        const val pageStyleDefault = "Default"

        //卡片样式
        const val pageStyleCustomCard = "CustomCard"
    }
}
