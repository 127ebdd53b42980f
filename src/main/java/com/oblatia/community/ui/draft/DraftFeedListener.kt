/*
 * Handles clicks in the draft box list. Tapping a draft, or having its model change, reopens it in
 * the topic publish screen. Deleting a draft first asks for confirmation, and the host removes the
 * item only after the user agrees.
 */
package com.oblatia.community.ui.draft

import com.oblatia.community.R
import com.oblatia.community.db.entity.DraftTopicModel
import com.oblatia.community.news.FeedsAdapterCallback
import com.oblatia.community.news.FeedsItem
import com.oblatia.community.ui.publish.PublishTopicActivity
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog

/**
 *  草稿箱列表点击事件
 * <p>
 */
class DraftFeedListener(
    val host: DraftFeedHost
) : FeedsAdapterCallback<FeedsItem> {

    override fun onItemChildClick(position: Int, feedsItem: FeedsItem, clickPosFeedsCard: Int) {
        // Items that are not drafts are ignored, so the feed callback can be shared with mixed
        // item types.
        if (feedsItem is DraftTopicModel) {
            PublishTopicActivity.start(1, feedsItem)
        }
    }

    /** A long press on a draft does nothing. */
    override fun onItemClick(position: Int, t: FeedsItem) {
    }

    override fun onFeedModelChanged(feedsItem: FeedsItem?) {
        if (feedsItem is DraftTopicModel) {
            PublishTopicActivity.start(1, feedsItem)
        }
    }

    override fun delete(id: Long, position: Int) {
        // The dialog is built on the host's activity, with no title and the warning text as its
        // message.
        val confirmDialog = ConfirmDialog(
            host.hostActivity,
            null,
            DynamicLangController.getPluginString(R.string.community_draft_warn)
        )
        confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.community_draft_delete_btn))
        confirmDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.community_cancel))
        confirmDialog.setOnClickListener(object : ConfirmDialog.ConfirmDialogListener {
            override fun onCancle() {}
            // Only OK forwards the id and position to the host. Cancel and dismissing leave the
            // list as it was.
            override fun onOk() {
                host.delete(id, position)
            }
        })
        confirmDialog.show()
    }

    /**
     * Constant bounds: startValue is always 0 and endValue is always 4, on every read.
     */
    val startValue: Int
        get() = 0

    val endValue: Int
        get() = 4
}
