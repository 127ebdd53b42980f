/*
 * Holds the string keys and small integer values used for parameters, extras, page sources and
 * feature switches, grouped by comment banners into sections. Most entries are const val, so each
 * use is inlined at compile time, and a changed value only reaches callers once they are
 * recompiled. Several keys share one string: POSITION and FEED_POSITION are both "position", and
 * ID and ID_KEY are both "id". Likewise NAME and NAME_KEY are both "name", so any of these pairs
 * addresses the same map entry. By contrast, USER_ID is "userId" while USER_ID_PARAM is "user_id".
 */
package app.feeds.constants

/**
 * 参数键名
 * 统一管理所有参数键名，按功能模块分组
 */
class ParamKeys {

    /**
     * All members live in this companion, so callers reach them through ParamKeys with no
     * instance. The one exception to const is lastTimestamp, a var starting at 0 and held once per
     * process, so every reader and writer of ParamKeys.lastTimestamp shares one value, which is
     * never inlined. Many Int entries repeat a value under different names, for example
     * PAGE_SIZE_TEN, PAGE_LIMIT_TEN and PAGE_LIMIT_TEN_B are all 10, and ONE_CODE through
     * ONE_CODE_D are all 1. Editing one of them leaves the others unchanged, while
     * DEFAULT_PAGE_SIZE stays at 12.
     */
    companion object {

        // ==================== 基础参数 ====================
        /** 原模式 */
        const val DEFAULT_MODE: Int = 0x3
        /** JSON MIME类型 */
        const val MIME_JSON: String = "application/json"
        /** Extra 参数：是否双流 */
        const val EXTRA_PARAM_IS_DOUBLEFLOW: String = "extra_param_is_doubleflow"
        /** Extra 参数：从母婴 tab 切换创建 */
        const val EXTRA_PARAM_CREATE_FROM_MOTHER_BABY_TAB_CHANGE: String = "extra_param_create_from_mother_baby_tab_change"

        // ==================== 通用参数键 ====================
        /** 类型 */
        const val TYPE = "type"
        /** 用户 ID */
        const val USER_ID = "userId"
        /** 项目 ID */
        const val ITEM_ID = "item_id"
        /** 是否个人内容 */
        const val IS_PERSONAL: String = "is_personal"
        /** 项目类型 */
        const val ITEM_TYPE: String = "item_type"
        /** 粉丝状态 */
        const val FANS_STATUS: String = "fans_status"
        /** 项目用户 ID */
        const val ITEM_USER_ID: String = "item_user_id"
        /** 关注状态 */
        const val FOLLOW_STATUS: String = "follow_status"
        /** 位置 */
        const val POSITION: String = "position"

        // ==================== 标签相关 ====================
        /** ID */
        const val ID = "id"
        /** 类型 ID */
        const val TYPE_ID: String = "type_id"
        /** 名称 */
        const val NAME = "name"
        /** 父 ID */
        const val PARENT_ID: String = "parent_id"
        /** 入口 */
        const val ENTRANCE: String = "entrance"
        /** 原因 ID */
        const val REASON_ID: String = "reason_id"
        /** Feed 位置 */
        const val FEED_POSITION: String = "position"
        /** Tags */
        const val TAGS: String = "tags"
        /** Tags 限制 */
        const val TAGS_LIMIT: Int = 29
        /** Tag ID */
        const val TAG_ID: String = "tag_id"
        /** Tag 状态 (on) */
        const val TAG_STATUS_ON: Int = 1

        // ==================== 发布相关 ====================
        /** 发布者 Key */
        const val PUBLISHER: String = "publisher"
        /** 发布者 None (0) */
        const val PUBLISHER_TYPE_NONE: Int = 0
        /** 用户 ID */
        const val USER_ID_PARAM: String = "user_id"
        /** 用户类型 (0) */
        const val USER_TYPE_NONE: Int = 0
        /** 屏幕名称 */
        const val SCREEN_NAME: String = "screen_name"
        /** 屏幕名称类型 (1) */
        const val SCREEN_TYPE_ONE: Int = 1
        /** 反馈 ID */
        const val FEEDBACK_ID: String = "feedback_id"
        /** 反馈类型 (2) */
        const val FEEDBACK_TYPE_TWO: Int = 2
        /** 关注用户 ID */
        const val FOLLOWING_USER_ID: String = "following_user_id"
        /** 关注类型 (3) */
        const val FOLLOWING_TYPE_THREE: Int = 3
        /** 屏蔽用户 ID */
        const val BLOCK_USER_ID: String = "block_user_id"
        /** 屏蔽类型 (0) */
        const val BLOCK_TYPE_NONE: Int = 0

        // ==================== 通用 ID/Name ====================
        /** ID Key */
        const val ID_KEY: String = "id"
        /** ID 类型 (1) */
        const val ID_TYPE_ONE: Int = 1
        /** Name Key */
        const val NAME_KEY: String = "name"
        /** Name 类型 (2) */
        const val NAME_TYPE_TWO: Int = 2

        // ==================== 功能开关 ====================
        /** 页面来源 */
        const val PAGE_FROM: String = "page_from"
        /** 页面来源类型 (3) */
        const val PAGE_FROM_TYPE_THREE: Int = 3
        /** 需要反馈 */
        const val NEED_FEEDBACK: String = "need_feedback"
        /** 需要反馈 (1) */
        const val NEED_FEEDBACK_ONE: Int = 1
        /** 页面额外信息 */
        const val PAGE_EXTRA: String = "page_extra"
        /** 页面额外信息 (2) */
        const val PAGE_EXTRA_TWO: Int = 2
        /** 屏蔽状态 */
        const val BLOCK_STATUS: String = "block_status"
        /** 召回标签信息 */
        const val KIT_RECALL_TAG_INFO: String = "kit_recall_tag_info"
        /** 社区配置 */
        const val COMMUNITY_CONFIG: String = "community_config"
        /** 社区配置 (1) */
        const val COMMUNITY_CONFIG_ONE: Int = 1
        /** API */
        const val API: String = "api"
        /** API (2) */
        const val API_TWO: Int = 2
        /** 作者发布配置 */
        const val AUTHOR_PUBLISH_CONFIG: String = "author_publish_config"
        /** 作者发布配置 (1) */
        const val AUTHOR_PUBLISH_ONE: Int = 1

        // ==================== Feeds 内容相关 ====================
        /** 上次时间戳 */
        var lastTimestamp: Long = 0
        /** Feeds 内容行 */
        const val FEEDS_CONTENT_LINE: String = "feeds_content_line"
        /** Feeds 内容行 (2) */
        const val FEEDS_CONTENT_LINE_TWO: Int = 2
        /** 社区 Feeds 首次请求 */
        const val COMMUNITY_FEEDS_FIRST_REQUEST: String = "COMMUNITY_FEEDS_FIRST_REQUEST"
        /** 首页显示社区列表 */
        const val HOMEPAGE_SHOW_COMMUNITY_LIST: String = "homepage_show_community_list"
        /** 首页显示社区列表 (3) */
        const val HOMEPAGE_THREE: Int = 3
        /** 视频播放名称社区 */
        const val VIDEO_PLAY_NAME_COMMUNITY: String = "video_play_name_community"
        /** 关注是否有红点 */
        const val FOLLOW_HAS_RED_POINT: String = "follow_has_red_point"
        /** 关注红点 (2) */
        const val FOLLOW_RED_POINT_TWO: Int = 2
        /** 默认分页大小 */
        const val DEFAULT_PAGE_SIZE: Int = 12
        /** 图文简介最大长度 */
        const val SHORT_IMAGE_TEXT_BODY_MAX_LENGTH: String = "short_image_text_body_max_length"
        /** 图文简介 (1) */
        const val SHORT_IMAGE_ONE: Int = 1
        /** 主要类型 (1) */
        const val MAIN_TYPE_ONE: Int = 1
        /** 是否裁剪图文简介 */
        const val IS_CUT_SHORT_IMAGE: String = "is_cut_short_image"
        /** 主要类型 (2) */
        const val MAIN_TYPE_TWO: Int = 2
        /** 首页发布按钮显示 */
        const val HOMEPAGE_PUBLISH_BUTTON_SHOW: String = "homepage_publish_button_show"
        /** 页面大小 (10) */
        const val PAGE_SIZE_TEN: Int = 10
        /** 社区 Feeds 页面来源 */
        const val PAGE_FROM_COMMUNITY_FEEDS: String = "pageFromCommunityFeeds"
        /** 页面限制 (10) */
        const val PAGE_LIMIT_TEN: Int = 10
        /** 收藏页面来源 */
        const val PAGE_FROM_COLLECTION: String = "pageFromCollection"
        /** 页面限制 (10) */
        const val PAGE_LIMIT_TEN_B: Int = 10
        /** 资讯详情页面来源 */
        const val PAGE_FROM_NEWS_DETAIL: String = "pageFromNewsDetail"
        /** 内容代码 (44) */
        const val CONTENT_CODE_44: Int = 44
        /** 内容管理页面来源 */
        const val PAGE_FROM_CONTENT_MANAGER: String = "pageFromContentManager"
        /** 草稿代码 (1) */
        const val DRAFT_CODE_ONE: Int = 1
        /** 草稿页面来源 */
        const val PAGE_FROM_DRAFT: String = "pageFromDraft"
        /** 个人代码 (0) */
        const val PERSONAL_CODE_ZERO: Int = 0
        /** 个人发布页面来源 */
        const val PAGE_FROM_PERSONAL_POST: String = "pageFromPersonalPost"
        /** 个人代码 (1) */
        const val PERSONAL_CODE_ONE: Int = 1
        /** 个人点赞页面来源 */
        const val PAGE_FROM_PERSONAL_LIKE: String = "pageFromPersonalLike"
        /** 收藏代码 (0) */
        const val COLLECTION_CODE_ZERO: Int = 0
        /** 个人收藏页面来源 */
        const val PAGE_FROM_PERSONAL_COLLECTION: String = "pageFromPersonalCollection"
        /** 主题代码 (1) */
        const val SUBJECT_CODE_ONE: Int = 1
        /** 主题详情页面来源 */
        const val PAGE_FROM_SUBJECT_DETAIL: String = "pageFromSubjectDetail"
        /** 主题代码 (0) */
        const val SUBJECT_CODE_ZERO: Int = 0
        /** 全部代码 (1) */
        const val SUBJECT_CODE_ONE_ALT: Int = 1
        /** 代码 0 */
        const val ZERO_CODE: Int = 0
        /** 代码 78 */
        const val SEVENTY_EIGHT: Int = 78
        /** 代码 1 */
        const val ONE_CODE: Int = 1
        /** 代码 51 */
        const val FIFTY_ONE: Int = 51
        /** 代码 2 */
        const val TWO_CODE: Int = 2
        /** 代码 88 */
        const val EIGHTY_EIGHT: Int = 88
        /** 代码 1 */
        const val ONE_CODE_B: Int = 1
        /** 代码 92 */
        const val NINETY_TWO: Int = 92
        /** 代码 2 */
        const val TWO_CODE_B: Int = 2
        /** 代码 1 */
        const val ONE_CODE_C: Int = 1
        /** 代码 3 */
        const val THREE_CODE: Int = 3
        /** 代码 2 */
        const val TWO_CODE_C: Int = 2
        /** 代码 4 */
        const val FOUR_CODE: Int = 4
        /** Extra 参数：频道 */
        const val EXTRA_PARAM_CHANNEL: String = "extra_param_channel"
        /** 代码 1 */
        const val ONE_CODE_D: Int = 1
        /** Extra 参数：位置 */
        const val EXTRA_PARAM_POSITION: String = "extra_param_position"
        /** 代码 2 */
        const val TWO_CODE_D: Int = 2
        /** Extra 参数：宝宝 ID */
        const val EXTRA_PARAM_BABYID: String = "extra_param_babyid"
    }
}
