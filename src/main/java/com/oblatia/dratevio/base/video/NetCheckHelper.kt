/*
 * Watches network changes during video playback and shows a toast when the connection drops or
 * switches to mobile data. Each IntValueHolder event delivered on the main thread runs
 * checkNoNetwork and then checkMobileData, each gated by its own show flag. Both read
 * RequestHandler and compare the result with remembered state (hadNet, lastNetState), so a toast
 * comes only on a transition. The optional PlayingState checker decides whether playback is
 * active; without one, neither check shows a toast.
 */
package com.oblatia.dratevio.base.video

import androidx.lifecycle.LifecycleOwner
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.dratevio.base.net.RequestHandler
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.oblatia.dratevio.base.utils.DratevioLog
import app.state.IntValueHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NetCheckHelper(context: LifecycleOwner) :
    AutoReleaseLifecycleObserver(context, true) {
    companion object {
        private const val TAG = "DratevioVideo_NetCheckHelper"
        private const val NET_TYPE_WIFI = 0
        private const val NET_TYPE_MOBILE = 1
    }

    private var player: PlayingState? = null
    private var lastNetState = NET_TYPE_WIFI
    private var hadNet = RequestHandler.isNetworkAvailable()

    var showNoNetToast = true
    var showMobileToast = true
    var mobileMessage = "正在使用流量播放"
    var noNetMessage = "咦?网络不见了，请检查网络连接"

    fun setPlayingStateChecker(checker: PlayingState) {
        player = checker
    }

    fun checkMobileData(showToast: Boolean = true): Boolean {
        if (RequestHandler.isNetworkAvailable()) {
            // A true isNetworkConnected counts as Wi-Fi here, anything else as mobile.
            val newType = if (RequestHandler.isNetworkConnected()) NET_TYPE_WIFI else NET_TYPE_MOBILE
            // lastNetState changes on every type switch, even when no toast is shown, so switching
            // to mobile while paused and then resuming on the same network gives no toast.
            if (newType != lastNetState) {
                if (showToast && newType == NET_TYPE_MOBILE && player?.isPlaying == true) {
                    ToastUtils2.showToastSafe(FrameworkApplication.getContext(), mobileMessage)
                }
                lastNetState = newType
            }
            // Returns true only for an available network that is not counted as Wi-Fi; with no
            // network it returns false and lastNetState keeps its old value.
            return newType == NET_TYPE_MOBILE
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(changeEvent: IntValueHolder) {
        DratevioLog.logDebug(
            TAG,
            "onNetChangeEvent：hasNet=${RequestHandler.isNetworkAvailable()}，isWifi=${RequestHandler.isNetworkConnected()}"
        )
        checkNoNetwork(showNoNetToast)
        checkMobileData(showMobileToast)
    }



    fun checkNoNetwork(showToast: Boolean = true): Boolean {
        if (!RequestHandler.isNetworkAvailable()) {
            if (showToast) {
                if (hadNet) {
                    // Returning here leaves hadNet true, so a later check made during playback can
                    // still show the toast once.
                    if (player?.isPlaying != true) return true
                    hadNet = false
                    ToastUtils2.showToastSafe(FrameworkApplication.getContext(), noNetMessage)
                }
            }
            return true
        } else {
            // Any check that finds a network re-arms the no-network toast.
            hadNet = true
            return false
        }
    }
}
