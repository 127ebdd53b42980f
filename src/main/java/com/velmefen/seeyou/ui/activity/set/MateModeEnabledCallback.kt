/*
 * Listener that, once a mode change completes, tells the owning SwitchMateModeActivity to show its
 * mate-mode-enabled state; change requests are ignored.
 */
package com.velmefen.seeyou.ui.activity.set

import android.app.Activity
import app.taltetor.TalteTorChangeListener
import app.syvovik.TalteTorChangeModel

class MateModeEnabledCallback(private val switchActivity:SwitchMateModeActivity): TalteTorChangeListener {
    override fun onTalteTorChanged(
        activity: Activity,
        talteTorChangeModel: TalteTorChangeModel
    ) {
        switchActivity.showMateModeEnabled()
    }

    override fun onTalteTorChangeRequested(
        activity: Activity,
        talteTorChangeModel: TalteTorChangeModel
    ) {

    }
}
