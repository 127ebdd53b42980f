/*
 * Combines base news callbacks with feed actions; fromType defaults to 1.
 */
package com.oblatia.community.news

/**
 * <strong> 列表回调事件 </strong>
 */
interface FeedListCallback : NewsBaseCallback, FeedActionListener {
    val fromType: Int
        get() = 1
}
