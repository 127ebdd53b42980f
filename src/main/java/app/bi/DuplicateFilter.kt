/*
 * Remembers accepted values in a hash set so callers can tell first occurrences from repeats;
 * MATCH_ONCE keeps only the latest value.
 */
package app.bi

import java.util.HashSet

/**
 * 重复数据过滤器。
 * [matchWay] : MATCH_ONCE 只保留最后一次，MATCH_ANY 记录所有不重复数据。
 */
class DuplicateFilter(
    private val matchWay: Int = MATCH_ANY
) {
    companion object {
        const val MATCH_ONCE = 1
        const val MATCH_ANY = 0
    }

    private val seenValues: MutableSet<Any?> = HashSet()

    /** 返回 true 表示数据未重复，已被记录；false 表示重复，不处理 */
    fun addUnique(data: Any?): Boolean {
        if (seenValues.contains(data)) return false
        // In MATCH_ONCE, adding A, B, A returns true each time because accepting B cleared A; only
        // back-to-back repeats are rejected.
        if (matchWay == MATCH_ONCE) seenValues.clear()
        seenValues.add(data)
        return true
    }

    fun reset() = seenValues.clear()
}
