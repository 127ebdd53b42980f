/*
 * Shows a tip dialog inflated from its own layout, with a close icon that dismisses it.
 * Constructor parameters pass straight through to BaseDialog, and initDatas ignores them.
 */
package ovulation

import android.app.Activity
import android.view.View
import com.quavolix.calendar.R
import com.oblatia.framework.ui.widgets.wheel.BaseDialog

class OvulationAnalyzeTipDialog(activity: Activity, vararg params: Any?) : BaseDialog(activity, *params) {
    private fun onCloseClicked(view: View?) {
        dismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_ovulation_analyze_tip
    }

    override fun getRootView(): View? {
        return findViewById(R.id.rootView)
    }

    override fun initDatas(vararg params: Any?) {
    }

    override fun initUI(vararg params: Any?) {
        // The ?. call skips wiring the listener when the layout has no close icon with that id,
        // rather than throwing.
        findViewById<View>(R.id.ovulation_analyze_tip_close_iv)?.setOnClickListener(View.OnClickListener { view: View? -> this.onCloseClicked(view) })
    }
}
