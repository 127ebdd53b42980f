/*
 * Decides in a queued task whether the pregnancy-rate row appears. It then shows the row with its
 * stored switch state or hides it, and reports the outcome once to the optional listener. Toggling
 * the switch saves the new state in HeaderSwitchConfig and posts a SwitchEvent with code 1.
 */
package com.velmefen.seeyou.ui.homehead

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import app.AppContextHolder
import com.velmefen.seeyou.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.util.AgeCalculator
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class PregnancyRateSwitchHelper(val activity: Activity, val switchShowLisnter: SwitchShowListener?) {

    private fun findView(@IdRes viewId: Int) = activity.findViewById<View>(viewId)

    private fun hide(root: View?) {
        root?.visibility = View.GONE
    }

    private fun shouldShow(): Boolean {
        return try {
            val pregnancyManager = CalendarController2.getInstance().currentPregnancyManager
            // Read before the age check, so a failure here hides the row through the catch even
            // for users who would fail the age check anyway.
            val isPregnancyMode = pregnancyManager.isDateInPregnancy(Calendar.getInstance())
            // 是否成年或填写出生日期
            if (!AgeCalculator.getInstance().isAdult() && AgeCalculator.getInstance().hasBirthday()) {
                // Reached only for a minor with a recorded birthday, whatever the pregnancy state.
                false
            } else {
                // For example, an adult whose today falls in a pregnancy gets false, while a user
                // with no birthday who is not pregnant gets true.
                !isPregnancyMode
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun show(root: View?) {
        root?.visibility = View.VISIBLE
        val switchButton = findView(R.id.activity_home_header_switch_sn)
        val button = switchButton as? SwitchNewButton
        // The initial state is set before the listener is attached, so it cannot reach
        // onSwitchChanged.
        button?.setCheckWithoutNotify(HeaderSwitchConfig.getInstance().isPregnancyRateOn())
        button?.setOnSwitchCheckListener { view, isChecked ->
            onSwitchChanged(view, isChecked)
        }
    }

    private fun onSwitchChanged(view: View, isChecked: Boolean) {
        HeaderSwitchConfig.getInstance().setPregnancyRateOn(isChecked)
        EventBus.getDefault().post(SwitchEvent(isChecked,1))
    }

    fun bindRoot() {
        val root = findView(R.id.aahhspr_root)
        TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {

            override fun onExcute(): Any {
                return shouldShow()
            }

            override fun onFinish(result: Any?) {
                // A null or non-Boolean result counts as hidden.
                val isShow = result is Boolean && result
                if (isShow) {
                    show(root)
                } else {
                    hide(root)
                }
                // Called on both branches, once per bindRoot; this is the single count this helper
                // gives LoadGate.
                switchShowLisnter?.onShowChanged(isShow)
            }
        })
    }
}
