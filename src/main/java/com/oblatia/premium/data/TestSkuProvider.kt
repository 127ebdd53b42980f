/*
 * Supplies a list of subscription SKUs for testing premium purchase screens, plus a check for
 * whether premium debugging is on. The list is parsed once by Gson from a JSON array into
 * SubscribeSku objects on first access and then cached for the process. That array is either a raw
 * value from DebugConfig2 or the built-in string below. Because the debug config is read only at
 * that first access, later changes to it take effect only in a new process. isPremiumDebugEnabled
 * is independent of the list and needs both ConfigManager's debug answer and a DebugConfig2 flag.
 */
package com.oblatia.premium.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku
import com.oblatia.sdk.core.StringUtils
import com.oblatia.dratevio.base.debug.DebugConfig2
import app.AppContextHolder
import com.oblatia.framework.config.ConfigManager

/**
 * As a Kotlin object, one instance holds the cached list, so every caller gets the same List
 * instance.
 */
object TestSkuProvider {

    /**
     * Four entries whose fields Gson maps by name onto SubscribeSku. priceMicro is price times
     * 1,000,000 (60.9 gives 60900000), and pricePerMonth is price divided by period.month (118 /
     * 12 gives 9.8333…, 318 / 12 gives 26.5). freeDays 30 matches the ISO 8601 trial period P4W2D,
     * which is 28 + 2 days. Only the yearly entries carry trialDescribe. Inside this raw string,
     * ${'$'} produces a literal dollar sign, since a bare $ would start a template.
     */
    private val testSkusJson: String = """
        [
          {"id":"com.quavolix.intl.1m.7.99","payDescribe":"1个月HK${'$'}60.9","period":{"freeDays":0,"month":1},"price":60.9,"priceMicro":60900000,"pricePerMonth":60.9,"priceUnit":"HK${'$'}","source":{"zza":"{\"productId\":\"com.quavolix.intl.1m.7.99\",\"type\":\"subs\",\"title\":\"Lunaria Premium (Lunaria - Period Tracker)\",\"name\":\"Lunaria Premium\",\"iconUrl\":\"https:\\/\\/lh3.googleusercontent.com\\/TJUsu9Fx9n_noH1e_N0coZ5ifYDT02Wv9jWzzgbZ2PYOElhYBw2SRR7CjiOyyqLbAo0\",\"description\":\"Daily health insights and personal health report.\",\"price\":\"HK${'$'}60.90\",\"price_amount_micros\":60900000,\"price_currency_code\":\"HKD\",\"skuDetailsToken\":\"AEuhp4Lt4gfyOcU80cq9anhxE1HHpB-voKX57HlCmsRsKjxoTgAmFND1H8mAJxeMSHRTJ0G5I9FSGpT9xf14WhXN\",\"subscriptionPeriod\":\"P1M\"}","zzb":{"nameValuePairs":{"productId":"com.quavolix.intl.1m.7.99","type":"subs","title":"Lunaria Premium (Lunaria - Period Tracker)","name":"Lunaria Premium","iconUrl":"https://lh3.googleusercontent.com/TJUsu9Fx9n_noH1e_N0coZ5ifYDT02Wv9jWzzgbZ2PYOElhYBw2SRR7CjiOyyqLbAo0","description":"Daily health insights and personal health report.","price":"HK${'$'}60.90","price_amount_micros":60900000,"price_currency_code":"HKD","skuDetailsToken":"AEuhp4Lt4gfyOcU80cq9anhxE1HHpB-voKX57HlCmsRsKjxoTgAmFND1H8mAJxeMSHRTJ0G5I9FSGpT9xf14WhXN","subscriptionPeriod":"P1M"}}},"unitFormatStr":"月"},
          {"id":"com.quavolix.intl.1m.9.99","payDescribe":"1个月HK${'$'}78","period":{"freeDays":0,"month":1},"price":78.0,"priceMicro":78000000,"pricePerMonth":78.0,"priceUnit":"HK${'$'}","source":{"zza":"{\"productId\":\"com.quavolix.intl.1m.9.99\",\"type\":\"subs\",\"title\":\"Lunaria Premium (Lunaria - Period Tracker)\",\"name\":\"Lunaria Premium\",\"iconUrl\":\"https:\\/\\/lh3.googleusercontent.com\\/TJUsu9Fx9n_noH1e_N0coZ5ifYDT02Wv9jWzzgbZ2PYOElhYBw2SRR7CjiOyyqLbAo0\",\"description\":\"Daily health insights and personal health report.\",\"price\":\"HK${'$'}78.00\",\"price_amount_micros\":78000000,\"price_currency_code\":\"HKD\",\"skuDetailsToken\":\"AEuhp4LSnP3Xp06VkUM9QIVO_aUXTydEhSkE0V1XsnrrSGxxeZ8bP5dxWjdS5eBodarI7WPmp9PrRzal_UX4eJro\",\"subscriptionPeriod\":\"P1M\"}","zzb":{"nameValuePairs":{"productId":"com.quavolix.intl.1m.9.99","type":"subs","title":"Lunaria Premium (Lunaria - Period Tracker)","name":"Lunaria Premium","iconUrl":"https://lh3.googleusercontent.com/TJUsu9Fx9n_noH1e_N0coZ5ifYDT02Wv9jWzzgbZ2PYOElhYBw2SRR7CjiOyyqLbAo0","description":"Daily health insights and personal health report.","price":"HK${'$'}78.00","price_amount_micros":78000000,"price_currency_code":"HKD","skuDetailsToken":"AEuhp4LSnP3Xp06VkUM9QIVO_aUXTydEhSkE0V1XsnrrSGxxeZ8bP5dxWjdS5eBodarI7WPmp9PrRzal_UX4eJro","subscriptionPeriod":"P1M"}}},"unitFormatStr":"月"},
          {"id":"com.quavolix.intl.1y.14.99","payDescribe":"接下来每年HK${'$'}118（每月仅需HK${'$'}9.83）","period":{"freeDays":30,"month":12},"price":118.0,"priceMicro":118000000,"pricePerMonth":9.833333333333334,"priceUnit":"HK${'$'}","source":{"zza":"{\"productId\":\"com.quavolix.intl.1y.14.99\",\"type\":\"subs\",\"title\":\"Lunaria Premium (Lunaria - Period Tracker)\",\"name\":\"Lunaria Premium\",\"iconUrl\":\"https:\\/\\/lh3.googleusercontent.com\\/TJUsu9Fx9n_noH1e_N0coZ5ifYDT02Wv9jWzzgbZ2PYOElhYBw2SRR7CjiOyyqLbAo0\",\"description\":\"Daily health insights and personal health report.\",\"price\":\"HK${'$'}118.00\",\"price_amount_micros\":118000000,\"price_currency_code\":\"HKD\",\"skuDetailsToken\":\"AEuhp4I4Q36JJlyQdNcH8V9bA2pTh0QOExC9NMQcQJO0yL_12Hh8X24oPCGFqA1qsJh9uTNrkR-Zo_GfzFzQRH5zJjuZtIdtBhsnnOhd7w\u003d\u003d\",\"subscriptionPeriod\":\"P1Y\",\"freeTrialPeriod\":\"P4W2D\"}","zzb":{"nameValuePairs":{"productId":"com.quavolix.intl.1y.14.99","type":"subs","title":"Lunaria Premium (Lunaria - Period Tracker)","name":"Lunaria Premium","iconUrl":"https://lh3.googleusercontent.com/TJUsu9Fx9n_noH1e_N0coZ5ifYDT02Wv9jWzzgbZ2PYOElhYBw2SRR7CjiOyyqLbAo0","description":"Daily health insights and personal health report.","price":"HK${'$'}118.00","price_amount_micros":118000000,"price_currency_code":"HKD","skuDetailsToken":"AEuhp4I4Q36JJlyQdNcH8V9bA2pTh0QOExC9NMQcQJO0yL_12Hh8X24oPCGFqA1qsJh9uTNrkR-Zo_GfzFzQRH5zJjuZtIdtBhsnnOhd7w\u003d\u003d","subscriptionPeriod":"P1Y","freeTrialPeriod":"P4W2D"}}},"trialDescribe":"30天免费试用","unitFormatStr":"年"},
          {"id":"com.quavolix.intl.1y.39.99","payDescribe":"接下来每年HK${'$'}318（每月仅需HK${'$'}26.5）","period":{"freeDays":30,"month":12},"price":318.0,"priceMicro":318000000,"pricePerMonth":26.5,"priceUnit":"HK${'$'}","source":{"zza":"{\"productId\":\"com.quavolix.intl.1y.39.99\",\"type\":\"subs\",\"title\":\"Lunaria Premium (Lunaria - Period Tracker)\",\"name\":\"Lunaria Premium\",\"iconUrl\":\"https:\\/\\/lh3.googleusercontent.com\\/TJUsu9Fx9n_noH1e_N0coZ5ifYDT02Wv9jWzzgbZ2PYOElhYBw2SRR7CjiOyyqLbAo0\",\"description\":\"Lunaria Premium\",\"price\":\"HK${'$'}318.00\",\"price_amount_micros\":318000000,\"price_currency_code\":\"HKD\",\"skuDetailsToken\":\"AEuhp4JpQyj_PRLdQVp2VWSCdgP7gXlURGRVLFEbJX0Zo-WOuMQ_cuJCxA2eou1G07BDwcf4DtdsChQZRAbMJrmVYgJoBUZ584WmS6j4dw\u003d\u003d\",\"subscriptionPeriod\":\"P1Y\",\"freeTrialPeriod\":\"P4W2D\"}","zzb":{"nameValuePairs":{"productId":"com.quavolix.intl.1y.39.99","type":"subs","title":"Lunaria Premium (Lunaria - Period Tracker)","name":"Lunaria Premium","iconUrl":"https://lh3.googleusercontent.com/TJUsu9Fx9n_noH1e_N0coZ5ifYDT02Wv9jWzzgbZ2PYOElhYBw2SRR7CjiOyyqLbAo0","description":"Lunaria Premium","price":"HK${'$'}318.00","price_amount_micros":318000000,"price_currency_code":"HKD","skuDetailsToken":"AEuhp4JpQyj_PRLdQVp2VWSCdgP7gXlURGRVLFEbJX0Zo-WOuMQ_cuJCxA2eou1G07BDwcf4DtdsChQZRAbMJrmVYgJoBUZ584WmS6j4dw\u003d\u003d","subscriptionPeriod":"P1Y","freeTrialPeriod":"P4W2D"}}},"trialDescribe":"30天免费试用","unitFormatStr":"年"}
        ]
    """.trimIndent()

