/*
 * Builds the action list for the bottom menu according to the page the menu was opened from. Entry
 * ids 1, 2 and 3 are the ids CommunityDislikeActivity dispatches on: collect, report and not
 * interested.
 */
package com.oblatia.community.ui.dislike

import com.oblatia.community.R
import com.oblatia.community.model.BottomActionModel
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

/**
 * 描述：底部菜单byProvider
 *
 */
object BottomMenuProvider {
    /**
     * The label reads as cancel when the content is already collected, so the single entry id 1
     * covers both collecting and uncollecting.
     */
    private fun collectionAction(isCollection: Boolean = false): BottomActionModel {
        val collText = if (isCollection) DynamicLangController.getPluginString(R.string.community_cancel_collection)
        else DynamicLangController.getPluginString(R.string.community_collection)

        return BottomActionModel(
            1,
            collText,
            R.drawable.content_feedback_save_nor,
            R.drawable.content_feedback_save_sel,
            isCollection
        )
    }
    @JvmStatic
    fun buildActions(
        pageFrom: String,
        isNeedIntested: Boolean = true,
        isCollection: Boolean = false
    ): ArrayList<BottomActionModel> {
        val actions = arrayListOf<BottomActionModel>()
        // Feeds get collect and report, plus not interested when isNeedIntested is true. For
        // example, buildActions("pageFromCommunityFeeds", false) gives two entries.
        if (pageFrom == "pageFromCommunityFeeds") {
            // 收藏 add
            actions.add(collectionAction(isCollection))
            // The report entry passes the same drawable for both icon states.
            val reportText = DynamicLangController.getPluginString(R.string.community_report_content)
            // 举报 add
            actions.add(
                BottomActionModel(
                    2,
                    reportText,
                    R.drawable.content_feedback_report,
                    R.drawable.content_feedback_report,
                    false
                )
            )
            if (isNeedIntested) {
                val noIntestText = DynamicLangController.getPluginString(R.string.community_no_interested)
                // 不感兴趣 add
                actions.add(
                    BottomActionModel(
                        3,
                        noIntestText,
                        R.drawable.content_feedback_interest_not,
                        R.drawable.content_feedback_interest_not,
                        false
                    )
                )
            }
        } else if (pageFrom == "pageFromCollection") {
            // 收藏 (收藏夹取消操作)
            actions.add(collectionAction(isCollection))

        }
        // The collection page gets only the collect entry, and any other pageFrom value yields an
        // empty list.
        return actions
    }

}
