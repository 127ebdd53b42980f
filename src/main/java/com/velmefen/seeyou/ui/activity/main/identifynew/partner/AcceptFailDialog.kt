package com.velmefen.seeyou.ui.activity.main.identifynew.partner

import android.app.Activity
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog

/**
 * Tells the user that accepting the partner invite failed: a title and a hint, shown with the
 * plain confirm dialog.
 */
class AcceptFailDialog(context: Activity?, strResTitle: Int, strResContent: Int) :
    ConfirmDialog(context, strResTitle, strResContent)
