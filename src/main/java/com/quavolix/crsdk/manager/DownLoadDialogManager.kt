package com.quavolix.crsdk.manager

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.view.View
import com.quavolix.crsdk.R
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.view.DownLoadTipsDialog

/**
 * The confirm dialog before an ad app download: it shows the app details carried by the ad's
 * download scheme and tells the caller what the user did.
 */
class DownLoadDialogManager {

    interface DialogClick {
        /** result true: the user confirmed the download in the dialog; false: go on without it. */
        fun report(result: Boolean)

        /** The ad click is to be reported (the dialog was shown). */
        fun reportClick()

        /** The dialog closed. */
        fun dismiss()
    }

    companion object {
        /**
         * Shows the dialog for the ad's download scheme and marks the view as pressed
         * (R.id.download_dialog_press_record) while it is open. Without an activity or app details
         * the download goes on at once: report(false).
         */
        fun clickImmediatelyDownLoad(view: View?, model: CRModel?, click: DialogClick?) {
            val activity = findActivity(view?.context)
            val scheme = model?.download_scheme_uri
            val tips = if (TextUtils.isEmpty(scheme)) null else DownLoadTipsDialog.parseJson(scheme!!)
            if (activity == null || activity.isFinishing || tips == null) {
                click?.report(false)
                return
            }
            view?.setTag(R.id.download_dialog_press_record, true)
            click?.reportClick()
            DownLoadTipsDialog(activity, tips, click).show()
        }

        private fun findActivity(context: Context?): Activity? {
            var ctx = context
            while (ctx is ContextWrapper) {
                if (ctx is Activity) {
                    return ctx
                }
                ctx = ctx.baseContext
            }
            return null
        }
    }
}
