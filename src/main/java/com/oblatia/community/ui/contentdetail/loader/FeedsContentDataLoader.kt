/*
 * Loads a feed content item for the detail page, first from a JSON copy kept in shared preferences
 * and then from the network API, and deletes content through the same API. loadContentDetail reads
 * the cache on the owner's lifecycle scope and hands the result to the caller, and only then
 * starts the network request. A successful network response has its images cached and its JSON
 * written back on the IO dispatcher before the caller is notified. Subclasses reach the host
 * through context.
 */
package com.oblatia.community.ui.contentdetail.loader

import app.api.ApiClient
import app.helpers.AppHelper
import com.alibaba.fastjson.JSON
import com.oblatia.community.model.CommunityFeedContentModel
import com.oblatia.community.ui.contentdetail.params.DeleteContentParam
import com.oblatia.community.ui.contentdetail.params.GetContentDetailParam
import com.oblatia.community.util.LazyConfig
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.oblatia.dratevio.base.utils.LifecycleScope
import com.oblatia.dratevio.base.utils.launchTask
import com.melnerix.callbacks.NetResultCallBack
import com.melnerix.extensions.toStringMap
import com.melnerix.ifunctions.IConsumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.host.HostProvider

/**
 * 内容详情页·内容数据加载器
 */
abstract class FeedsContentDataLoader(
    private val ctx: HostProvider
) : AutoReleaseLifecycleObserver(ctx.lifecycleOwner) {

    protected val context: HostProvider
        get() = ctx

    private fun loadFromCacheThenNetwork(contentId: Long?, cacheSuccess: IConsumer<CommunityFeedContentModel>) {
        // Parsing runs in an async job on the lifecycle scope. Its exceptions surface at await
        // below, where they become a null result.
        val readCacheJob = LifecycleScope(ctx.lifecycleOwner).async {
            val cacheJSONStr = LazyConfig.getSharedPreferences().getString(FeedsContentCache.cacheKey(contentId), "")
            JSON.parseObject(cacheJSONStr, CommunityFeedContentModel::class.java)
        }

        LifecycleScope(ctx.lifecycleOwner).launchTask(
            {
                try {
                    readCacheJob.await()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    null
                }
            },
            { _, cache ->
                cacheSuccess.accept(cache)
            }
        )
    }

    private fun saveToCache(data: CommunityFeedContentModel) {
        // This scope is not tied to the lifecycle, so the write is not cancelled when the owner is
        // destroyed.
        CoroutineScope(Dispatchers.IO).launch {
            LazyConfig.getSharedPreferences().putString(FeedsContentCache.cacheKey(data.content_id), JSON.toJSONString(data))
        }
    }

    private fun fetchFromNetwork(
        param: GetContentDetailParam,
        success: IConsumer<CommunityFeedContentModel>,
        fail: IConsumer<Triple<Throwable?, Int, String?>>
    ) {
        val call = ApiClient.getApi().getContentDetail(param.toStringMap())
        call.enqueue(object : NetResultCallBack<CommunityFeedContentModel>(ctx.lifecycleOwner, null) {
            override fun onFailure(code: Int, message: String?) {
                fail.accept(Triple(exception, code, message))
            }

            override fun onSuccess(data: CommunityFeedContentModel) {
                // Images and the JSON copy are cached before success is delivered, but the JSON
                // write itself may still be running in the background.
                FeedsContentCache.cacheImages(data)
                saveToCache(data)
                success.accept(data)
            }
        })
    }


    fun deleteContent(
        param: DeleteContentParam,
        success: IConsumer<Any>,
        fail: IConsumer<Throwable>
    ) {
        val call = ApiClient.getApi().deleteContent(param.toStringMap())
        call.enqueue(object : NetResultCallBack<Any>(ctx.lifecycleOwner, null) {
            override fun onFailure(code: Int, message: String?) {
                // A non-empty server message is shown as a toast and fail is not called; only
                // failures without a message reach fail.
                if (message?.isNotEmpty() == true) {
                    AppHelper.showToastText(message)
                } else {
                    fail.accept(exception)
                }
            }

            override fun onSuccess(data: Any) {
                success.accept(data)
            }
        })
    }

    fun loadContentDetail(
        param: GetContentDetailParam,
        cacheSuccess: IConsumer<CommunityFeedContentModel>,
        netSuccess: IConsumer<CommunityFeedContentModel>,
        netFail: IConsumer<Triple<Throwable?, Int, String?>>
    ) {
        // The network request is started from inside the cache callback, so it runs only after
        // cacheSuccess has been delivered.
        loadFromCacheThenNetwork(param.content_id) {
            cacheSuccess.accept(it)
            fetchFromNetwork(param, netSuccess, netFail)
        }
    }

}
