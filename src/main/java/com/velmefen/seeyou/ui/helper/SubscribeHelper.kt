/*
 * Decides whether the AI chat subscription flow is active and tracks the user's subscription
 * result. isSubscribeEnabled gates queryAiChatSubscription. When it is enabled, the premium status
 * is fetched asynchronously for one package code and key; otherwise the callback gets (true, 1) at
 * once. isSubscribed is updated only after the callback runs, and openSubscribePay opens the pay
 * page with the same package code and key, then logs an event.
 */
package com.velmefen.seeyou.ui.helper

import app.AppContextHolder
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.premium.PremiumController
import com.oblatia.premium.SubscribePayParams
import com.oblatia.premium.SubscribeRouter
import common.callback.Callback2

/**
 * 会员订阅验证助手
 *
 * 负责：订阅入口展示判断、订阅状态查询、跳转订阅支付页
 */
object SubscribeHelper {
    /** 查询结果为开启且状态不为 1/4 时为 true */
    var isSubscribed: Boolean = false

    /**
     * 查询 AI Chat 订阅状态
     *
     * AB 测试开启时走真实查询；关闭时直接回调 (true, 1)
     *
     * @param callBack 回调 Pair<Boolean, 订阅状态码>
     */
    fun queryAiChatSubscription(callBack: Callback2<Pair<Boolean, Int>>?) {
        if (isSubscribeEnabled()) {
            PremiumController.getUserRightStatusAsync(
                "quavolix1.5-1",
                "ai_chat"
            ) { pair: Pair<Boolean, Int> ->
                this.onSubscribeResult(callBack, pair)
            }
        } else {
            // The callback runs before isSubscribed is reset, so it still reads the previous
            // value.
            callBack?.call(Pair(true, 1))
            this.isSubscribed = false
        }
    }

    /**
     * 订阅查询结果回调
     */
    private fun onSubscribeResult(
        callBack: Callback2<Pair<Boolean, Int>>?,
        pair: Pair<Boolean, Int>,
    ) {
        callBack?.call(pair)
        // For example, (true, 2) sets true, while (true, 4) or (false, 2) set false.
        this.isSubscribed = pair.first && !isActiveStatus(pair.second)
    }

    /**
     * 跳转订阅支付页
     */
    fun openSubscribePay() {
        val urlParams = SubscribePayParams()
        urlParams.package_code = "quavolix1.5-1"
        urlParams.display_key = "ai_chat"
        urlParams.from_source_id = "15"
        SubscribeRouter.gotoSubscribePay(urlParams)
        ChatAiBiHelper.logDyEvent(2, AiChatPageConfig.buttonText)
    }

    /**
     * 判断订阅功能是否启用
     *
     * 依赖 AB 测试开关和 PremiumController 的权益检查
     */
    fun isSubscribeEnabled(): Boolean {
        val aliasStr =
            ABTestManager2.getAlias(AppContextHolder.getContext(), "subscribe")
        // A missing alias counts as disabled; otherwise the subscribe value must be 1 and the
        // premium right must be present.
        if (aliasStr != null) {
            val `is` = aliasStr.getInt("subscribe", 0)
            return `is` == 1 && PremiumController.hasPremiumRight(
                "quavolix1.5-1",
                "ai_chat"
            )
        } else {
            return false
        }
    }

    /**
     * 判断订阅状态是否为活跃状态
     */
    fun isActiveStatus(status: Int): Boolean {
        return status == 1 || status == 4
    }
}
