package com.oblatia.framework.ui.listener

import android.view.View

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

}
