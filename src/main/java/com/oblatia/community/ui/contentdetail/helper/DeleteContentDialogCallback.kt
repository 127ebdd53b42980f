/*
 * Handles the answer to a delete-confirmation dialog, and both buttons dismiss it first.
 * Confirming asks the data loader to delete the current content by id. On success it posts a
 * delete event with that id and closes the host activity; on failure it shows a toast.
 */
package com.oblatia.community.ui.contentdetail.helper

import app.helpers.AppHelper
import com.oblatia.community.R
import com.oblatia.community.ui.contentdetail.loader.FeedsContentDetailDataLoader
import com.oblatia.community.ui.contentdetail.params.DeleteContentParam
import com.oblatia.community.ui.publish.event.PublishDeleteEvent
import com.oblatia.community.ui.publish.event.PublishSuccessEvent
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog

class DeleteContentDialogCallback(
    private val dialog: ConfirmDialog,
    private val helper: FeedsContentDetailFragmentHelper
) : ConfirmDialog.ConfirmDialogListener {

    override fun onCancle() {
        dialog.dismissDialogEx()
    }

    override fun onOk() {
        dialog.dismissDialogEx()
        // The view's data loader must be a FeedsContentDetailDataLoader or the cast throws; a
        // missing model sends id 0.
        with(helper.ctx.getDataLoader() as FeedsContentDetailDataLoader) {
            this.deleteContent(
                DeleteContentParam(helper.model?.content_id ?: 0L),
                { onDeleteSuccess(helper, it) },
                { onDeleteFailure(it) }
            )
        }
    }

    companion object {
        private fun onDeleteSuccess(helper: FeedsContentDetailFragmentHelper, response: Any?) {
            val event: PublishSuccessEvent = PublishDeleteEvent()
            // The id is read from the model again when the success callback runs, defaulting to 0.
            event.id = helper.model?.content_id ?: 0L
            AppHelper.postEvent(event)
            helper.ctx.hostActivity?.finish()
        }

        private fun onDeleteFailure(error: Throwable) {
            // The error is not inspected; every failure shows the same message.
            AppHelper.showToastText(AppHelper.getString(R.string.community_delete_fail))
        }
    }
}
