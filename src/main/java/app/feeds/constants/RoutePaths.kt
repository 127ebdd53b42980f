package app.feeds.constants

/**
 * 路由路径
 * 统一管理所有路由路径
 */
object RoutePaths {

    // ==================== 资讯详情 ====================
    /** 资讯详情页 */
    const val NEWS_DETAIL: String = "/news/detail"

    // ==================== Feeds 内容详情 ====================
    /** 内容详情页 */
    const val FEEDS_CONTENT_DETAIL: String = "/feeds/contentDetail"

    /** 不感兴趣详情页 */
    const val FEEDS_CONTENT_DETAIL_NOT_INTEREST: String = "/feeds/contentDetailNotInterest"

    // ==================== 举报 ====================
    /** 举报详情页 */
    const val REPORT_DETAIL: String = "/report/detail"

    // ==================== 社区操作 ====================
    /** 不感兴趣 */
    const val COMMUNITY_DISLIKE: String = "/community/dislike"

    /** 收藏 */
    const val GLOBAL_COLLECT: String = "/global/collect"

    /** 内容管理 */
    const val GLOBAL_CONTENT_MANAGER: String = "/global/content_manager"

    // ==================== 发布相关 ====================
    /** 草稿箱 */
    const val FEEDS_DRAFT: String = "/feeds/draft"

    /** 发布页 */
    const val FEEDS_PUBLISH: String = "/feeds/publish"

    // ==================== 用户主页 ====================
    /** 用户主页 */
    const val FEEDS_USER_HOME: String = "/feeds/userHome"

    /** 关注/粉丝列表页 */
    const val FEEDS_FOLLOW_AND_FANS: String = "/feeds/follow_and_fans"

    /** 屏蔽弹窗 */
    const val FEEDS_BLOCK_DIALOG: String = "/feeds/block_dialog"

    /** 屏蔽警告 */
    const val FEEDS_BLOCK_WARN: String = "/feeds/block_warn"

    // ==================== 消息与主页 ====================
    /** 消息页 */
    const val FEEDS_COMMUNITY_MESSAGE: String = "/feeds/communityMessage"

    /** 话题详情 */
    const val NEWS_TOPIC_DETAIL: String = "/news/topicDetail"

    /** 主页面 */
    const val FEEDS_HOME: String = "/feeds/home"
}
