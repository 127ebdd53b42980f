/*
 * Builds a parameter map and hands it to the Router, which opens either the web page route or the
 * subscription payment route. The web route takes the configured rights URL and appends the
 * current language and mode as query parameters. The payment route copies six fields of
 * SubscribePayParams into the map unchanged and logs the map before opening.
 */
package com.oblatia.premium

import android.content.Context
import com.quavolix.intl.IntlManager
import com.oblatia.dilutions.Router
import app.FrameworkClient
import logging.AppLogger

/**
 * 路由跳转处理
 */
object SubscribeRouter {

    /**
     * 网页跳转
     */
    fun gotoWebPage(context: Context) {
        val lang = IntlManager.getLanguage(context)
        val mode = FrameworkClient.getInstance().mode
        val bankUrl = PremiumConfig2.rightsUrl
        // Picks the separator from whether the URL already has a query: "a?x=1" becomes
        // "a?x=1&lang=…", while "a" becomes "a?lang=…".
        var url = if (bankUrl.contains("?")) {
            "$bankUrl&lang=$lang&mode=$mode"
        } else {
            "$bankUrl?lang=$lang&mode=$mode"
        }

        HashMap<String, Any>().let {
            it["url"] = url
            Router.getInstance().open("oblatia:///web", it)
        }

    }

    /**
     * 支付页面
     */
    fun  gotoSubscribePay(subscribePayParams:SubscribePayParams) {
        // The map is typed to allow null values, so these fields are passed on without any null
        // check.
        HashMap<String, Any?>().let {
            it["from_source_id"] =  subscribePayParams.from_source_id
            it["info_id"] =  subscribePayParams.info_id
            it["subject_id"] = subscribePayParams.subject_id
            it["package_code"] = subscribePayParams.package_code
            it["display_key"] =  subscribePayParams.display_key
            it["pay_success_uri"] =  subscribePayParams.pay_success_uri
            AppLogger.log("gotoSubscribePay map=" + it)
            Router.getInstance().open( "oblatia:///subscribe/pay", it)
        }
    }

}
