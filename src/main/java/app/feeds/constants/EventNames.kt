/*
 * Holds two event-name strings as compile-time constants, inlined where used.
 */
package app.feeds.constants

/**
 * 事件名称
 * 统一管理所有埋点和事件日志名称
 */
class EventNames {

    companion object {

        /** 社区不喜欢事件 */
        const val COMMUNITY_DISLIKE: String = "community_dislike"

        /** Firebase 日志事件 */
        const val FIREBASE_LOG: String = "firebase_log"
    }
}
