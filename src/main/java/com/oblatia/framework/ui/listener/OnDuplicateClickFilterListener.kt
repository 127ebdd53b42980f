package com.oblatia.framework.ui.listener

import android.view.View
import org.aspectj.lang.JoinPoint

/**
 * Description:重复点击事件过滤器
 */
abstract class OnDuplicateClickFilterListener : View.OnClickListener {
    private var lastClickTime: Long = System.currentTimeMillis()


    /**
     * 有效的单击事件
     */
    abstract fun onValidClick(v: View)

    /**
     * 统一处理重复点击事件
     */
    override fun onClick(v: View) {
        // Only clicks arriving more than 200 ms after lastClickTime are passed on to onValidClick.
        if (System.currentTimeMillis() - lastClickTime > 200) {
            onValidClick(v)
        }
    }

    companion object {
        /**
         * Body of the advised click that ViewTraceRunnable runs: the same filtering as onClick.
         * The joinPoint is not read.
         */
        @JvmStatic
        fun checkDuplicateClick(listener: OnDuplicateClickFilterListener, v: View, joinPoint: JoinPoint?) {
            listener.onClick(v)
        }
    }
}
