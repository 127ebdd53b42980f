/*
 * Debug helpers that drive the news detail page and its template preloading with fixed test URLs,
 * logging each stage under one tag. openDetail routes to the detail page, and logPreloadTemplate
 * hands a detail route to the preloader. logTemplateInfo walks one test URL through redirect
 * resolution, template-name lookup, cache read and preload-URL building, then asks the web view
 * controller about the result. The helpers share no state beyond these constants, so they can be
 * called in any order.
 */
package app.news.debug

import android.annotation.SuppressLint
import com.oblatia.community.preload.news.comm.NewsWebViewUtils
import com.oblatia.community.preload.news.preloadloader.NewsPreloadTemplateWebViewLoader
import com.oblatia.framework.ui.webview.WebViewController
import com.oblatia.sdk.core.Logger2
import com.oblatia.dratevio.base.utils.RouteUtils

@SuppressLint("ConcatenateStringAtLog")
object NewsWebViewDebugHelper {

    private const val TAG = "NewsWebViewDetailTestUtil_WebViewLoader"

    private const val TEST_NEWS_URL =
        "https://test-www.newsapp.example/news?content_id=413185136725590026&mywtb_name=news"

    private const val DETAIL_SCHEME_URL =
        "oblatia:///news/detail?params=eyJhbF9zb3VyY2UiOjEsImFsZ29yaXRobSI6IjEiLCJjb250ZW50X2lkIjo0MTMxODUxMzY3MjU1OTAwMjYsImluZm9faWQiOjQxMzE4NTEzNjcyNTU5MDAyNiwiaW5mb190eXBlIjo0NCwicmVsZWFzZV90aW1lIjoxNjU2Mzg4MTYzNzY5LCJzaG93X3R5cGUiOjEsInVybCI6Imh0dHBzOi8vdGVzdC13d3cubWVldHlvdWludGwuY29tL25ld3M/Y29udGVudF9pZD00MTMxODUxMzY3MjU1OTAwMjYmbXl3dGJfbmFtZT1uZXdzIn0K"

    private const val PARTNER_DETAIL_URL =
        "https://partners.sina.cn/html/newsapp/article/index?docUrl=http%3A%2F%2Fk.sina.cn%2Farticle_1653603955_v628ffe7302001abzr.html%3Fcre%3Dtianyi%26mod%3Dmybaby%26loc%3D4%26r%3D0%26rfunc%3D88%26tj%3Dcxthirdparty_batch_newsapp%26tr%3D302%26from%3Dbaby&en_dataid=04c74b1995f899ab59f57089ee3a4e627e2c6311329d3f0ab6079ad7e4372983&wm=3995"

    /**
     * usePreload only chooses which fixed URL goes into the url parameter of the /news/detail
     * route; the route and call are otherwise identical.
     */
    fun openDetail(usePreload: Boolean) {
        val params = HashMap<String, String>()
        params["url"] = if (usePreload) {
            TEST_NEWS_URL
        } else {
            "https://test-h5detail.contentpartner.example/rivers/newsfeed/1548988437312626689/I00000L5WJO2SL.html"
        }
        RouteUtils.openRouteWithParams("/news/detail", params)
    }

    fun logPreloadTemplate() {
        Logger2.debug(
            TAG,
            "template preload_redirect_url=${DETAIL_SCHEME_URL}"
        )

        // The route string is wrapped in a one-element list, so the preloader receives exactly one
        // entry per call.
        NewsWebViewUtils.preloadDataList(
            listOf(
                DETAIL_SCHEME_URL
            )
        )
    }

    fun logTemplateInfo() {
        val httpUrl = NewsWebViewUtils.getRedirectUrl(TEST_NEWS_URL)
        Logger2.debug(TAG, "template httpUrl=$httpUrl")

        // Each step feeds the next: the redirect URL yields the template name, that name keys the
        // cache lookup, and the preload URL is built from the same redirect URL.
        val templateName = NewsPreloadTemplateWebViewLoader.getInstance().getTemplateNameFromUrl(httpUrl)
        Logger2.debug(TAG, "template templateName=$templateName")

        val templateCache = NewsPreloadTemplateWebViewLoader.getInstance().getCachedTemplate(templateName)
        Logger2.debug(TAG, "template templateCache=$templateCache,isOnlyFile=${templateCache.isOnlyFile},htmlPath=${templateCache.htmlPath}")

        val finalUrl = NewsPreloadTemplateWebViewLoader.getInstance().buildPreloadUrl(httpUrl)
        Logger2.debug(TAG, "template finalUrl=$finalUrl")

        // The value named isOnlyFile is whatever getWebRequestHeader returns for the final URL; it
        // is only logged, never acted on.
        val isOnlyFile = WebViewController
            .getInstance()
            .getWebRequestHeader(finalUrl)
        Logger2.debug(TAG, "template isOnlyFile=$isOnlyFile")
    }
}
