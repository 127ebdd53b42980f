/*
 * Builds the feedback parameter map and either sends it at once or, when there is no network,
 * hands it to DislikeRequestCache.
 */
package com.oblatia.period.base.dislike

import app.AppContextHolder
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel
import com.oblatia.sdk.common.http.mountain.Mountain
import com.oblatia.sdk.core.NetworkUtils
import com.melnerix.callbacks.NetResultCallBack

class FeedbackRepository {
    private val api = Mountain.getInstance("https://news.example").createService(DislikeApi::class.java)

    /**
     * Offline, the callback is never used: the request is cached unless it cancels an opposite
     * cached action. Online, any cached request for the item is dropped before sending.
     */
    fun submit(config: DislikeConfig, items: List<NewsCloseFeedBackModel>, action: Int, callback: NetResultCallBack<Any>) {
        val map = DislikeManager.buildFeedbackParams(items, config, action)
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            // 有网直接发，无网时缓存
            if (DislikeRequestCache.consumePending(config, action)) {
                DislikeRequestCache.addPending(config, map)
            }
        } else {
            // 有网时移除该条缓存并直接发送
            DislikeRequestCache.removePending(config)
            send(map, callback)
        }
    }

    fun send(map: HashMap<String, Any>, callback: NetResultCallBack<Any>) {
        api.postFeedback(map).enqueue(callback)
    }

}
