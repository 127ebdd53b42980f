/*
 * Opens the web page routed under "/subscribe/widget/add" immersively, with no title bar.
 */
package com.oblatia.appwidget

import android.content.Intent
import android.os.Bundle
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.ui.webview.WebViewActivity

@ActivityProtocol("/subscribe/widget/add")
class WidgetWebViewActivity : WebViewActivity() {
    /**
     * Adds both flags to the intent the base returns, on every call, so every read of the intent
     * sees them.
     */
    override fun getIntent(): Intent {
        val intent = super.getIntent()
        intent.putExtra("is_show_title_bar", false)
        intent.putExtra("isImmersive", true)
        return intent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webViewFragment?.isShowTitleBar = false
    }
}
