/*
 * getTitle hands the base fragment the dialog's TextView given at construction, which may be null.
 */
package com.oblatia.framework.ui.webview

import android.widget.TextView

/**
 * 半屏弹窗里的 WebView，网页标题写到弹窗的标题栏
 */
class WebViewFragmentTrans(private val dialogTitle: TextView?) : WebViewFragment() {

    override fun getTitle(): TextView? {
        return dialogTitle
    }
}
