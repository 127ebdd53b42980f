/*
 * An animated image view that downloads a Lottie JSON file from a URL, parses it and plays it,
 * with an optional placeholder image while waiting. loadImage checks a debug override URL, shows
 * or schedules the placeholder, and starts a download into a local folder named after the URL's
 * hash. When the download finishes, the file is parsed into a composition, which is set and
 * played, and any placeholder still pending is cancelled. setAnimationFromUrl is routed through
 * the same path without a placeholder.
 */
package com.oblatia.yunyu.weekchange.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import app.html.DratevioLogger
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.oblatia.pregnancy.ybbtools.utils.AppPathUtils
import com.oblatia.sdk.common.download.bizs.DownloadManager
import com.oblatia.sdk.common.download.interfaces.DownloadListener2
import com.oblatia.dratevio.base.debug.DebugConfig2
import java.io.File
import java.io.FileInputStream

class OblatiaLottieView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    private val logTag = "OblatiaLottieView"
    /**
     * When true, the placeholder appears only after 300 ms, so an animation that loads faster
     * never shows it.
     */
    var delayShowHolder: Boolean = true // 默认展示占位图
    /**
     * Controls only the empty-URL case: show the placeholder, or clear the image.
     */
    var showHolderIfUrlEmpty: Boolean = true // 默认展示占位图

    /**
     * Runs the block at once on the calling thread.
     */
    private fun runAction(runnable: () -> Unit) {
        runnable.invoke()
    }

    fun loadImage(url: String?, placeHolder: Int = 0, listener: LoadListener? = null) {
        // A debug config value, if present, replaces every URL passed in.
        val newUrl = if (DebugConfig2.getInstance().hasKey("lottie_image_url")) {
            DebugConfig2.getInstance().getRawValue("lottie_image_url")
        } else {
            url
        }
        // A placeholder id of 0 or less counts as no placeholder, so the image is cleared.
        if (newUrl.isNullOrEmpty()) {
            if (showHolderIfUrlEmpty && placeHolder > 0) {
                setImageResource(placeHolder)
            } else {
                setImageDrawable(null)
            }
            return
        }
        var myHandler: Handler? = null
        // The handler is kept so the download callback can cancel a placeholder that has not yet
        // appeared.
        if (delayShowHolder) {
            if (placeHolder > 0) {
                myHandler = Handler(Looper.getMainLooper())
                myHandler?.postDelayed({
                    runAction { setImageResource(placeHolder) }
                }, 300L)
            }
        } else if (placeHolder > 0) {
            runAction { setImageResource(placeHolder) }
        }
        // The file name is the URL's hash code, so the same URL always maps to the same saved
        // file.
        DownloadManager.getInstance(context).startTask(newUrl, null, AppPathUtils.getPathIn("baby-lotti"), newUrl.hashCode().toString(), false, object : DownloadListener2() {
            override fun onFinish(file: File?) {
                super.onFinish(file)
                // 成功，刷新UI
                DratevioLogger.logInfo(logTag, "view:${this@OblatiaLottieView.hashCode()}, url=$newUrl, savePath=${file?.absolutePath}")
                try {
                    // The URL's hash code is also used as the composition cache key.
                    val task2 = LottieCompositionFactory.fromJsonInputStream(FileInputStream(file!!), "${newUrl.hashCode()}")
                    task2.addListener { composition ->
                        try {
                            runAction {
                                setComposition(composition)
                                this@OblatiaLottieView.playAnimation()
                                // Removing pending callbacks stops a delayed placeholder from
                                // covering the animation that has just started.
                                myHandler?.removeCallbacksAndMessages(null)
                            }
                        } catch (e: Exception) {
                            DratevioLogger.logWarnWithThrowable(logTag, "setComposition", e)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    DratevioLogger.logWarnWithThrowable(logTag, "fromJsonInputStream", e)
                }
                // Called once the file is downloaded, whether or not parsing succeeded, and before
                // the composition listener may run.
                listener?.onFinished()
            }

            override fun onError(error: String?) {
                super.onError(error)
                listener?.onError()
            }
        })
    }

    /**
     * Loads without a placeholder or listener, but still applies the debug override and download
     * cache.
     */
    override fun setAnimationFromUrl(url: String?) {
        loadImage(url, 0, null)
    }

    interface LoadListener {
        fun onFinished()

        fun onError()
    }
}
