/*
 * Holds the string keys and event names used when feed analytics data is put into log maps. The
 * keys sit in a companion object, so callers reach them as FeedsLogKeys.NAME without an instance.
 */
package community.feed.log

/**
 * The class declares no instance members, so creating an instance gives access to nothing.
 */
class FeedsLogKeys {
    companion object {
        /**
         * Because these are const vals, the strings are inlined at each use site at compile time
         * and can serve as when branches or annotation arguments.
         */
        const val BABY_ID = "baby_id"
        const val SUB_CHANNEL_ID = "sub_channel_id"
        const val IS_CACHE = "isCache"
        const val BI_NEWFEEDS_VIEW = "bi_newfeeds_view"
        const val BI_FEEDS_VIEW = "bi_feeds_view"
        const val BI_REFRESH = "bi_refresh"
        const val EVENT = "event"
        const val PUBLIC_TYPE = "public_type"
        const val PUBLIC_INFO = "public_info"
        const val IS_AD = "is_ad"
        const val NEWS_TYPE = "news_type"
        const val PAGE_TIME = "page_time"
        const val EVENT_TIME = "event_time"
        /**
         * Unlike the other constants, this one is a log tag and not a map key or event name.
         */
        const val FEEDS_LOG_TAG: String = "===ccm_feeds_log====" // feeds log tag
        const val ACTION: String = "action" // 事件行为动作
        const val IS_FIRST_EXPOSURE: String = "is_first_exposure" //是否第一次曝光
        const val REFRESH_ID: String = "refresh_id" // 刷新id
        const val REFRESH_TYPE: String = "refresh_type" // 刷新类型
        const val ENTRANCE: String = "entrance" // 页面位置来源
        const val POSITION: String = "position" // 页面位置
        const val CHANNEL_ID: String = "channel_id" // 社区频道id
        const val FLOOR: String = "floor" // 标识feed流中帖子序列
        const val CLICK_POS_FEEDSCARD: String = "clickpos_feedscard" // 点击在帖子卡片中的位置
        const val INDEX: String = "index" //帖子的下标
        const val INFO_TYPE: String = "info_type" // 帖子类型
        const val INFO_ID: String = "info_id" // feed流中下发帖子id
        const val FUID: String = "fuid" // 上游id
        const val COMMENT_ID: String = "comment_id" // 评论id
        const val TOPICAL_ID: String = "topical_id"
        const val CARD_TYPE: String = "card_type" // 帖子类型
        const val STRATEGY_ID = "strategy_id"
        const val CARD_ID: String = "card_id"
        const val JUMP_TYPE: String = "jump_type" // 跳转页面
        const val AL_SOURCE: String = "al_source" //算法来源
        const val ALGORITHM: String = "algorithm" //算法模型
        const val AD_ARTICLE_TYPE: String = "ad_article_type"
        const val REDIRECT_URL: String = "redirect_url"
        const val REQUEST_ID: String = "request_id"
        const val RELEASE_TIME: String = "release_time"
    }
}
