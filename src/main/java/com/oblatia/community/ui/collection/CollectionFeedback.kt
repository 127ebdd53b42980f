/*
 * Reacts to a finished collect or uncollect action: updateCollectState sets the collect flag on
 * every feed model whose content id matches the event, and showCollectToast shows a localized
 * success toast. Both functions sit in a named companion object, so callers use them without an
 * instance, and they share no state. No notify call is made here, so refreshing the rows is left
 * to the caller.
 */
package com.oblatia.community.ui.collection

import com.oblatia.community.R
import com.oblatia.community.event.CollectionEvent
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.news.adapter.BaseTorreVelAdapter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.core.Logger2
import app.AppContextHolder

class CollectionFeedback {
    /**
     * 收藏完成的后续操作
     */
    companion object CollectionEventHandler {
        /**
         * 根据contentId 修改当前某个数据的是否收藏
         */
        fun updateCollectState(
            adapter: BaseTorreVelAdapter<*>?,
            list: ArrayList<CommunityFeedModel>,
            event: CollectionEvent
        ) {
            // A null adapter ends the call before any model is touched.
            adapter ?: return
            val contentId = event.contentId
            try {
                for (item in list) {
                    if (item.content?.content_id == contentId) {
                        // Every match is updated, not only the first one: collect becomes 1 for a
                        // collect event and 0 for an uncollect event.
                        item.content?.collect = if (event.isCollection) 1 else 0
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Logger2.info("community_dislike", "====修改流的是否收藏的数据====")
        }

        /**
         * 收藏完成后，显示toast
         * pageFrom 为 pageFromCollection 时不显示toast
         */
        fun showCollectToast(event: CollectionEvent, pageFrom: String? = "") {
            if (!event.isSuccess) {
                return
            }
            Logger2.info("community_dislike", "====显示收藏的toast===pageFrom=" + pageFrom)
            // Only successful events reach this point. A pageFrom of exactly pageFromCollection
            // suppresses the toast, while the default empty string or null still shows one.
            if (pageFrom == "pageFromCollection") {
                return
            }
            val toast = if (event.isCollection) {
                DynamicLangController.getPluginString(R.string.community_collection_success)
            } else DynamicLangController.getPluginString(R.string.community_cancel_collection_success)
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), toast)
        }
    }


}
