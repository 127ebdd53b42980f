package com.oblatia.yunyu.weekchange.manager

/**
 * 重复数据过滤器
 *
 * @param matchWay 匹配方式：[MATCH_KEEP_ALL] 保留全部已见（默认）；[MATCH_RESET_ON_ADD] 每次新增前先清空（仅允许最新一条不重复）。
 *
 */
class DuplicateFilter @JvmOverloads constructor(
    private val matchWay: Int = MATCH_KEEP_ALL
) {
    /**
     * Matching uses equals and hashCode. A null value is stored like any other.
     */
    private val seenData = HashSet<Any?>()

    /**
     * 尝试添加数据
     *
     * @param data 待添加的数据（允许 null）
     * @return true 表示本次是“首次出现”且已记录；false 表示之前已出现过
     */
    fun addIfAbsent(data: Any?): Boolean {
        if (seenData.contains(data)) return false
        // With reset mode only the last accepted value is remembered. For example, A, B, A returns
        // true three times, while A, A returns false the second time.
        if (matchWay == MATCH_RESET_ON_ADD) {
            seenData.clear()
        }
        seenData.add(data)
        return true
    }

    /** 清空已见记录 */
    fun clearSeen() { seenData.clear() }

    companion object {
        /** 保留所有已见元素（默认） */
        const val MATCH_KEEP_ALL = 0
        /** 每次新增前先清空，仅允许最新一次的值不重复 */
        const val MATCH_RESET_ON_ADD = 1
    }
}
