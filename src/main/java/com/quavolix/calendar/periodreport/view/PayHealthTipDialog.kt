/*
 * Shows a tip dialog from dialog_pay_health_tip whose close icon dismisses it. It supplies the
 * layout id and root view to BaseDialog and passes constructor params through to it.
 */
package com.quavolix.calendar.periodreport.view

import android.app.Activity
import android.view.View
import com.quavolix.calendar.R
import com.oblatia.framework.ui.widgets.wheel.BaseDialog

class PayHealthTipDialog(activity: Activity, vararg params: Any) : BaseDialog(activity, *params) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_pay_health_tip
    }

    override fun getRootView(): View? {
        return findViewById(R.id.rootView)
    }

    /**
     * Nothing to set up; any params passed here are not read.
     */
    override fun initDatas(vararg params: Any) {

    }

    override fun initUI(vararg params: Any) {
        findViewById<View>(R.id.pay_health_tip_close_iv).setOnClickListener {
            dismissOnClick(it)
        }
    }

    private fun dismissOnClick(view: View) {
        dismiss()
    }


}
