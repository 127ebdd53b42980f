/*
 * Builds a bottom help dialog that hides its first text line, shows highlighted tips text and
 * closes on the OK button or a touch outside. The init block calls initViews, which binds the
 * content, attaches the OK listener and then enables outside-touch cancel. Each step sits in
 * try/catch, so a missing view only prints a stack trace and leaves the dialog partly set up.
 * handleOkClick runs the same path as a direct OK tap.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.oblatia.framework.ui.widgets.wheel.BaseDialog
import com.oblatia.pregnancy.home.R
import org.aspectj.lang.JoinPoint

class TaiDongHelpBottomDialog(context: Activity) : BaseDialog(context), View.OnClickListener {
    private var contentView: View? = null

    /**
     * Runs after the BaseDialog constructor, so the views looked up here must already exist by
     * then.
     */
    init {
        initViews()
    }

    override fun getLayoutId(): Int = R.layout.layout_taidong_help_dialog_bottom

    override fun getRootView(): View? {
        return try {
            // Returns null instead of throwing when the lookup fails.
            findViewById<View>(R.id.rootView)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun initDatas(vararg objects: Any) {}
    override fun initUI(vararg objects: Any) {}

    private fun bindContent() {
        contentView = findViewById(R.id.ll_mood_bottom_dialog_content)
        // Consume clicks on the content so they don't reach the outside area
        contentView?.setOnClickListener { }
        try {
            // Assigning to a non-null TextView throws if the view is absent, and the catch then
            // also skips the tips text.
            val tvFirst: TextView = findViewById(R.id.tv_first)
            tvFirst.visibility = View.GONE
            val tvTips: TextView = findViewById(R.id.tv_tips)
            TaiDongTextUtil.setHighlightedText(tvTips, R.string.taidong_help_info_2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissDialogEx() {
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initListener() {
        findViewById<View>(R.id.ok_tv)?.setOnClickListener(this)
    }

    private fun initViews() {
        try {
            bindContent()
            initListener()
            setCanceledOnTouchOutside(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View) {
        // Only the OK button dismisses; any other view routed here does nothing.
        if (v.id == R.id.ok_tv) {
            try {
                dismissDialogEx()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Body of the OK-button click, run by TaiDongFragmentAspectClosure.
         */
        @JvmStatic
        fun handleOkClick(dialog: TaiDongHelpBottomDialog, v: View, joinPoint: JoinPoint?) {
            dialog.onClick(v)
        }
    }
}
