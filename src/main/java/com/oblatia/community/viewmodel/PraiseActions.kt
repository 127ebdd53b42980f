/*
 * Contract for praising either a comment, with a result callback, or content.
 */
package com.oblatia.community.viewmodel

import com.melnerix.ifunctions.IConsumer

interface PraiseActions {
    /**
     * Overrides inherit the false default of dispatcherEventBus, so callers that omit it pass
     * false.
     */
    fun praiseComment(
        contentId: Long,
        type: Int,
        itemType: Int,
        itemId: Long,
        parentId: Long,
        itemUserId: Long,
        callback: IConsumer<Boolean?>,
        dispatcherEventBus: Boolean = false
    )

    fun praiseContent(type: Int, contentId: Long, itemType: Int, itemUserId: Long)
}
