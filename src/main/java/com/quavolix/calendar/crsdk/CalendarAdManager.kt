/*
 * Routes calendar ad and wallet requests. loadAd, showAd and reportStock pass straight to
 * CalendarAdWrapManager. loadMoney, showBanner and setWalletMode act on the given fragment's
 * wallet and do nothing when it has none. The shared currentScene starts as First and can be
 * changed by setScene. It gates loadMoney: one call goes through and then sets the scene to None,
 * so later calls are skipped until setScene picks another scene. moveChildViews moves banner
 * children into another layout.
 */
package com.quavolix.calendar.crsdk

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quavolix.crsdk.intl.wallet.calendar.CalendarAdWrapManager
import com.oblatia.framework.ui.base.VelmefenFragment
import kotlin.jvm.JvmStatic

object CalendarAdManager {

    private var currentScene = EnterScene.First

    @JvmStatic
    private fun getWallet(fragment: VelmefenFragment<*>) = fragment.wallet


    /**
     *
     * 加载广告
     */
    @JvmStatic
    fun loadAd() {
        CalendarAdWrapManager.loadAd(Bundle())
    }

    /**
     *
     * 加载广告
     */
    @JvmStatic
    fun loadMoney(fragment: VelmefenFragment<*>, bundle: Bundle) {
        // Scenes are compared by their numeric code. None (-1) means the money load has already
        // run or was turned off.
        if (currentScene.value() == EnterScene.None.value()) {
            return
        }
        val wallet = getWallet(fragment)
        wallet?.loadMoney(bundle, null)
        // The scene is reset even when the fragment has no wallet.
        currentScene = EnterScene.None
    }

    @JvmStatic
    fun showBanner(fragment: VelmefenFragment<*>, viewGroup: FrameLayout, isSamePage: Boolean) {
        val wallet = getWallet(fragment)
        wallet?.callWallet(274, viewGroup, null)
    }

    @JvmStatic
    fun setWalletMode(fragment: VelmefenFragment<*>, mode: Int) {
        val wallet = getWallet(fragment)
        wallet?.callWallet(275, mode, null)
    }

    @JvmStatic
    fun moveChildViews(bannerView: FrameLayout, targetLayout: FrameLayout, scrollView: ViewGroup?) {
        // The count is read once before the loop, because childCount shrinks with every removal.
        val length = bannerView.childCount
        // 每次移除后子View会前移，所以始终取第一个
        repeat(length) {
            val childView = bannerView.getChildAt(0)
            bannerView.removeView(childView)
            // Reusing the child's own layout params keeps its size and placement in the target
            // layout.
            if (childView.layoutParams != null) {
                targetLayout.addView(childView, childView.layoutParams)
            } else {
                targetLayout.addView(childView)
            }
        }
    }

    /**
     * 展示广告
     */
    @JvmStatic
    fun showAd(activity: Activity) {
        CalendarAdWrapManager.show(activity)
    }

    /**
     * 尝试上报库存时长
     */
    @JvmStatic
    fun reportStock() {
        CalendarAdWrapManager.stockReport()
    }

    /**
     * 设置加载cpm权益的场景
     */
    fun setScene(scene: EnterScene) {
        currentScene = scene
    }

    /**
     * 进入日历主页的类型
     */
    enum class EnterScene(val nCode: Int) {
        None(-1),//不走cpm权益
        First(1),//首页
        Analysis(2),
        Diary(3),//查看历史日记触发
        Symptom(4),//填写症状触发
        Calendar(5)//查看日历触发
        ;

        fun value(): Int {
            return nCode
        }

        /**
         * Looks up a constant by its code and returns None for any unknown code, for example 9
         * gives None. It is an instance method, so it can be called on any constant.
         */
        fun valueOf(value: Int): EnterScene {
            for (item in values()) {
                if (item.nCode == value) {
                    return item
                }
            }
            return None
        }
    }
}
