package com.oblatia.community.ui.message

import com.oblatia.community.news.FeedListCallback

/**
 * 消息中心信息流(粉丝、评论、点赞收藏)
 */
interface MessageFeedsHost : FeedListCallback, ScrollOffsetProvider{
}
