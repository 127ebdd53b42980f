/*
 * Downloads a Lottie JSON file from a URL, builds a composition from it and plays it once the view
 * is attached, showing an optional placeholder image while loading. loadAnimationFromUrl resets
 * state, starts the download and arms a 3-second timeout. The download callbacks parse the file
 * and store the composition, then hand off to tryPlayAnimation, which attach events also call. All
 * UI work goes through postDelayedRun, so it runs on the main thread.
 */
package com.oblatia.yunyu.home.view

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.oblatia.common.utils.TagHandler
import com.oblatia.pregnancy.ybbtools.utils.AppPathUtils
import com.oblatia.sdk.common.download.bizs.DownloadManager
import com.oblatia.sdk.common.download.interfaces.DownloadListener2
import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import com.oblatia.dratevio.base.utils.DratevioLog
import java.io.File
import java.io.FileInputStream

/**
 * OblatiaLottieView
 *
 */
class OblatiaLottieView : LottieAnimationView, Animator.AnimatorListener {
    companion object {
        /**
         * These values are kept in loadState. VIEW_STATE_IDLE means a request is pending,
         * STATE_LOADING is set on download error or timeout, and STATE_LOADED is set when the
         * download finishes.
         */
        const val STATE_NONE = 0// 图片未设置
        const val VIEW_STATE_IDLE = 1   // 加载中
        const val STATE_LOADING = 2 // 加载失败或超时
        const val STATE_LOADED = 3  // 状态已加载完毕
        private const val LOG_TAG = "OblatiaLottieView"
    }

    /**
     * 事件监听
     */
    interface Listener {
        /**
         * 加载完成
         */
        fun onDownloaded() {}

        /**
         * 资源加载完成
         */
        fun onReady() {}

        /**
         * 开始播放
         */
        fun onPlay() {}

        fun onError3() {}
    }

    /**
     * Milliseconds before the placeholder is shown. A value of 0 or less shows it at once.
     */
    var delayShowHolder = 300L  // 延迟多长时间显示占位图
    var showHolderIfUrlEmpty = true // 如果地址为空，显示占位图 or 空白
    var loadState = STATE_NONE
        private set
    var listener: Listener? = null
    var autoPlay = true
    var logTag: String? = null

