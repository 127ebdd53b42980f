/*
 * Shows a network-broken toast for a fragment in two cases. The first is the fragment's first
 * visibility, if the network was down. The second is a network change event where the network goes
 * from available to unavailable while the fragment is user-visible. It listens for visibility
 * through the FragmentStateHelper and removes that listener in onDestroy.
 */
package com.oblatia.yunyu.home.fw.helper

import android.text.TextUtils
import app.state.IntValueHolder
import com.oblatia.common.utils.getString as getString3
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.pregnancy.home.R
import com.oblatia.dratevio.base.net.RequestHandler
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.oblatia.dratevio.base.utils.FragmentStateHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description 无网Helper
 */
class NoNetHelper(
    private val fragmentStateHelper: FragmentStateHelper<Any>
) : AutoReleaseLifecycleObserver(fragmentStateHelper.fragment, true), FragmentStateHelper.OnVisibilityChangeListener {

    companion object{
        val networkBrokenText = getString3(R.string.network_broken)
    }

    private var hasShown = false

    var toastEnabled = false

    var message = networkBrokenText
    var alertEnabled = true

    /**
     * Despite its name, noNet is true while the network is available. It starts as the negation of
     * checkNoNet and is later set directly from isNetworkAvailable.
     */
    private var noNet = !checkNoNet()

    init {
        fragmentStateHelper.addVisibilityListener(this)
    }

    fun showNetBrokenToast() {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils2.showToastSafe(FrameworkApplication.getContext(), message)
        }
    }

    /**
     * 可见性通知
     * @param visible
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible && !hasShown) {
            hasShown = true
            if (toastEnabled && !TextUtils.isEmpty(message)) {
                // This runs only if the network was unavailable at the last check.
                // checkNoNet(true) checks again and shows the toast only if the network is still
                // down. toastEnabled starts false, so this path runs only after it is set.
                if (!noNet) {
                    checkNoNet(true)
                }
            }
        }
    }

    /**
     * 监测无网络
     * @param showToast 是否提示浮层
     * @return true:无网络
     */
    fun checkNoNet(showToast: Boolean = false): Boolean {
        return if (RequestHandler.isNetworkAvailable()) {
            false
        } else {
            if (showToast) {
                showNetBrokenToast()
            }
            true
        }
    }

    override fun onDestroy() {
        fragmentStateHelper.removeVisibilityListener(this)
        super.onDestroy()
    }

    /**
     * 网络变化事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(event: IntValueHolder?) {
        val oldNet = noNet
        noNet = RequestHandler.isNetworkAvailable()
        // 有网络警告(网络不可用) 且有权限提示 且有需要情况下 且可见，才展示
        if (alertEnabled && !TextUtils.isEmpty(message) && !noNet && oldNet && fragmentStateHelper.isUserVisible) {
            showNetBrokenToast()
        }
    }

}
