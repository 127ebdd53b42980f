/*
 * Builds and drives the web view that shows the body of a news detail page. The view is inflated
 * on the first ensureView call, which also starts loading. A cached template file is loaded at
 * once. Otherwise the template's readiness is checked, and the page falls back to loading the
 * article URL directly; with no network a retry status is shown first. Loading then continues
 * through main-thread events: when the template page finishes, cached data is shown and fresh API
 * data is requested, and the finishing paths run finishLoadingRunnable, which dismisses the
 * loading view, sets isPageLoaded and loads praise data.
 */
package com.oblatia.community.ui.newsdetail.manager

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import app.helpers.NetworkErrorUtils
import app.FrameworkClient
import com.oblatia.community.preload.news.comm.DetailLogHelper
import com.oblatia.community.preload.news.comm.NewsWebViewEvent
import com.oblatia.community.preload.news.comm.NewsWebViewEventType
import com.oblatia.community.preload.news.comm.NewsWebViewUtils
import com.oblatia.community.preload.news.directlyloader.NewsDirectlyWebViewLoader
import com.oblatia.community.preload.news.preloadloader.NewsPreloadApiCallback
import com.oblatia.community.preload.news.preloadloader.NewsPreloadTemplateWebViewLoader
import com.oblatia.community.preload.news.preloadloader.NewsPreloadWebViewLoader
import com.oblatia.community.preload.news.preloadloader.NewsPreloadWebViewParser
import com.oblatia.community.ui.newsdetail.NewsDetailActivityContext
import com.oblatia.community.ui.newsdetail.helper.WebViewItemManagerBIHelper
import com.oblatia.community.ui.newsdetail.view.TouchWebView
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.views.PageLoadingView
import com.oblatia.community.R
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.webview.WebViewController
import com.oblatia.framework.ui.webview.webmodule.WebCache
import com.oblatia.sdk.core.Logger
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * des:详情资讯webview
 */
@SuppressLint("ConcatenateStringAtLog")
class WebViewItemManger(private var ctx: NewsDetailActivityContext) : AutoReleaseLifecycleObserver(ctx.lifecycleOwner, true) {
    /**
     * Inflated layout root; once it is set, ensureView returns it without inflating again, so
     * loading starts only once per instance.
     */
    private var rootView: View? = null
    var webView: TouchWebView? = null
        private set
    private val logTag = "WebViewItemManger_WebViewLoader"
    var biHelper = WebViewItemManagerBIHelper(ctx)
        private set
    /**
     * Set to true only inside finishLoadingRunnable, after the loading view is dismissed; nothing
     * here resets it.
     */
    var isPageLoaded = false
        private set

    fun ensureView(): View? {
        if (rootView != null) return rootView
        val inflater = ViewFactory.from(ctx.hostActivity).layoutInflater
        rootView = inflater.inflate(R.layout.community_newsdetail_webview, ctx.getNestedRecyclerView(), false)
        webView = rootView?.findViewById(R.id.webView)
        // The web view is attached to biHelper and initialised before prepareLoad, because every
        // loading path below uses webView.
        biHelper.attachWebView(webView)
        webView?.initWebView()
        prepareLoad()
        return rootView
    }

    /**
     * 准备和预加载
     */
    private fun prepareLoad() {
        val templateName = NewsWebViewUtils.getPreloadHtml(ctx.getPageParams().label)
        val preloadTemplate = NewsWebViewUtils.getPreloadTemplate(templateName)
        val isPreloadCache = WebCache.getInstance().hasCache(ctx.getPageParams().label)
        // The template is used at once only when all three hold: it is flagged isOnlyFile, its
        // htmlPath is non-empty and WebCache already holds data for this label. Failing any one
        // leads to reloadTemplate or the offline status.
        if (preloadTemplate?.isOnlyFile == true && preloadTemplate.htmlPath.isNotEmpty() && isPreloadCache) {
            NewsWebViewUtils.showDebugToast("模板加载-1")
            loadTemplateHtml(preloadTemplate)
        } else {
            // Wrapped in a Runnable so the same reload can run now or later from the retry action.
            val reloadTemplateRunnable = Runnable { reloadTemplate(templateName) }
            if (NetworkErrorUtils.isNetworkConnected()) {
                reloadTemplateRunnable.run()
            } else {
                // Offline: no loading starts here, and the status view's retry is the only way on;
                // the retry reruns the reload without checking the network again.
                ctx.getPageLoadingView()?.let { pageLoadingView ->
                    pageLoadingView.showStatus(50500001, CommunityHelper.getErrorText()) {
                        onRetryClick(pageLoadingView, reloadTemplateRunnable)
                    }
                }
            }
        }
    }

