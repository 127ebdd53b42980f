/*
 * Loads bitmaps by URL and keeps each successful result in a map keyed by URL, so later load calls
 * for that URL answer from memory. A miss goes to ImageLoadUtils.preload through a
 * TimeoutImageCallback that wraps the local callback. Successes are stored and failures are not,
 * so the next load retries. Every map access locks the map itself, and onDestroy clears it.
 */
package com.oblatia.dratevio.base.utils

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner

/**
 * Without an owner, EmptyLifecycleOwner is used, which never reaches DESTROYED, so the map is only
 * cleared by a direct onDestroy call.
 */
class ImageCache(
    lifecycleOwner: LifecycleOwner? = null,
    val timeout: Long = 30000,
    val timeoutInterrupt: Boolean = false,
) :
    AutoReleaseLifecycleObserver(lifecycleOwner ?: EmptyLifecycleOwner()) {

    private val bitmapCache = mutableMapOf<String, Bitmap>()
    private val tag = "ImageCache"

    interface ImageCallback {

        fun onSuccess(url: String, bitmap: Bitmap)

        fun onFail(url: String, msg: String?)
    }

    fun load(url: String, t: ImageCallback) {
        val cacheBitmap = synchronized(bitmapCache) {
            return@synchronized bitmapCache[url]
        }
        if (cacheBitmap != null) {
            // A hit calls onSuccess synchronously on the caller's thread.
            t.onSuccess(url, cacheBitmap)
        } else {
            DratevioLog.logDebug(tag, "load: ${url}")
            val callback = object : EmptyImageLoadCallback() {

                override fun onFail(url: String, vararg obj: Any) {
                    DratevioLog.logDebug(tag, "onFail: ${url} ${obj.toList()}")
                    // The extra arguments become the message as a list, e.g. none gives "[]".
                    t.onFail(url, obj.toList().toString())
                }

                override fun onSuccess(
                    imageView: ImageView?,
                    bitmap: Bitmap,
                    url: String,
                    vararg obj: Any,
                ) {
                    DratevioLog.logDebug(tag, "onSuccess: ${url}")
                    synchronized(bitmapCache) {
                        bitmapCache[url] = bitmap
                    }
                    t.onSuccess(url, bitmap)
                }
            }
            val timeoutCallback =
                TimeoutImageCallback(url, timeout, timeoutInterrupt, callback)
            timeoutCallback.start()
            ImageLoadUtils.preload(url, null, timeoutCallback)
        }
    }

    override fun onDestroy() {
        synchronized(bitmapCache) {
            bitmapCache.clear()
        }
        super.onDestroy()
    }

    fun getBitmap(url: String): Bitmap? {
        synchronized(bitmapCache) { 
            return bitmapCache[url]
        }
    }

    fun snapshot(): Map<String, Bitmap> {
        synchronized(bitmapCache) {
            // A new map; the Bitmap objects themselves are shared with the cache.
            return bitmapCache.toMap()
        }
    }

    fun hasBitmap(url: String): Boolean {
        return getBitmap(url) != null
    }
}