    private var url: String? = null
    private var placeholderRes: Int = 0
    /**
     * True once playback has started for this attachment. onDetachedFromWindow clears it so a
     * later attach plays again.
     */
    private var loaded = false
    /**
     * True once a composition has been set. It tells tryPlayAnimation whether to play or to
     * reload.
     */
    private var playRequested = false
    private var handler = Handler(Looper.getMainLooper())

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )


    /**
     * With no composition yet, this calls loadAnimationFromUrl again. That call returns early for
     * the same url in state IDLE or LOADED, so in practice it only restarts after an error or
     * timeout has set STATE_LOADING.
     */
    private fun tryPlayAnimation() {
        if (autoPlay && !loaded && isAttachedToWindow) {
            if (playRequested) {// 已缓存数据
                postDelayedRun(0) {
                    logMessage("play: $url")
                    playAnimation()
                    loaded = true
                    listener?.onPlay()
                }
            } else {
                loadAnimationFromUrl(url, placeholderRes) // 尝试重新加载
            }
        }
    }

    /**
     * 日志输出
     */
    private fun logMessage(msg: String?) {
        if (DratevioDebugSettings.debugConfig.getBool("logLottieView")) {
            // The tag includes the instance hash in hex so that logs from several views can be
            // told apart.
            DratevioLog.logDebug("${LOG_TAG}_0x${hashCode().toString(16)}", if (logTag == null) msg else "【${logTag}】$msg")
        }
    }

    /**
     * 安全运行
     */
    private fun runSafely(runnable: () -> Unit) {
        try {
            runnable()
        } catch (e: Exception) {
            DratevioLog.logErrorThrowable(LOG_TAG, "runSafe", e)
        }
    }

    internal fun postDelayedRun(delayMillis: Long = 0, runnable: () -> Unit) {
        val localRunnable = Runnable { runSafely(runnable) }
        // The runnable runs inline only on the main thread with no delay. A zero delay from a
        // background thread is posted, so callers never touch the view off the main thread.
        if (Looper.getMainLooper() == Looper.myLooper() && delayMillis <= 0) {
            localRunnable.run()
        } else {
            handler.postDelayed(localRunnable, delayMillis)
        }
    }

    /**
     * 从网络加载动画
     */
    fun loadAnimationFromUrl(androidUrl: String?, placeholder: Int = 0) {
        val requestUrl = if (DratevioDebugSettings.debugConfig.hasKey("lottie_image_url")) {
            DratevioDebugSettings.debugConfig.getRawValue("lottie_image_url")
        } else {
            androidUrl
        }
        logMessage("set: $requestUrl, $loadState")
        // A repeat call with the same non-null url is ignored while a load is pending or finished.
        // After an error or timeout (STATE_LOADING), the same url is fetched again.
        if (this.url == requestUrl && requestUrl != null && (loadState == VIEW_STATE_IDLE || loadState == STATE_LOADED)) {
            return
        }

        // This drops pending posts from the previous load, such as its timeout, so they cannot
        // change the state of the new request.
        handler.removeCallbacksAndMessages(null)

        this.url = requestUrl
        this.placeholderRes = placeholder
        this.loadState = VIEW_STATE_IDLE
        cancelAnimation()
        removeAnimatorListener(this)
        loaded = false
        playRequested = false

        logMessage("setAnimationFromUrl: $url, isAttached=${isAttachedToWindow}")

        // When the url is null or empty, no download starts. The view shows the placeholder if
        // showHolderIfUrlEmpty is set and a resource id is given, and otherwise clears the image.
        if (url?.isNotEmpty() != true) {
            postDelayedRun(0) {
                if (showHolderIfUrlEmpty && placeholder > 0) {
                    this.setImageResource(placeholder)
                } else {
                    this.setImageDrawable(null)
                }
            }
            return
        }

        addAnimatorListener(this)
        val tagHandler = TagHandler(url)
        if (placeholder > 0) {
            val showHolder = {
                postDelayedRun(0) {
                    logMessage("setHolder: $url")
                    setImageResource(placeholder)
                }
            }
            val delay = delayShowHolder
            if (delay > 0) {
                // The placeholder is scheduled through tagHandler with the url passed as a lambda,
                // so it is read when the delay expires.
                tagHandler.postDelayedIfTag(delay, {
                    url
                }, {
                    showHolder()
                })
            } else {
                showHolder()
            }
        }
        // The file name is the url's hash code as a string, so the same url always maps to the
        // same file in the "baby-lotti" directory.
        DownloadManager.getInstance(context).startTask(url, null, AppPathUtils.getPathIn("baby-lotti"), (url?.hashCode() ?: 0).toString(), false, object : DownloadListener2() {
            override fun onError(msg: String?) {
                super.onError(msg)
                logMessage("onError: $androidUrl")
                // The error state is applied through tagHandler using the url current when the
                // callback fires.
                tagHandler.runIfTagEquals(url) {
                    loadState = STATE_LOADING
                    listener?.onError3()
                }
            }

            override fun onFinish(file: File?) {
                super.onFinish(file)
                logMessage("onFinish: $androidUrl")
                tagHandler.runIfTagEquals(url) {
                    loadState = STATE_LOADED
                    postDelayedRun(0) {
                        // The composition cache key is the same url-hash string used for the file
                        // name.
                        LottieCompositionFactory.fromJsonInputStream(FileInputStream(file), (url?.hashCode() ?: 0).toString()).addListener {
                            postDelayedRun(0) {
                                tagHandler.runIfTagEquals(url) {
                                    // Pending placeholder posts are cleared here so a late
                                    // placeholder cannot replace the composition.
                                    tagHandler.handler.removeCallbacksAndMessages(null)
                                    setComposition(it)
                                    playRequested = true
                                    listener?.onReady()
                                    tryPlayAnimation()// 尝试播放
                                }
                            }
                        }
                    }
                    listener?.onDownloaded()
                }
            }
        })
        // 加载超时处理
        postDelayedRun(3000) {
            // The timeout only marks a request that is still pending (IDLE). Because the 3000 ms
            // delay is always posted on handler, the next load's removeCallbacksAndMessages
            // cancels it.
            if (loadState == VIEW_STATE_IDLE) {
                logMessage("onTimeout: $androidUrl")
                tagHandler.runIfTagEquals(url) {
                    loadState = STATE_LOADING
                }
            }
        }
    }

    override fun setAnimationFromUrl(url: String?) {
        loadAnimationFromUrl(url, 0)
    }

    override fun onAnimationRepeat(animation: Animator) {
        logMessage("onAnimationRepeat: $url")
    }

    override fun onAnimationCancel(animation: Animator) {
        logMessage("onAnimationCancel: $url")
    }

    override fun onAnimationStart(animation: Animator) {
        logMessage("onAnimationStart: $url")
    }

    override fun onAnimationEnd(animation: Animator) {
        logMessage("onAnimationEnd: $url")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        logMessage("onAttachedToWindow: $url")
        tryPlayAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        logMessage("onDetachedFromWindow: $url")

        // Clearing this lets tryPlayAnimation start playback again on the next attach.
        loaded = false
    }

}
