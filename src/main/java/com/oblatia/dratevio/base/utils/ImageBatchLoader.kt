/*
 * Loads a fixed list of URLs through an ImageCache and reports one outcome to the registered
 * callbacks on the main-thread Handler. The outcome is onLoaded with a url-to-bitmap map when
 * every URL succeeds, or onCancel on the first failure or when cache.timeout elapses. The loader
 * is its own timeout Runnable. The finished flag means that only the first outcome fires.
 */
package com.oblatia.dratevio.base.utils

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class ImageBatchLoader(urls: List<String>, cache: ImageCache) : Runnable {

    /**
     * 不会重复添加同一个回调
     */
    private val callbacks = CopyOnWriteArrayList<LoadCallback>()

    val urls = urls

    val cache = cache

    private val handler = Handler(Looper.getMainLooper())

    var finished = false
        private set

    var succeeded = false
        private set

    private val loadedCount = AtomicInteger(0)

    private val bitmaps = mutableMapOf<String, Bitmap>()

    /**
     * A callback added after completion is answered immediately with the stored result instead of
     * being queued. Passing callIfFinished = false drops it silently.
     */
    fun addCallback(callback: LoadCallback, callIfFinished: Boolean = true) {
        if (finished) {
            if (callIfFinished) {
                if (succeeded) {
                    callback.onLoaded(bitmaps.toMap())
                } else {
                    callback.onCancel()
                }
            }
            return
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun start() {
        handler.postDelayed(this, cache.timeout)
        for (imageUrl in urls) {
            cache.load(imageUrl, object : ImageCache.ImageCallback {
                override fun onSuccess(url: String, bitmap: Bitmap) {
                    if (finished) return
                    bitmaps[url] = bitmap
                    // Success requires the counter to reach urls.size. With an empty list this
                    // branch is never reached, so the batch can only end through the timeout as a
                    // cancel.
                    if (loadedCount.incrementAndGet() == urls.size) {
                        // 只要有一个失败或取消，就一直属于失败状态
                        finished = true
                        succeeded = true
                        handler.removeCallbacksAndMessages(null)
                        val snapshot = bitmaps.toMap()
                        for (cb in callbacks) {
                            cb.onLoaded(snapshot)
                        }
                        callbacks.clear()
                    }
                }

                override fun onFail(url: String, msg: String?) {
                    // One failed URL cancels the whole batch through the same path as the timeout.
                    this@ImageBatchLoader.run()
                }
            })
        }
    }

    /**
     * 超时或加载失败
     */
    override fun run() {
        if (finished) return
        finished = true
        succeeded = false
        handler.removeCallbacksAndMessages(null)
        // Partial bitmaps are discarded, so a failed batch never exposes the images that did load.
        bitmaps.clear()
        for (cb in callbacks) {
            cb.onCancel()
        }
        callbacks.clear()
    }

    interface LoadCallback {
        /**
         * 加载完成
         */
        fun onLoaded(bitmaps: Map<String, Bitmap>)

        /**
         * 加载失败或超时时回调此方法
         */
        fun onCancel()
    }
}
