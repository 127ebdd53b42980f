/*
 * Confirmation dialog that directs the user to the mate-mode settings. It logs a BI event in
 * primary mode when its view is built. Cancel only dismisses the dialog. OK logs the event in
 * secondary mode and opens the settings route.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.partner

import android.app.Activity
import android.content.Context
import app.bi.BiHelper
import com.velmefen.seeyou.R
import com.oblatia.dilutions.Router
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog

class MateSettingDialog : ConfirmDialog {

    constructor(context: Activity?, strTitle: String?, strContent: String?) : super(
        context,
        strTitle,
        strContent,
    )

    constructor(context: Activity?, strResTitle: Int, strResContent: Int) : super(context, strResTitle, strResContent)

    constructor(context: Context?, strResTitle: String?, strResContent: String?) : super(
        context,
        strResTitle,
        strResContent,
    )

    override fun initView() {
        super.initView()
        // Fires each time initView runs, i.e. when the dialog is shown.
        BiHelper.sendEventAction("hw_blms_gxsbqsz", BiHelper.MODE_PRIMARY)
        setOnClickListener(object : ConfirmDialog.ConfirmDialogListener {
            override fun onCancle() {
                dismiss()
            }

            override fun onOk() {
                BiHelper.sendEventAction("hw_blms_gxsbqsz", BiHelper.MODE_SECONDARY)
                Router.getInstance()
                    .open("oblatia:///setting/mate_mode")
            }
        })
        // The button labels are set after super.initView(), so they override the defaults from
        // ConfirmDialog.
        setButtonOkText(R.string.permission_goto_setting)
        setButtonCancleText(R.string.weekchange_baby_tips_know)
    }
}
