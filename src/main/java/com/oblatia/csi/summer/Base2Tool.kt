/*
 * Declares hooks whose defaults all do nothing. The getters return null, and startFloatLayer,
 * stopFloatLayer and showTaidongDialog have empty bodies, so an implementer overrides only what it
 * supports.
 */
package com.oblatia.csi.summer

import android.app.Activity
import android.content.Context
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog

interface Base2Tool {
    fun getSinaShareTag(): String? {
        return null
    }

    fun startFloatLayer(context: Context?) {

    }

    fun stopFloatLayer(context: Context?) {

    }

    fun getMotherClassRoomDetailName(): String? {
        return null
    }

    fun getGongSuoActivityName(): String? {
        return null
    }

    fun getTaidongActivityName(): String? {
        return null
    }

    fun showTaidongDialog(
        activity: Activity,
        userId: Long,
        onClickListener: ConfirmDialog.ConfirmDialogListener?
    ) {
    }
}