    private fun onRetryClick(pageLoadingView: PageLoadingView, reloadTemplateRunnable: Runnable) {
        pageLoadingView.showContent()
        reloadTemplateRunnable.run()
    }

    /**
     * 再次预加载模板
     */
    private fun reloadTemplate(templateName: String?) {
        // The callback gets whether the preload for this label is ready: true loads the template
        // looked up again by name, false loads the article URL directly.
        NewsWebViewUtils.checkPreloadReady(ctx.getPageParams().label) {
            Logger.error(logTag, "再次预加载模板 it=$it,url=${ctx.getPageParams().label}")
            if (it) {//已经预加载好，可以使用模板
                NewsWebViewUtils.showDebugToast("模板加载-2")
                val preloadTemplate = NewsWebViewUtils.getPreloadTemplate(templateName)
                loadTemplateHtml(preloadTemplate)
            } else {//不使用模板，直接加载
                NewsWebViewUtils.showDebugToast("不使用模板，直接加载")
                loadDirectly()
            }
        }
    }

    /**
     * 直接加载h5
     * 如果模板失败，则直接加载h5
     */
    private fun loadDirectly() {
        val httpsMode = WebViewController.getInstance().getWebUrlParams(ctx.getPageParams().label, FrameworkClient.getInstance().getMode())
        // webView must already be set by ensureView, or the !! throws; httpsMode is derived from
        // the label and the client's current mode.
        NewsDirectlyWebViewLoader(ctx.hostActivity, webView!!, ctx.getPageParams().label, httpsMode, ctx.getPageCode()).load()
    }

    /**
     * 加载模板html
     */
    private fun loadTemplateHtml(templateHtmlBean: NewsPreloadTemplateWebViewLoader.CachedTemplate) {
        // Handlers are registered and the web view is configured before loadUrl, so both are in
        // place when the template page starts loading.
        NewsPreloadWebViewParser(ctx, webView!!).registerHandlers()
        NewsPreloadWebViewLoader.getInstance().configureWebView(ctx.hostActivity, webView, ctx.getPageParams().label, ctx.getPageCode())
        val finalUrl = NewsPreloadTemplateWebViewLoader.getInstance().buildPreloadUrl(ctx.getPageParams().label) //参数
        // Query parameters of the preload URL that the template path lacks are appended after '&',
        // so the path is expected to carry a query already; e.g. path 'x.html?a=1' with missing
        // 'b=2' gives 'x.html?a=1&b=2'.
        val missingQueryParams = NewsWebViewUtils.getMissingQueryParams(templateHtmlBean.htmlPath, Uri.parse(finalUrl))
        val newFinalUrl = "${templateHtmlBean.htmlPath}&${missingQueryParams}"
        // Request headers are built from the preload URL, not from the final template URL.
        webView?.loadUrl(newFinalUrl, WebViewController.getInstance().getWebRequestHeader(finalUrl))
    }

    /**
     * 先展示一遍加载缓存, 隐藏拉动加载
     */
    private fun showCacheFirst() {
        // Runs only when the label has cache. Its callback ends the detail log as a cache hit and
        // dismisses the loading view, but leaves isPageLoaded to loadContent.
        val isPreloadCache = WebCache.getInstance().hasCache(ctx.getPageParams().label)
        if (isPreloadCache) {
            NewsPreloadTemplateWebViewLoader.getInstance().loadTemplateApiDataAndRefresh(webView, ctx.getPageParams().label, true, object : NewsPreloadApiCallback() {
                override fun onCacheFinish(h5url: String?, data: String?) {
                    Logger.debug(logTag, "api.onApiFail->缓存快速展示")
                    DetailLogHelper.endDetailLog2(ctx.getPageSimpleName(), true)
                    ctx.getPageLoadingView()?.dismiss()
                }
            })
        }
    }

