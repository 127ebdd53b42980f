/*
 * Serializable outcome of a draft action. operation holds one of the companion DRAFT_OPERATION
 * codes and result holds the outcome, while originPos and draftId default to -1 and 0 when not
 * given.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class DraftResult(
    var operation: Int,
    var result: Int,
    var originPos: Int = -1,
    var draftId: Long = 0L
) : Serializable {
    /**
     * Operation codes 1 to 4 stand for delete, insert, update and loading the draft count.
     */
    companion object {
        const val DRAFT_OPERATION_DELETE = 1//删除帖子
        const val DRAFT_OPERATION_INSERT = 2//插入帖子
        const val DRAFT_OPERATION_UPDATE = 3//更新帖子
        const val DRAFT_OPERATION_LOADCOUNTS = 4//加载草稿箱数量
    }
}