    // SKUs from the debug config override the bundled test SKUs when set
    private val testSkusLazy: Lazy<List<SubscribeSku>> = lazy {
        // Any replacement JSON under this key must be an array in the same shape, because it goes
        // through the same parse.
        val json = DebugConfig2.getInstance().getRawValue("google_sku_json").let {
            // The built-in string is used whenever StringUtils does not report the raw value as
            // non-empty.
            if (!StringUtils.isNotEmpty(it)) testSkusJson else it
        }
        // The TypeToken keeps the element type at runtime; a plain List class would make Gson
        // build map objects instead of SubscribeSku. If the JSON is malformed, Gson throws.
        // Kotlin's lazy then stays uninitialized, so the next access tries the parse again.
        Gson().fromJson(
            json,
            object : TypeToken<List<SubscribeSku>>() {}.type
        )
    }

    private fun getTestSkusValue(): List<SubscribeSku> {
        // The default lazy is synchronized, so concurrent first callers trigger only one parse.
        return testSkusLazy.value
    }

    fun isPremiumDebugEnabled(): Boolean {
        // Because && short-circuits, the is_premium_debug flag is read only when ConfigManager
        // reports debug for the app context.
        return ConfigManager.isDebug(AppContextHolder.getContext()) && DebugConfig2.getInstance().getBool("is_premium_debug")
    }

    /**
     * Returns the cached list itself rather than a copy, so all callers share it.
     */
    fun getTestSkus(): List<SubscribeSku> {
        return getTestSkusValue()
    }
}
