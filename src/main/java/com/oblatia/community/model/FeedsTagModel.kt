package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 帖子标签
 */
@Keep
class FeedsTagModel(
        var tag_id: Long = 0
): Serializable
