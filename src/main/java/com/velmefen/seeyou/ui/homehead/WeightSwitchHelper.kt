/*
 * Decides in a queued task whether the weight row appears, using the same age rule as the
 * weight-chart row. It shows the row with its stored state or hides it, then reports once to the
 * optional listener. Toggling the switch saves the new state and posts a SwitchEvent with code 2.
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

class WeightSwitchHelper(val activity: Activity, val switchShowLisnter: SwitchShowListener?) {

    private fun findView(@IdRes viewId: Int) = activity.findViewById<View>(viewId)

    private fun hide(root: View?) {
        root?.visibility = View.GONE
    }

    private fun shouldShow(): Boolean {
        return try {
            // False only for a minor whose birthday is on record; no birthday counts as showable.
            AgeCalculator.getInstance().isAdult() || !AgeCalculator.getInstance().hasBirthday()
        } catch (e: Exception) {
            e.printStackTrace()
            // A failing age lookup hides the row instead of propagating.
            false
        }
    }

    private fun show(root: View?) {
        root?.visibility = View.VISIBLE
        val switchButton = findView(R.id.activity_home_header_switch_weight)
        val button = switchButton as? SwitchNewButton
        // Defaults to on when nothing is stored. The state is applied before the listener exists,
        // so restoring it does not save or post.
        button?.setCheckWithoutNotify(HeaderSwitchConfig.getInstance().isWeightOn())
        button?.setOnSwitchCheckListener { view, isChecked ->
            onSwitchChanged(view, isChecked)
        }
    }

    private fun onSwitchChanged(view: View, isChecked: Boolean) {
        HeaderSwitchConfig.getInstance().setWeightOn(isChecked)
        // Code 2 marks the weight row; the other helpers use 1 and 3.
        EventBus.getDefault().post(SwitchEvent(isChecked, 2))
    }

    fun bindRoot() {
        val root = findView(R.id.ahhsw_c_root)
        TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {

            override fun onExcute(): Any {
                return shouldShow()
            }

            override fun onFinish(result: Any?) {
                // Anything other than a Boolean true hides the row.
                val isShow = result is Boolean && result
                if (isShow) {
                    show(root)
                } else {
                    hide(root)
                }
                // Always reached after show or hide, so the gate gets this helper's one report.
                switchShowLisnter?.onShowChanged(isShow)
            }
        })
    }
}
