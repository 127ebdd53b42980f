/*
 * Adds to the feed list callback a check for whether the page shows the viewer's own posts.
 */
package com.oblatia.community.ui.personal.post

import com.oblatia.community.news.FeedListCallback

interface PostsCallback : FeedListCallback {
    fun isSelfPage(): Boolean
}
