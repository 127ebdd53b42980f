package app.feeds.constants

/**
 * 请求参数
 * 统一管理请求参数键名
 */
class RequestParams2 {

    /**
     * USER_ID_PARAM here is "userId", unlike ParamKeys.USER_ID_PARAM, which is "user_id". ID_PARAM
     * and NAME_PARAM match ParamKeys.ID and NAME. REQUEST_TYPE_ONE and REQUEST_TYPE_TWO are plain
     * 1 and 2.
     */
    companion object {

        // ==================== 通用参数 ====================
        /** Last ID */
        const val LAST_ID: String = "lastId"

        /** BBID */
        const val BBID: String = "bbid"

        /** 页面 */
        const val PAGE: String = "page"

        /** 状态 */
        const val STATUS: String = "status"

        /** 用户 ID */
        const val USER_ID_PARAM: String = "userId"

        /** 频道 ID */
        const val CHANNEL_ID: String = "channel_id"

        /** Feeds 类型 */
        const val FEEDS_TYPE: String = "feeds_type"

        /** 首次请求 */
        const val FIRST_REQUEST: String = "first_request"

        /** Last Offset */
        const val LAST_OFFSET: String = "last_offset"

        /** Name 参数 */
        const val NAME_PARAM: String = "name"

        /** ID 参数 */
        const val ID_PARAM: String = "id"

        /** 排序 */
        const val SORT: String = "sort"

        /** Action */
        const val ACTION: String = "action"

        // ==================== 请求类型 ====================
        /** Request Type 1 */
        const val REQUEST_TYPE_ONE: Int = 1

        /** Request Type 2 */
        const val REQUEST_TYPE_TWO: Int = 2
    }
}
