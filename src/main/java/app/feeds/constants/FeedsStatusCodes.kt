package app.feeds.constants

/**
 * Feeds 状态码
 * 统一管理所有 Feeds 相关的状态码定义
 */
class FeedsStatusCodes {

    /**
     * Keep the three values distinct so each code maps to one name.
     */
    companion object {

        /** 被封禁 */
        const val BLOCKED: Int = 20

        /** 默认状态码 (0) */
        const val DEFAULT: Int = 0

        /** 状态码 21 */
        const val STATUS_21: Int = 21
    }
}
