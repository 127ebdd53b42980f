/*
 * Adapts a page of draft topics to PagedData by exposing the list, a more flag and a cursor for
 * the next page.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import app.paging.PagedData
import com.oblatia.community.db.entity.DraftTopicModel
import java.io.Serializable

@Keep
class DraftWrapperModel : Serializable, PagedData<DraftTopicModel> {
    var list = arrayListOf<DraftTopicModel>()
    var more = false

    override fun getDatas(): MutableList<DraftTopicModel>? {
        return list
    }

    /**
     * The cursor is the last draft's id, or 0 when the list is empty; ids [3, 7] give 7.
     */
    override fun getLastId(): Long {
        return if (list.size > 0) {
            list[list.size - 1].id
        } else {
            0L
        }
    }

    override fun getLastOffset(): Int {
        return 0
    }

    override val isMore: Boolean get() {
        return more
    }
}
