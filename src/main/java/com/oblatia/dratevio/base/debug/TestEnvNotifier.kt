/*
 * Shows a one-button dialog or a toast, both marked as test-environment only, and does nothing
 * when the debug config is disabled.
 */
package com.oblatia.dratevio.base.debug

import android.text.TextUtils
import app.AppContextHolder
import com.oblatia.app.common.dialog_activity.XiuAlertDialogActivity
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.period.base.R

object TestEnvNotifier {

    /**
     * Captured once from DebugConfig2's environment flag.
     */
    private val debugEnabled = DebugConfig2.isEnabled()

    /**
     * 仅测试环境需要显示的功能的提出来的dialog
     */
    @JvmStatic
    fun showTestEnvDialog(msg: String?) {
        if (!debugEnabled) return

        // A null or empty msg is replaced with a fixed placeholder text.
        XiuAlertDialogActivity.showOneButtonDialog(
            AppContextHolder.getContext(),
            "仅测试环境中显示",
            if (TextUtils.isEmpty(msg)) "等待前置任务" else msg,
            "我知道了",
            R.color.red_b,
            null
        )
    }

    @JvmStatic
    fun showTestEnvToast(msg: String?) {
        if (!debugEnabled) return

        ToastUtils2.showToastSafe(
            AppContextHolder.getContext(),
            String.format("仅测试环境中显示：%s", if (TextUtils.isEmpty(msg)) "等待前置任务" else msg)
        )
    }
}
