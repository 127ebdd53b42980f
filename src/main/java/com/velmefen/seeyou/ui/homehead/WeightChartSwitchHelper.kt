/*
 * Decides in a queued task whether the weight-chart row appears, then shows it with its stored
 * switch state or hides it. Either way it reports once to the optional listener. Toggling the
 * switch saves the new state and posts a SwitchEvent with code 3.
 */
package com.velmefen.seeyou.ui.homehead

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import app.AppContextHolder
import com.velmefen.seeyou.R
import com.quavolix.calendar.util.AgeCalculator
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import org.greenrobot.eventbus.EventBus

class WeightChartSwitchHelper(val activity: Activity, val switchShowLisnter: SwitchShowListener?) {

    private fun findView(@IdRes viewId: Int) = activity.findViewById<View>(viewId)

    private fun hide(root: View?) {
        root?.visibility = View.GONE
    }

    private fun shouldShow(): Boolean {
        return try {
            // Only a minor with a recorded birthday is hidden; a missing birthday shows the row.
            AgeCalculator.getInstance().isAdult() || !AgeCalculator.getInstance().hasBirthday()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception hides the row, and the listener still receives false.
            false
        }
    }

    private fun show(root: View?) {
        root?.visibility = View.VISIBLE
        val switchButton = findView(R.id.activity_home_header_switch_weight_chart)
        val button = switchButton as? SwitchNewButton
        // With nothing stored, this falls back to whether reduce-plan data exists. The state is
        // set before the listener is attached, so it does not trigger a save or an event.
        button?.setCheckWithoutNotify(HeaderSwitchConfig.getInstance().isWeightChartOn())
        button?.setOnSwitchCheckListener { view, isChecked ->
            onSwitchChanged(view, isChecked)
        }
    }

    private fun onSwitchChanged(view: View, isChecked: Boolean) {
        HeaderSwitchConfig.getInstance().setWeightChartOn(isChecked)
        // Code 3 tells this row apart from pregnancy rate (1) and weight (2) for EventBus
        // subscribers.
        EventBus.getDefault().post(SwitchEvent(isChecked, 3))
    }

    fun bindRoot() {
        val root = findView(R.id.ahhswe_c_root)
        TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {

            override fun onExcute(): Any {
                return shouldShow()
            }

            override fun onFinish(result: Any?) {
                // A null or non-Boolean result is treated as hidden.
                val isShow = result is Boolean && result
                if (isShow) {
                    show(root)
                } else {
                    hide(root)
                }
                // Reported on both branches, giving LoadGate exactly one count per bindRoot.
                switchShowLisnter?.onShowChanged(isShow)
            }
        })
    }
}
