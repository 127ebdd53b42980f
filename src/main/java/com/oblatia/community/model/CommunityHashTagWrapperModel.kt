/*
 * Wraps a topic list, which is empty by default rather than null.
 */
package com.oblatia.community.model

import androidx.annotation.Keep

/**
 * 话题列表实体类
 */
@Keep
class CommunityHashTagWrapperModel {
    var list: List<CommunityHashTagModel> = ArrayList()
}
