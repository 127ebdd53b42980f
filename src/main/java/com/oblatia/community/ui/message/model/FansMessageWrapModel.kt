/*
 * Paged response wrapper for follower messages, holding one page in list, with more and
 * last_offset for continuing.
 */
package com.oblatia.community.ui.message.model

import androidx.annotation.Keep
import app.paging.PagedData
import java.io.Serializable

@Keep
class FansMessageWrapModel : Serializable, PagedData<FansMessageModel> {

    var last_offset: Int = 0

    var more: Boolean = false
        private set//是否还有更多

    val list: ArrayList<FansMessageModel> = ArrayList<FansMessageModel>()

    override val isMore: Boolean get() {
        return more
    }

    override fun getDatas(): MutableList<FansMessageModel>? {
        return list
    }

    /**
     * Reads feedsId instead of content_id, because follower rows have no content_id field. An
     * empty page gives 0L.
     */
    override fun getLastId(): Long {
        if (list.size > 0) {
            val feeds = list[list.size - 1]

            return feeds.feedsId
        }

        return 0L
    }

    override fun getLastOffset(): Int {
        return last_offset
    }
}
