/*
 * Handles a confirm dialog whose confirmation opens the topic publisher with the current content
 * converted to a draft; both buttons dismiss the dialog first.
 */
package com.oblatia.community.ui.contentdetail.helper

import com.oblatia.community.ui.publish.PublishTopicActivity
import com.oblatia.community.util.DraftConverter
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog

class PublishTopicDialogCallback(
    private val dialog: ConfirmDialog,
    private val helper: FeedsContentDetailFragmentHelper
) : ConfirmDialog.ConfirmDialogListener {

    override fun onCancle() {
        dialog.dismissDialogEx()
    }

    override fun onOk() {
        dialog.dismissDialogEx()
        // Without a model, confirming only closes the dialog.
        val model = helper.model ?: return
        PublishTopicActivity.start(2, DraftConverter.toDraft(model))
    }
}
