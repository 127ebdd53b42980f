/*
 * A WebView built on the framework's CustomWebView for the news-detail page, adding no behaviour
 * of its own.
 */
package com.oblatia.community.ui.newsdetail.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView

@SuppressLint("ConcatenateStringAtLog")
class TouchWebView(context: Context?, attrs: AttributeSet?) : CustomWebView(context, attrs)
