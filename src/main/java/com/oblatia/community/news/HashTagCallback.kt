/*
 * Optional hooks for clicks on topic tags and for their exposure; both default to doing nothing,
 * so implementers override only the events they handle.
 */
package com.oblatia.community.news

import android.view.View
import com.oblatia.community.model.CommunityHashTagModel

/**
 * 话题标签监听点击事件、曝光时长
 */
interface HashTagCallback {
    fun onHashTagClick(
        hashTagModel: CommunityHashTagModel,
        pos: Int,
        index: Int,
        clickPos: Int,
        model: FeedsItem?
    ) {
    }

    fun onHashTagShow(
        hashTagModel: CommunityHashTagModel,
        pos: Int,
        index: Int,
        clickPos: Int,
        model: FeedsItem?,
        view: View?,
        present: Float
    ) {
    }
}
