/*
 * Keeps the activity's requested orientation in step with the video view's full-screen state, and
 * lets the device sensor switch between the two when that is enabled. Manual switches come in
 * through the operate layout's listener as handleFullScreen or handleNormalScreen. Those set the
 * orientation, record a tag and forward the event to an optional listener. Sensor angles pass
 * through toOrientation into requestLandscape or requestPortrait, which wait for a steady reading
 * through a debounced post before entering or leaving full screen. lockDepth, targetOrientation
 * and pendingOrientation connect the two paths, and a check every 5 s forces the orientation back
 * when it disagrees with the full-screen state.
 */
package com.oblatia.dratevio.base.video

import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.OrientationEventListener
import androidx.fragment.app.FragmentActivity
import com.oblatia.framework.ui.video2.BaseVideoView
import com.oblatia.framework.ui.video2.VideoOperateLayout
import com.oblatia.dratevio.base.debug.TestEnvNotifier
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.oblatia.dratevio.base.utils.DratevioLog

/**
 * 视频播放界面的屏幕旋转控制接口，可以控制当前界面的横竖屏状态，也可以开启、取消基础横竖屏切换功能。
 *
 */
class ScreenOrientationHelper(activity: FragmentActivity, videoView: BaseVideoView) :
    AutoReleaseLifecycleObserver(
        activity
    ) {
    private val activity: FragmentActivity

    private val videoView: BaseVideoView
    private val operateLayout: VideoOperateLayout

    /**
     * 横屏
     */
    private var landscapeEnabled = false

    /**
     * 竖屏
     */
    private var portraitEnabled = false

    /**
     * 重力传感器
     */
    private val orientationListener: OrientationEventListener
    private var screenChangeListener: VideoOperateLayout.ScreenChangeListener? = null

    /**
     * 当前传感器打开状态
     */
    private var sensorEnabled = false


    /**
     * Holds the most recent switch tags, with repeats in a row dropped; it only feeds the debug
     * log.
     */
    private val orientationHistory: MutableList<String> = ArrayList()


    /**
     * 防抖动控制变量
     */
    private var targetOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    /**
     * The last definite sensor orientation; UNSPECIFIED readings never overwrite it, and a manual
     * entry into full screen uses it to choose the landscape side.
     */
    private var currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    /**
     * The orientation a queued sensor task is waiting for, so repeated readings return early
     * instead of restarting the 500 ms wait; both handle methods clear it.
     */
    private var pendingOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    /**
     * Only the repeating 5 s check runs on this handler, and onDestroy clears it.
     */
    private val handler = Handler(Looper.getMainLooper())


    /**
     * 传感器触发切换时置为2，每次进入全屏或退出全屏时减1，大于0表示当前切换由传感器自动触发
     */
    private var lockDepth = 0

    /**
     * 传感器请求的横屏是否为反向横屏
     */
    private var reverseLock = false
    /**
     * Maps a sensor angle with 30 degrees of slack. 0 to 30 and 330 to 360 give PORTRAIT, and 60
     * to 120 and 240 to 300 give LANDSCAPE. Anything else gives UNSPECIFIED, including 180 plus or
     * minus 30 and the negative value the listener sends when the angle is unknown. Example: 95
     * gives LANDSCAPE and 140 gives UNSPECIFIED.
     */
    private fun toOrientation(orientation: Int): Int {
        var o = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        if (orientation >= 0 && orientation <= 360) {
            if (orientation > ANGLE_TOLERANCE && orientation < 360 - ANGLE_TOLERANCE) {
                val portrait1 = orientation >= 180 - ANGLE_TOLERANCE && orientation <= 180 + ANGLE_TOLERANCE
                val portrait2 = orientation >= 90 - ANGLE_TOLERANCE && orientation <= 90 + ANGLE_TOLERANCE ||
                        orientation >= 270 - ANGLE_TOLERANCE && orientation <= 270 + ANGLE_TOLERANCE
                if (!portrait1 && (portrait2)) {
                    o = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            } else {
                o = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        return o
    }

    private fun postWithDebounce(task: Runnable) {
        // Each call drops whatever is queued on mainHandler, so only the newest task runs,
        // and only after 500 ms with no further request.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed(task, 500L)
    }

    /**
     * After a manual switch, targetOrientation holds the chosen orientation. Sensor requests for a
     * different one are only recorded until the sensor reports the target itself, which clears it.
     * Example: tapping into full screen sets LANDSCAPE, so holding the phone upright does not exit
     * until it has been turned sideways once.
     */
    private fun isTargetCompatible(orientation: Int): Boolean {
        return targetOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED || orientation == targetOrientation
    }


    /**
     * The sensor listener is built here but stays off until setSensorEnabled(true), and both
     * directions start enabled.
     */
    init {
        this.activity = activity
        this.videoView = videoView
        operateLayout = videoView.operateLayout
        operateLayout.setAllowLandscapeWhenFullScreen(false)
        operateLayout.setAllowPortraitWhenNormalScreen(false)
        operateLayout.setOnScreenChangeListener(object : VideoOperateLayout.ScreenChangeListener {
            override fun onFullScreen() {
                handleFullScreen()
            }

            override fun onNormalScreen() {
                handleNormalScreen()
            }
        })
        orientationListener = object : OrientationEventListener(activity) {
            override fun onOrientationChanged(orientation: Int) {
                val o = toOrientation(orientation)
                // UNSPECIFIED readings leave currentOrientation unchanged and match no branch of
                // the when below.
                if (o != currentOrientation && o != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    DratevioLog.logDebug(LOG_TAG, "screen orientation changed: $currentOrientation -> $o")
                    currentOrientation = o
                }
                DratevioLog.logDevDebug(LOG_TAG, "onOrientationChanged: orientation=$orientation, o=$o, locked=${isSystemAutoRotateOff}")
                when (o) {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> requestLandscape(false)
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> requestLandscape(true)
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> requestPortrait()
                }
            }
        }
        // Every 5 s, forces PORTRAIT when not in full screen, and forces LANDSCAPE when in full
        // screen but neither landscape side is requested, with a test-environment toast; it posts
        // itself again until onDestroy.
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (!operateLayout.isFullScreen() && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    DratevioLog.logVerbose(LOG_TAG, "normal screen but not portrait")
                    TestEnvNotifier.showTestEnvToast("全屏切换出错啦！！！")
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                } else if (operateLayout.isFullScreen() && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                ) {
                    DratevioLog.logVerbose(LOG_TAG, "full screen but not landscape")
                    TestEnvNotifier.showTestEnvToast("全屏切换出错啦！！！")
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                }
                handler.postDelayed(this, 5000L)
            }

        }, 5000L)
        landscapeEnabled = true
        portraitEnabled = true
    }

    /**
     * Runs from the layout's full-screen callback and from a queued sensor task. Cancelling queued
     * tasks and clearing pendingOrientation drops any sensor request still waiting. After a sensor
     * request lockDepth goes from 2 to 1, so reverseLock picks the side, the target stays
     * UNSPECIFIED and the tag is automatic. After a tap it falls from 0 or less below 0, so the
     * side follows currentOrientation and the target becomes LANDSCAPE.
     */
    private fun handleFullScreen() {
        try {
            DratevioLog.logDebug(LOG_TAG, "onFullScreen")
            mainHandler.removeCallbacksAndMessages(null)
            pendingOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            lockDepth--
            setRequestedOrientation(if (lockDepth > 0) {
                if (reverseLock) ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            })
            targetOrientation = if (lockDepth <= 0) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            recordOrientation(if (lockDepth > 0) TAG_AUTO_LANDSCAPE else TAG_MANUAL_LANDSCAPE)
            if (screenChangeListener != null) {
                screenChangeListener!!.onFullScreen()
            }
        } catch (e: Exception) {
            DratevioLog.logErrorThrowable(LOG_TAG, "onFullScreen", e)
        }
    }

    /**
     * Does the same bookkeeping as handleFullScreen but always requests PORTRAIT. A manual exit
     * sets the target to PORTRAIT, so landscape readings are held back until the device is first
     * seen upright.
     */
    private fun handleNormalScreen() {
        try {
            DratevioLog.logDebug(LOG_TAG, "onNormalScreen")
            mainHandler.removeCallbacksAndMessages(null)
            pendingOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            lockDepth--
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            targetOrientation = if (lockDepth <= 0) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            recordOrientation(if (lockDepth > 0) TAG_AUTO_PORTRAIT else TAG_MANUAL_PORTRAIT)
            if (screenChangeListener != null) {
                screenChangeListener!!.onNormalScreen()
            }
        } catch (e: Exception) {
            DratevioLog.logErrorThrowable(LOG_TAG, "onNormalScreen", e)
        }
    }

    /**
     * Only a landscape target is cleared, and this happens before the enabled check, so a sideways
     * reading releases a landscape hold even while rotation is inactive. A task is queued when the
     * view is not in full screen, or when it is in full screen on the other side; in that second
     * case the task calls handleFullScreen directly to turn to the new side. lockDepth is set to 2
     * inside the task, so only a switch that actually runs counts as automatic.
     */
    private fun requestLandscape(reverse: Boolean) {
        val targetOrientation = if (reverse) ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        if (this.targetOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
            this.targetOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            this.targetOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        if (!landscapeEnabled || !isAutoRotateActive()) {
            return
        }
        if (pendingOrientation == targetOrientation) {
            return
        }
        if (!operateLayout.isFullScreen() || getRequestedOrientation() != targetOrientation) {
            if (!isTargetCompatible(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) &&
                !isTargetCompatible(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
                recordOrientation(TAG_AUTO_LANDSCAPE)
                return
            }
            pendingOrientation = targetOrientation
            postWithDebounce {
                reverseLock = reverse
                lockDepth = 2
                if (!operateLayout.isFullScreen()) {
                    DratevioLog.logDebug(LOG_TAG, "sensor to landscape")
                    operateLayout.enterFullScreen()
                } else {
                    DratevioLog.logDebug(LOG_TAG, "sensor to landscape2")
                    handleFullScreen()
                }
            }
        }
    }

    /**
     * Acts only in full screen. A compatible reading queues an exit with lockDepth 2, so a
     * handleNormalScreen that follows decrements to 1 and tags the switch as automatic. An
     * incompatible reading is only recorded.
     */
    private fun requestPortrait() {
        if (this.targetOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.targetOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        if (!portraitEnabled || !isAutoRotateActive()) {
            return
        }
        if (pendingOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return
        }
        if (operateLayout.isFullScreen()) {
            if (isTargetCompatible(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
                pendingOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                postWithDebounce {
                    lockDepth = 2
                    DratevioLog.logDebug(LOG_TAG, "sensor to portrait")
                    operateLayout.exitFullScreen()
                }
            } else {
                recordOrientation(TAG_AUTO_PORTRAIT)
            }
        }
    }

    /**
     * 记录方向切换历史
     */
    private fun recordOrientation(orientation: String) {
        // A tag equal to the last entry is skipped, so holding one position logs it once; the
        // eleventh distinct entry pushes out the oldest.
        if (orientation == orientationHistory.lastOrNull()) {
            return
        }
        orientationHistory.add(orientation)
        // 仅保留最近 MAX_HISTORY_SIZE 条记录
        if (orientationHistory.size > MAX_HISTORY_SIZE) {
            orientationHistory.removeAt(0)
        }
        DratevioLog.logDebug(LOG_TAG, "orientation history: ${orientationHistory.joinToString("->")}")
    }

    /**
     * 判断当前自动旋转功能是否可用
     */
    fun isAutoRotateActive(): Boolean {
        // False when the sensor is off or cannot detect orientation, or when the system
        // auto-rotate setting is off; both sensor request methods then return early.
        return sensorEnabled && !isSystemAutoRotateOff
    }

    fun isLandscapeEnabled(): Boolean {
        return this.landscapeEnabled
    }

    fun isPortraitEnabled(): Boolean {
        return portraitEnabled
    }

    fun getScreenChangeListener(): VideoOperateLayout.ScreenChangeListener? {
        return screenChangeListener
    }

    /**
     * 获取当前Activity请求的屏幕方向
     */
    fun getRequestedOrientation(): Int {
        return activity.requestedOrientation
    }

    /**
     * 系统自动旋转是否关闭
     */
    val isSystemAutoRotateOff: Boolean
        get() = Settings.System.getInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 0

    /**
     * 切换基础横竖屏切换功能
     */
    fun setSensorEnabled(value: Boolean) {
        // The flag is set first, then put back to false when the device cannot report orientation,
        // which leaves the listener off.
        this.sensorEnabled = value
        if (value) {
            if (!orientationListener.canDetectOrientation()) {
                DratevioLog.logVerbose(LOG_TAG, "no sensor")
                this.sensorEnabled = false
            } else {
                orientationListener.enable()
            }
        } else {
            orientationListener.disable()
        }
    }


    fun setLandscapeEnabled(enabled: Boolean) {
        this.landscapeEnabled = enabled
    }

    fun setPortraitEnabled(enabled: Boolean) {
        this.portraitEnabled = enabled
    }

    fun setScreenChangeListener(screenChangeListener: VideoOperateLayout.ScreenChangeListener?) {
        this.screenChangeListener = screenChangeListener
    }

    fun setRequestedOrientation(requestedOrientation: Int) {
        activity.requestedOrientation = requestedOrientation
    }


    /**
     * Stops the repeating check and the sensor listener before the base observer's own release.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        orientationListener.disable()
        super.onDestroy()
    }

    companion object {
        /**
         * These values equal the ActivityInfo SCREEN_ORIENTATION_ constants of the same names.
         */
        private const val UNSPECIFIED = -1

        /**
         * 横屏
         */
        const val LANDSCAPE = 0

        /**
         * 竖屏
         */
        const val PORTRAIT = 1
        const val REVERSE_LANDSCAPE = 8

        /**
         * 进入全屏的原因，标识用户是手动还是自动切换
         */
        private const val TAG_AUTO_PORTRAIT = "AutoPortrait"
        private const val TAG_MANUAL_PORTRAIT = "ManualPortrait"
        private const val TAG_AUTO_LANDSCAPE = "AutoLandscape"
        private const val TAG_MANUAL_LANDSCAPE = "ManualLandscape"

        /**
         * log tag
         */
        private const val LOG_TAG = "ScreenOrientationHelper"
        private const val ANGLE_TOLERANCE = 30
        private const val MAX_HISTORY_SIZE = 10
    }
}
