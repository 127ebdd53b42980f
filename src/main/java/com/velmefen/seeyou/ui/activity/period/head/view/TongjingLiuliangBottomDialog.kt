/*
 * Bottom dialog with a flow panel and a tongjing panel, both built from the same record and bound
 * to the dialog root when it is constructed. OK sends the two selected indices and then two
 * selection flags to the listener; delete sends onCancle. Every click, then cancel or outside
 * touch, dismisses the dialog. The dismiss listener also calls onCancle, so the listener gets
 * onCancle after the confirm callbacks as well.
 */
package com.velmefen.seeyou.ui.activity.period.head.view

import android.app.Activity
import android.view.View
import com.velmefen.seeyou.R
import com.quavolix.calendar.model.CalendarRecordModel
import com.oblatia.framework.ui.widgets.wheel.BaseDialog
import org.aspectj.lang.JoinPoint

class TongjingLiuliangBottomDialog(context: Activity, private var record: CalendarRecordModel) : BaseDialog(context),
    View.OnClickListener {

    private var contentView: View? = null
    private var flowPanel: FlowToolsView? = null
    private var tongjingPanel: TongjingSymptomView? = null

    /**
     * The cancel and dismiss lambdas read this field when they fire, so a listener set after
     * construction still receives them.
     */
    private var listener: Listener? = null

    init {
        initViews()
    }

    private fun initViews() {
        try {
            contentView = findViewById<View>(R.id.ll_mood_bottom_dialog_content)
            contentView?.setOnClickListener {
                // consume click
            }

            // Both panels share one record instance.
            flowPanel = FlowToolsView(record)
            tongjingPanel = TongjingSymptomView(record)
            flowPanel?.bindView(getRootView())
            tongjingPanel?.bind(getRootView())

            findViewById<View>(R.id.ok_tv)?.setOnClickListener(this)
            findViewById<View>(R.id.delete_tv)?.setOnClickListener(this)

            // An outside touch cancels the dialog, which calls onCancle through the cancel
            // listener and again through the dismiss listener.
            setCanceledOnTouchOutside(true)
            setOnCancelListener { listener?.onCancle() }
            setOnDismissListener { listener?.onCancle() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_liuliang_tongjing_bottom

    /**
     * Returns null if the lookup throws, and the panels are then bound to null.
     */
    override fun getRootView(): View? {
        return try {
            findViewById(R.id.rootView)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun initUI(vararg params: Any?) {
    }

    override fun initDatas(vararg params: Any?) {
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ok_tv -> {
                try {
                    listener?.let {
                        // The fallbacks -1 and -2 differ, so the listener can tell which panel was
                        // missing.
                        val f = flowPanel?.getSelectedIndex() ?: -1
                        val p = tongjingPanel?.getSelectedIndex() ?: -2
                        it.onConfirm(f, p)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // A separate try block means a failure in onConfirm still lets onConfirmFlags run.
                try {
                    listener?.let {
                        val hasFlow = flowPanel?.getInRange() ?: false
                        val hasTj = tongjingPanel?.isHasSelection() ?: false
                        it.onConfirmFlags(hasFlow, hasTj)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            R.id.delete_tv -> {
                listener?.onCancle()
            }
        }
        // Runs for any clicked view, including IDs not matched above.
        dismissDialogEx()
    }

    private fun dismissDialogEx() {
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For OK the order is onConfirm, then onConfirmFlags, then onCancle from the dismiss listener.
     */
    interface Listener {
        fun onConfirm(flow: Int, tongjing: Int)
        fun onConfirmFlags(hasFlow: Boolean, hasTongjing: Boolean)
        fun onCancle()
    }

    companion object {
        /** The click body as ViewAroundClosure runs it. */
        @JvmStatic
        fun handleClick(dialog: TongjingLiuliangBottomDialog, v: View, joinPoint: JoinPoint?) {
            // Delegating to onClick keeps the dismiss step for clicks routed through this method.
            dialog.onClick(v)
        }
    }
}
