/*
 * Paged response wrapper for like and collect messages, with the same shape as the comment
 * wrapper.
 */
package com.oblatia.community.ui.message.model

import androidx.annotation.Keep
import app.paging.PagedData
import java.io.Serializable

@Keep
class LikeAndCollectMessageWrapModel : Serializable, PagedData<LikeAndCollectMessageModel> {

    var last_offset: Int = 0

    var more: Boolean = false
        private set//是否还有更多

    val list: ArrayList<LikeAndCollectMessageModel> = ArrayList<LikeAndCollectMessageModel>()

    override val isMore: Boolean get() {
        return more
    }

    /**
     * Returns the backing list itself, so changes the caller makes show up in the wrapper.
     */
    override fun getDatas(): MutableList<LikeAndCollectMessageModel>? {
        return list
    }

    /**
     * The cursor is the last row's content_id, or 0L when the page is empty.
     */
    override fun getLastId(): Long {
        if (list.size > 0) {
            val feeds = list[list.size - 1]

            return feeds.content_id
        }

        return 0L
    }

    override fun getLastOffset(): Int {
        return last_offset
    }

}
