/*
 * Adds the like, unlike and publish paths to the HttpFilterRules URL keyword list and skips any
 * path already present, so repeated registerUrls calls add no duplicates.
 */
package app.api

import com.oblatia.framework.http.HttpFilterRules

/**
 * url 白名单
 */
object UrlWhitelist {

    private const val LIKE_URL = "/v3/api/ui/like"
    private const val UNLIKE_URL = "/v3/api/ui/unlike"
    private const val PUBLISH_URL = "/v3/api/mp/app/publish"

    fun registerUrls() {
        addUrl(LIKE_URL)
        addUrl(UNLIKE_URL)
        addUrl(PUBLISH_URL)
    }

    /**
     * 向接口白名单列表添加接口
     */
    private fun addUrl(url: String) {
        if (!HttpFilterRules.containsUrlKeyword(url)) {
            HttpFilterRules.getUrlKeywords().add(url)
        }
    }
}
