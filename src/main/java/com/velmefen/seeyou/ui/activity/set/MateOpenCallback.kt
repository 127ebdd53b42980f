/*
 * Listener that SwitchMateModeActivity.openMateFlow passes to FamilyModeManager.changeMode. When
 * the change completes, it opens the home page through the MineSeeyouMainStub protocol and then
 * shows the mate-mode-open toast. Change requests are ignored.
 */
package com.velmefen.seeyou.ui.activity.set

import android.app.Activity
import app.AppContextHolder
import app.taltetor.TalteTorChangeListener
import app.syvovik.TalteTorChangeModel
import com.velmefen.seeyou.protocol.MineSeeyouMainStub
import com.quavolix.circle.R
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.utils.ToastUtils2

class MateOpenCallback(private val switchActivity: SwitchMateModeActivity) : TalteTorChangeListener {

    private fun showOpenToast() {
        ToastUtils2.showToastResSafe(
            AppContextHolder.getContext(),
            R.string.mate_mode_open_toast
        )
    }

    override fun onTalteTorChanged(
        activity: Activity,
        talteTorChangeModel: TalteTorChangeModel
    ) {
        ProtocolInterpreter.getDefault().create(MineSeeyouMainStub::class.java).jumpToHomePage(switchActivity.isMotherMode)
        // The toast is posted 500 ms later on the activity's main-looper handler, so it comes
        // after the home page jump has been started.
        switchActivity.handler.postDelayed(this::showOpenToast, 500)
    }

    override fun onTalteTorChangeRequested(
        activity: Activity,
        talteTorChangeModel: TalteTorChangeModel
    ) {

    }
}
