/*
 * Keeps feedback requests made offline, one per item id, and resends all of them when a
 * network-available event arrives; it subscribes to events only once the object is first used.
 * FeedbackRepository first asks whether an offline request cancels an opposite cached one, and
 * otherwise stores it. A resent entry is removed only on a successful response, so failed ones
 * wait for the next event.
 */
package com.oblatia.period.base.dislike

import app.state.IntValueHolder
import com.oblatia.period.base.net.NetResponse
import com.oblatia.sdk.common.http.mountain.Call
import com.oblatia.sdk.common.http.mountain.Response
import com.oblatia.dratevio.base.utils.EventPoster
import com.melnerix.callbacks.SimpleNetResultCallBack
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.ConcurrentHashMap

object DislikeRequestCache {
    //负反馈缓存：需要在接口正式返回时一起移除
    private var pendingRequests = ConcurrentHashMap<Int, HashMap<String, Any>>()

    private fun retryPending() {
        val repository = FeedbackRepository()
        pendingRequests.forEach { (id, params) ->
            repository.send(params, ItemRemoveCallback(id))
        }
    }

    /**
     * Returns false when the new action undoes a cached one for the same item: for example, a
     * cached action 2 followed by action 1 drops the entry and nothing is sent. No match, or any
     * action other than 1 or 2, returns true so the caller caches the request.
     */
    fun consumePending(config: DislikeConfig, action: Int): Boolean {
        // 与缓存中相反的操作
        val actionOfCache = when (action) {
            1 -> 2
            2 -> 1
            else -> 0
        }
        pendingRequests.toList()
                .firstOrNull { it.first == config.item_id && it.second["action"] == actionOfCache }
                ?.also {
                    pendingRequests.remove(it.first)
                }
                ?: return true
        // 移除后不需要再继续接口请求了
        return false
    }

    /**
     * Keeping one entry per item id means the newest params replace an older request for that
     * item.
     */
    fun addPending(config: DislikeConfig, params: HashMap<String, Any>) {
        pendingRequests.toList()
                .firstOrNull { it.first == config.item_id }
                ?.let {
                    pendingRequests.remove(it.first)
                }
        pendingRequests[config.item_id] = params
    }

    fun removePending(config: DislikeConfig) {
        pendingRequests.toList()
                .firstOrNull { it.first == config.item_id }
                ?.let {
                    pendingRequests.remove(it.first)
                }
    }

    init {
        EventPoster.registerSubscriber(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(event: IntValueHolder) {
        val isNetworkAvailable = event.value != 0
        if (!isNetworkAvailable) return
        // 有网络时，缓存中的请求自动全部重发
        retryPending()
    }

    class ItemRemoveCallback(private val itemId: Int) : SimpleNetResultCallBack<Any>() {
        override fun onResponse(call: Call<NetResponse<Any>>?, response: Response<NetResponse<Any>>?) {
            if (response?.isSuccessful() == true) {
                pendingRequests.remove(itemId)
            }
        }

    }

}