    /**
     * 加载接口数据，完成更新
     */
    private fun loadContent() {
        val isCallback = WebCache.getInstance().hasCache(ctx.getPageParams().label)
        // Cache is used only when offline: online gives false whatever the cache holds, offline
        // with cache gives true, and offline without cache gives false.
        val curIsCallback = if (NetworkErrorUtils.isNetworkConnected()) false else isCallback //有网络则忽略缓存
        val callback = object : NewsPreloadApiCallback() {
            override fun onApiFinish(h5url: String?, cacheJson: String?, data: String?) {
                super.onApiFinish(h5url, cacheJson, data)
                //接口请求完成
                val isCache = WebCache.getInstance().hasCache(ctx.getPageParams().label)
                // The detail log is closed as a non-cache load only when no cache exists for the
                // label at the time the API finishes.
                if (!isCache) {
                    DetailLogHelper.endDetailLog2(ctx.getPageSimpleName(), false)
                }
                ctx.setPageUserId(NewsWebViewUtils.getPublisherUserId(cacheJson))
                if (NewsWebViewUtils.isLoginInvalid(cacheJson)) {//登录失效
                    NewsWebViewUtils.showToast(cacheJson)
                    // Pending main-handler work is cleared, so the delayed finish is the only task
                    // left; the activity finishes 1500 ms after the toast.
                    this@WebViewItemManger.mainHandler.removeCallbacksAndMessages(null)
                    this@WebViewItemManger.mainHandler.postDelayed({
                        ctx.hostActivity?.finish()
                    }, 1500)
                } else {//正常业务
                    finishLoadingRunnable.run()
                }
            }

            override fun onCacheFinish(h5url: String?, data: String?) {
                super.onCacheFinish(h5url, data)
                //缓存显示
                DetailLogHelper.endDetailLog2(ctx.getPageSimpleName(), true)
                finishLoadingRunnable.run()
            }

            override fun onApiFail() {
                super.onApiFail()
                //接口请求失败
                val isCache = WebCache.getInstance().hasCache(ctx.getPageParams().label)
                // On failure, a label with cache is refilled from that cache and completes
                // normally. Without cache, the error status appears, and its retry runs
                // loadContent again from the start.
                if (isCache) {
                    NewsPreloadTemplateWebViewLoader.getInstance().loadTemplateApiDataAndRefresh(webView, ctx.getPageParams().label, isCache, object : NewsPreloadApiCallback() {
                        override fun onCacheFinish(h5url: String?, data: String?) {
                            Logger.debug(logTag, "api.onApiFail->API接口失败填充缓存")
                            finishLoadingRunnable.run()
                        }
                    })
                } else {
                    ctx.getPageLoadingView()?.let { pageLoadingView ->
                        pageLoadingView.showStatus(50500001, CommunityHelper.getErrorText()) {
                            pageLoadingView.showContent()
                            loadContent()
                        }
                    }
                }
            }
        }
        NewsPreloadTemplateWebViewLoader.getInstance().loadTemplateApiDataAndRefresh(webView, ctx.getPageParams().label, curIsCallback, callback)
    }

    /**
     * H5全部数据加载完成
     */
    private var finishLoadingRunnable = Runnable {
        // Posted on webView, so it runs on the UI thread after work already queued there; if
        // webView is null nothing happens and isPageLoaded stays false.
        webView?.post {
            ctx.getPageLoadingView()?.dismiss()
            isPageLoaded = true
            ctx.getPraiseView()?.loadPraiseData(ctx)
        }
    }


    /**
     * The two page-finished types take different paths: a template page still needs its data,
     * while a directly loaded page is already complete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsWebViewEvent(event: NewsWebViewEvent) {
        Logger.debug(logTag, "onNewsWebViewEvent.eventType=${event.eventType}")
        when (event.eventType) {
            NewsWebViewEventType.onPreload_onPageFinishedSuccess -> {
                // Order matters: cached content is shown first, then the request that replaces it
                // is started.
                showCacheFirst()//先展示一遍加载缓存, 展示上次的参数内容
                loadContent()
            }
            NewsWebViewEventType.onDirectly_onPageFinishedSuccess -> {
                finishLoadingRunnable.run()
            }
            NewsWebViewEventType.onPreloadJsSDK_ContentSizeChange -> biHelper.handleJsCallback(event.data)
            // Gallery data must be a JSONObject, or the cast throws.
            NewsWebViewEventType.onPreloadJsSDK_GALLERY -> NewsWebViewUtils.previewImages(ctx.hostActivity, event.data as JSONObject, null)
            else -> {}
        }
    }

}
