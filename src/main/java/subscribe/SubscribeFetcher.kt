/*
 * Sends GET requests for subscription data to the subscription host, which HostConfig adjusts for
 * the current environment. Each of the three fetch methods builds its own Mountain client and
 * request, adds scene_key as a parameter, executes it and hands back the raw HttpResult without
 * reading it. The parse methods of SubscribeRequestParse turn such results into models. No state
 * is shared between calls apart from the log tag, so the methods can be called in any order.
 */
package subscribe

import android.content.Context
import com.oblatia.framework.ui.http.HostConfig
import com.oblatia.sdk.common.http.mountain.HttpResult
import com.oblatia.sdk.common.http.mountain.Mountain
import com.oblatia.sdk.core.Logger2

class SubscribeFetcher(context: Context?) {
    // 设置log标签，便于追踪
    private val tag = "SubscribeFetcher"
    fun fetchGuideConfig(
        sceneKey: String?
    ): HttpResult<*>? {
        try {
            Logger2.info(tag, "do fetchGuideConfig")
            // A new client is created on each call, so nothing is cached or reused between
            // requests.
            val mountain = Mountain.newInstance(
                HostConfig.applyEnvironmentHost(HostConfig.SUB_HOST),
                null
            )
            val request = mountain.createRequestBuilder()
                .method("GET")
                .path("/v3/sub/guide_config")
                .param("scene_key", sceneKey)
                .build()
            return request.execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception, so null means the request failed to build or execute.
        return null
    }

    fun fetchRightsInfo(
        sceneKey: String?
    ): HttpResult<*>? {
        try {
            Logger2.info(tag, "do fetchRightsInfo")
            val mountain = Mountain.newInstance(
                HostConfig.applyEnvironmentHost(HostConfig.SUB_HOST),
                null
            )
            val request = mountain.createRequestBuilder()
                .method("GET")
                .path("/v3/sub/rights_info")
                .param("scene_key", sceneKey)
                .build()
            return request.execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun fetchVipInfo(
        sceneKey: String?,
        subTypeAnchor: Int
    ): HttpResult<*>? {
        try {
            Logger2.info(tag, "do fetchVipInfo")
            val mountain = Mountain.newInstance(
                HostConfig.applyEnvironmentHost(HostConfig.SUB_HOST),
                null
            )
            // Same as the other fetches, plus sub_type_anchor sent as an integer parameter.
            val request = mountain.createRequestBuilder()
                .method("GET")
                .path("/v3/sub/vip_info")
                .param("scene_key", sceneKey)
                .intParam("sub_type_anchor", subTypeAnchor)
                .build()
            return request.execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
