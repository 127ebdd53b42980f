/*
 * Holds one mutable, nullable DraftTopicModel, which stays unset until a sender assigns it.
 */
package com.oblatia.community.ui.publish.event

import androidx.annotation.Keep
import com.oblatia.community.db.entity.DraftTopicModel

/**
 * @ClassName: CompressUpdateEvent.kt
 * @Description: 压缩完成时更新数据
 */
@Keep
class CompressUpdateEvent {
    var draftTopicModel: DraftTopicModel? = null
}
