/*
 * Answers web page requests routed by path through @MethodProtocol: going home with a premium
 * refresh, signing a code, and showing a share dialog. Replies go back to the page through
 * OblaTiaJSBridgeUtil.dispatchWait with the inherited webView, under the request path without its
 * leading slash. The two share handlers build the same dialog from the current activity. One sends
 * the chosen channel as a MateManager event; the other reports it to the page.
 */
package com.velmefen.seeyou.protocol

import android.app.Activity

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

import app.AppContextHolder
import app.billing.PurchaseInfo
import com.oblatia.community.model.ShareBody
import com.oblatia.community.ui.contentdetail.dialog.FeedsContentDetailBottomActionMenuDialog
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.MethodParam
import com.oblatia.dilutions.annotations.MethodProtocol
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.ui.devicedns.DeviceDnsController
import com.oblatia.framework.ui.kotlincore.runOnMainDelayed
import com.oblatia.framework.ui.protocol.ProtocolWebBaseImp
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil
import com.oblatia.mate.manager.MateManager
import com.oblatia.premium.PremiumController
import com.oblatia.sdk.core.DigestUtils
import common.callback.Callback2
import event.PremiumRefreshEvent

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import java.util.HashMap

@Keep
class PremiumRightProtocol : ProtocolWebBaseImp() {

    /**
     * 生成回传给网页的分享结果 JSON
     */
    private fun getResultString(shareType: Int): String {
        // Builds {"type":shareType,"click":1}; for example 21 gives {"type":21,"click":1}. On a
        // JSON error it returns an empty string, and callers still dispatch that.
        return try {
            val jsonObject = JSONObject()
            jsonObject.put("type", shareType)
            jsonObject.put("click", 1) //强制点击
            jsonObject.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 跳转首页
     */
    @MethodProtocol("/events/goNewHome")
    fun handleEventGoNewHome() {
        Router.getInstance().open("oblatia:///home")
        PremiumController.updatePremiumData(PurchaseInfo.STATE_REFRESH)
        // The event is posted on the main thread 500 ms after this method returns, with no wait on
        // updatePremiumData.
        runOnMainDelayed(500) { EventBus.getDefault().post(PremiumRefreshEvent()) }
    }

    /**
     * 计算签名并回传给网页
     */
    @MethodProtocol("/events/safety/signature")
    fun handleEventShare(@MethodParam("code") code: String) {
        val mapParams = HashMap<String, String>()
        // Unix seconds, e.g. 1700000000123 ms becomes "1700000000"; the same string goes into the
        // signed text and the reply, so both match.
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        // The salt depends on the ConfigManager debug flag and is only mixed into the hash, never
        // sent back.
        val salt = if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug) {
            "DEBUG_SALT_PLACEHOLDER"
        } else {
            "RELEASE_SALT_PLACEHOLDER"
        }
        var params = "code=%s&dna=%s&salt=%s&timestamp=%s"
        // Field order is fixed as code, dna, salt, timestamp, e.g.
        // "code=abc&dna=<dna>&salt=<salt>&timestamp=<ts>"; values are inserted raw, without URL
        // encoding.
        params = String.format(params, code, DeviceDnsController.getInstance().dna, salt, timestamp)
        val sign = DigestUtils.md5(params)
        // The reply holds only sign and timestamp, so the page never receives dna or salt.
        mapParams["sign"] = sign
        mapParams["timestamp"] = timestamp
        // HashMap keeps no key order, so the JSON may list sign and timestamp in either order.
        val callbackParams = JSONObject(mapParams as Map<*, *>).toString()
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, "events/safety/signature", callbackParams)
    }

    @MethodProtocol("/mate/share")
    fun handleMateShare(@MethodParam("text") text: String) {
        val shareBody = ShareBody()
        shareBody.url = text
        val activity: Activity? = WatcherManager2.getInstance().activityWatcher.currentActivity
        // Only a FragmentActivity can host the dialog; for a null or any other activity, nothing
        // happens.
        if (activity is FragmentActivity) {
            // showEx runs inside apply, so the dialog is already shown when clickCallback is set
            // on the next statement.
            val dialog = FeedsContentDetailBottomActionMenuDialog(shareBody, ArrayList()).apply {
                showEx(activity.supportFragmentManager)
            }
            // 点击渠道：1 whatsapp，2 ins，3 复制链接，4 Zalo
            dialog.clickCallback = Callback2 {
                // An unknown channel number yields an empty name, but the event is still sent.
                val shareName = when (it) {
                    1 -> "whatsapp"
                    2 -> "ins"
                    3 -> "复制链接"
                    4 -> "Zalo"
                    else -> ""
                }
                // The channel name goes under the public_type key of the event map.
                val map = hashMapOf<String, Any>(
                    "public_type" to shareName
                )
                MateManager.getInstance().sendEvent("hw_blms_fsdmqd", 2, map)
            }
        }
    }

    @MethodProtocol("/subscribe/right/refresh")
    fun handleSubscribeRightRefresh() {
    }

    @MethodProtocol("/events/share")
    fun handleEventShare(@MethodParam("text") text: String,
                         @MethodParam("link") link: String?,
                         @MethodParam("click_callback") click_callback: Int) {
        val shareBody = ShareBody()
        shareBody.url = text
        val activity: Activity? = WatcherManager2.getInstance().activityWatcher.currentActivity
        // If the current activity is null or not a FragmentActivity, no dialog appears and the
        // page gets no reply.
        if (activity is FragmentActivity) {
            val dialog = FeedsContentDetailBottomActionMenuDialog(shareBody, ArrayList()).apply {
                showEx(activity.supportFragmentManager)
            }
            dialog.clickCallback = Callback2 {
                // click_callback is captured from this call; unless it is 1, clicks send nothing
                // to the page.
                if (click_callback == 1) {
                    // Channel 1 replies with type 21, channel 2 with type 22 and channel 3 with
                    // type 7; channel 4 or any other number sends nothing.
                    when (it) {
                        1 ->
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, "events/share", getResultString(21))
                        2 -> {
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, "events/share", getResultString(22))
                        }
                        3 -> {
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(webView, "events/share", getResultString(7))
                        }
                    }
                }
            }
        }
    }
}
