/*
 * Base for repositories that return paged CommunityHttpResult data, supplying page sizes, the
 * default error message and typed reads from a params map. Subclasses implement loadFirstPage and
 * loadMore and call the get*Param helpers, which return the given default when the map is null,
 * the key is absent or the value has another runtime type.
 */
package com.oblatia.community.repository

import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.util.CommunityHelper
import java.util.HashMap

abstract class PagedRepository<T> : CommunityFeedCacheApi {

    /**
     * LIMIT and DEFAULT_LIMIT are both 12; getLimit and getPageSize return the first,
     * getDefaultLimit and getDefaultLimitSize the second.
     */
    private val LIMIT: Int = 12

    private val DEFAULT_LIMIT: Int = 12

    protected fun getLimit(): Int {
        return LIMIT
    }

    protected fun getDefaultLimit(): Int {
        return DEFAULT_LIMIT
    }

    open fun getDefaultMessage(): String {
        return CommunityHelper.getErrorMessage()
    }

    /**
     * Open so a subclass can change its page size, as CommentMessageRepository does with 20.
     */
    open fun getPageSize(): Int {
        return LIMIT
    }

    abstract fun loadFirstPage(params: HashMap<String, Any>?): CommunityHttpResult<T?>

    abstract fun loadMore(params: HashMap<String, Any>?): CommunityHttpResult<T?>

    open fun getIntParam(params: HashMap<String, Any>?, key: String, defaultValue: Int): Int {
        var result = defaultValue
        if (params != null && params.containsKey(key)) {
            val value = params[key]
            // The type must match exactly: a Long 5L under the key returns the default, not 5.
            if (value is Int) {
                result = value
            }
        }
        return result
    }

    open fun getDefaultLimitSize(): Int {
        return DEFAULT_LIMIT
    }

    open fun getLongParam(params: HashMap<String, Any>?, key: String, defaultValue: Long): Long {
        var result = defaultValue
        if (params != null && params.containsKey(key)) {
            val value = params[key]
            // An Int such as 5 is not accepted, so callers must store ids as Long or get the
            // default.
            if (value is Long) {
                result = value
            }
        }
        return result
    }

    open fun getStringParam(params: HashMap<String, Any>?, key: String, default: String): String {
        var result = default
        if (params != null && params.containsKey(key)) {
            val value = params[key]
            // Any non-String value, such as a number, yields the default rather than its text
            // form.
            if (value is String) {
                result = value
            }
        }
        return result
    }

}
