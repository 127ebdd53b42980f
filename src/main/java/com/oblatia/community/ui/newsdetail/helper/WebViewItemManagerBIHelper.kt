/*
 * Works out a height figure for analytics from a web view hosted in a nested RecyclerView. A
 * global layout listener records the web view's measured height and the praise view's top, and a
 * scroll listener keeps the largest vertical scroll offset seen. attachWebView registers both
 * listeners, and every reading stays 0 until layout or scroll events arrive. onDestroy removes
 * them again. handleJsCallback stores and logs the page-reported top and height.
 */
package com.oblatia.community.ui.newsdetail.helper

import android.annotation.SuppressLint
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.ui.newsdetail.NewsDetailActivityContext
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView
import com.oblatia.sdk.core.Logger2
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import org.json.JSONObject

/**
 *
 * 咨询详情webview容器item的埋点处理Helper,内部管理监听器的注册与注销，以及埋点所需高度的计算
 * 计算公式：(webViewHeight < praiseTop 则取 webViewHeight, 否则取 praiseTop + maxScrolled)
 * @param ctx 咨询详情的上下文
 *
 */
@SuppressLint("ConcatenateStringAtLog")
class WebViewItemManagerBIHelper(private val ctx: NewsDetailActivityContext) : AutoReleaseLifecycleObserver(ctx.lifecycleOwner) {
    private val logTag = "WebViewItemManagerBIHelper_WebViewLoader"
    private val layoutListener = LayoutMeasurer()
    private val scrollListener = ScrollTracker()
    private var webView: CustomWebView? = null
    private var jsTop = 0f
    private var jsContentHeight = 0f

    override fun onDestroy() {
        // Removes the listener from the web view last passed to attachWebView, and the scroll
        // listener from whatever recycler view the context returns at this moment.
        webView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        ctx.getNestedRecyclerView()?.removeOnScrollListener(scrollListener)
        super.onDestroy()
    }

    fun getCombinedHeight(): Int {
        // For example, height 800 with praiseTop 1200 returns 800, while height 3000 with
        // praiseTop 1200 and max scroll 500 returns 1700; before any layout both are 0, so only
        // the scroll maximum is returned.
        return if (layoutListener.webViewHeight < layoutListener.praiseTop) {
            layoutListener.webViewHeight
        } else {
            layoutListener.praiseTop + scrollListener.getMaxScrolled()
        }
    }


    fun getWebViewHeight(): Int = layoutListener.webViewHeight

    fun getMaxScrolled(): Int = scrollListener.getMaxScrolled()

    fun handleJsCallback(json: Any) {
        if (json is JSONObject) {
            // A missing or non-numeric "top" becomes 0.
            jsTop = json.opt("top")?.toString()?.toFloatOrNull() ?: 0f
            // Multiplied by the web view's scale so the values match view pixels; with no web view
            // attached the factor is 1 and the value is left unchanged.
            jsTop *= webView?.scale ?: 1f
            jsContentHeight = json.opt("height")?.toString()?.toFloatOrNull() ?: 0f
            jsContentHeight *= webView?.scale ?: 1f
            Logger2.debug(
                logTag,
                "onJsCallbackTop=$jsTop,onJsCallbackContentHeight=$jsContentHeight,onJsCallbackHeightTotal=${jsTop + jsContentHeight},webViewHeight=${layoutListener.webViewHeight}"
            )
        }
    }

    fun attachWebView(webView: CustomWebView?) {
        this.webView = webView
        webView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        ctx.getNestedRecyclerView()?.addOnScrollListener(scrollListener)
    }

    inner class LayoutMeasurer : ViewTreeObserver.OnGlobalLayoutListener {
        var praiseTop = 0
            private set
        var webViewHeight = 0
            private set

        override fun onGlobalLayout() {
            // Both values are re-read on every layout pass, so the latest pass wins, and a missing
            // praise view or web view gives 0.
            praiseTop = ctx.getPraiseView()?.top ?: 0
            webViewHeight = webView?.measuredHeight ?: 0
            Logger2.debug(logTag, "bi webViewHeight=${webViewHeight},verticalScrollExtent=${praiseTop}")
        }
    }

    private inner class ScrollTracker : RecyclerView.OnScrollListener() {
        private val scrollOffsets: MutableMap<String, Int> = LinkedHashMap()
        private val key = "maxScrolled"

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // This is the offset of the whole recycler view, not the scroll position inside the
            // web view.
            val scrollExtent = recyclerView.computeVerticalScrollOffset()

            // The first sample seeds the entry and later samples replace it only when larger, so
            // offsets 100, 300, 200 leave 300.
            if (!scrollOffsets.containsKey(key)) {
                scrollOffsets[key] = scrollExtent
            }
            if (scrollExtent > (scrollOffsets[key] ?: 0)) {
                scrollOffsets[key] = scrollExtent
            }
        }

        fun getMaxScrolled(): Int {
            // Returns 0 until the first onScrolled call.
            return scrollOffsets[key]?: 0
        }
    }
}
