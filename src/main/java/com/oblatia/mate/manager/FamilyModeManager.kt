package com.oblatia.mate.manager

import android.app.Activity
import app.syvovik.TalteTorChangeModel
import app.taltetor.TalteTorChangeListener
import com.oblatia.framework.ui.biz.BizHelper
import com.oblatia.framework.ui.widgets.dialog.DialogManager
import com.velmefen.seeyou.ui.activity.my.ModeChangeHelper
import common.callback.Callback2

/**
 * Switches the user's identity mode for the mate (family) flows. Java reaches the one instance as
 * FamilyModeManager.INSTANCE; Kotlin may also call changeMode on the class itself.
 */
class FamilyModeManager private constructor() {

    /**
     * Saves the mode the model asks for (changMode), coming from currentIdentifyMode. A saved mode
     * ends in onTalteTorChanged, a refused one in onTalteTorChangeRequested.
     */
    fun changeMode(activity: Activity, model: TalteTorChangeModel, listener: TalteTorChangeListener?) {
        DialogManager.dismissDialog(activity)
        val saved = ModeChangeHelper.getInstance().changeMode(model.changMode, model.currentIdentifyMode)
        if (saved) {
            listener?.onTalteTorChanged(activity, model)
        } else {
            listener?.onTalteTorChangeRequested(activity, model)
        }
    }

    /**
     * Builds the change model for the mate flows from the current mode: the target is the mate
     * mode, and no error is set.
     */
    fun fetchModel(callback: Callback2<TalteTorChangeModel>) {
        val current = BizHelper.getInstance().mode
        callback.call(TalteTorChangeModel(current, MODE_MATE, "", "", 0, 0))
    }

    companion object {
        /** Identity mode of a mate (family member) account. */
        const val MODE_MATE = 10

        @JvmField
        val INSTANCE = FamilyModeManager()

        fun changeMode(activity: Activity, model: TalteTorChangeModel, listener: TalteTorChangeListener?) {
            INSTANCE.changeMode(activity, model, listener)
        }
    }
}
