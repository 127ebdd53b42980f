/*
 * Serializable enum naming the screen a page was opened from.
 */
package com.oblatia.community.views

import java.io.Serializable

enum class PageFrom: Serializable {
    HOME_FEED_ITEM,
    NEWS_DETAIL,
    ;
}
