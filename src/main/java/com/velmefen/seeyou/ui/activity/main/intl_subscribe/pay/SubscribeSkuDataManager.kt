/*
 * Turns Google Play subscription SkuDetails into SubscribeSku objects and caches them per sku id
 * for the life of the process. getSubscribeSkus answers cached ids directly and sends the rest to
 * querySkus. querySkus takes SkuDetails either from debug config or from GooglePayController2,
 * converts them with extractPriceUnit and parseSkuPeriod, and drops invalid entries.
 * onGooglePlaySkusLoaded stores the converted skus in skuMap, appends them after the cached ones
 * and delivers the list on the main thread. Every block that touches skuMap synchronizes on the
 * map itself.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay

import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.SkuDetails
import com.google.gson.Gson
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.google_pay.GooglePayController2
import com.oblatia.premium.data.TestSkuProvider
import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import com.oblatia.dratevio.base.utils.DratevioLog
import callbacks.Callback2
import app.helpers.AppHelper
import logging.AppLogger
import java.util.concurrent.atomic.AtomicBoolean

object SubscribeSkuDataManager {
    /**
     * Keyed by SubscribeSku.id and kept in insertion order. No code here removes entries.
     */
    private val skuMap: MutableMap<String, SubscribeSku> = LinkedHashMap()

    /**
     * 根据 Sku Id 获取商品数据，已缓存的直接使用，其余去查询
     */
    fun getSubscribeSkus(
        skuIds: List<String>,
        callback: Callback2<List<SubscribeSku>>
    ) {
        // Cached skus are added to the result first, in input order. Skus fetched for the
        // remaining ids are appended later, so the result order can differ from skuIds.
        val queryIds = skuIds.toMutableList()
        val result = mutableListOf<SubscribeSku>()
        synchronized(skuMap) {
            skuIds.forEach {
                if (skuMap.containsKey(it)) {
                    queryIds.remove(it)
                    // 此处肯定不为空
                    result.add(skuMap[it]!!)
                }
            }
        }
        // With every id cached, no query is made and the callback still runs on the main thread.
        if (queryIds.isEmpty()) {
            runOnMainThread {
                callback.onResult(result)
            }
            return
        }
        // querySkus may call back on another thread. onGooglePlaySkusLoaded takes the lock again
        // and then hops to the main thread.
        querySkus(queryIds) {
            onGooglePlaySkusLoaded(result, queryIds, callback, it)
        }
    }

    private fun onGooglePlaySkusLoaded(
        result: MutableList<SubscribeSku>,
        queryIds: List<String>,
        callback: Callback2<List<SubscribeSku>>,
        it: List<SubscribeSku>
    ) {
        synchronized(skuMap) {
            // Every returned sku is cached, including any whose id was not requested.
            it.forEach { sku ->
                skuMap[sku.id] = sku
            }
            // Only requested ids are appended, in request order. A requested id that the query did
            // not return is left out without any error.
            queryIds.forEach { id ->
                if (skuMap.containsKey(id)) {
                    skuMap[id]?.let { item ->
                        result.add(item)
                    }
                }
            }
        }
        if (AppHelper.isDebugEnv()) {
            AppLogger.log("parseGooglePlaySkus.json = " + Gson().toJson(result))
        }
        runOnMainThread {
            // The result also contains cached skus, so local test skus are used only when nothing
            // was cached and nothing was returned.
            if (result.isNullOrEmpty() && TestSkuProvider.isPremiumDebugEnabled()) {
                // 调试模式下，使用本地 Sku 数据
                callback.onResult(TestSkuProvider.getTestSkus())
            } else {
                callback.onResult(result)
            }
        }
    }

    private fun querySkus(
        skuIds: List<String>,
        callback: Callback2<List<SubscribeSku>>
    ) {
        // Ensures parse runs at most once, even if the billing callback fires more than once.
        // Later calls are ignored.
        val atomicBoolean = AtomicBoolean(false)
        // A null list yields an empty result. An entry with an empty sku id or an unparseable
        // period is logged and skipped, so the result can be shorter than skuIds.
        val parse: (List<SkuDetails>?) -> Unit = {
            if (atomicBoolean.compareAndSet(false, true)) {
                val result = mutableListOf<SubscribeSku>()
                synchronized(skuMap) {
                    // 解析并放到结果集中
                    it?.forEach {
                        val sku = it.sku
                        val priceMicro = it.priceAmountMicros
                        // For example, a price of "$4.99" gives the unit "$"; a price that starts
                        // with a digit gives null.
                        val priceUnit = extractPriceUnit(it.price)
                        val subsPeriodStr = it.subscriptionPeriod
                        val freeTrialStr = it.freeTrialPeriod
                        val skuPeriod = parseSkuPeriod(subsPeriodStr, freeTrialStr)
                        if (sku.isEmpty() || skuPeriod == null) {
                            DratevioLog.logError(TAG, "Error sku detail")
                        } else {
                            val subscribeSku = SubscribeSku(it, sku, priceUnit, priceMicro, skuPeriod)
                            DratevioLog.logDebug(TAG, "Parse sku: $subscribeSku")
                            // 添加货币码
                            subscribeSku.priceCurrencyCode = it.priceCurrencyCode
                            result.add(subscribeSku)
                        }
                    }
                }
                // This runs on whatever thread called parse: synchronously on the caller's thread
                // in the debug path, otherwise on the billing callback's thread.
                callback.onResult(result)
            }
        }
        // With this flag set, skuIds are ignored and every debug sku from config is parsed.
        if (DratevioDebugSettings.debugConfig.getBool("subscribe_pay_skus_debug")) {
            // 调试模式下直接使用调试配置中的 Sku 数据
            parse(SubscribePayDataSource().getDebugSkus())
        } else {
            GooglePayController2.querySubsSkuDetails(skuIds)
            { onGooglePlayResult(parse, it) }
        }
    }

    private fun onGooglePlayResult(
        parse: (List<SkuDetails>?) -> Unit,
        it: Pair<Any?, List<SkuDetails>?>
    ) {
        // The first element is only logged. Only the sku list is parsed, so a failed query reaches
        // parse as a null or empty list.
        DratevioLog.logDebug(TAG, "getGooglePlaySubscribeInfo: result=${it.first}")
        DratevioLog.logDebug(TAG, "getGooglePlaySubscribeInfo: skuDetails=${it.second}")
        parse.invoke(it.second)
    }

    /**
     * Returns null unless SkuPeriod.isValidPeriod accepts the month count. An empty trial string parses
     * to 0 trial days.
     */
    private fun parseSkuPeriod(subsPeriodStr: String, freeTrialStr: String): SkuPeriod? {
        val period = PeriodParser(subsPeriodStr)
        var skuPeriod: SkuPeriod? = null
        val trial = PeriodParser(freeTrialStr)
        // Only the month count is validated; any trial day count is accepted.
        if (SkuPeriod.isValidPeriod(period.totalMonths)) {
            skuPeriod = SkuPeriod(period.totalMonths, trial.totalDays)
        } else {
            DratevioLog.logError(TAG, "Error period")
        }

        return skuPeriod
    }

    /**
     * Returns the text before the first digit. It returns null when the text has no digit, or when
     * the text starts with a digit (such as "4.99 €"), so a trailing currency symbol is never
     * extracted.
     */
    private fun extractPriceUnit(priceText: String): String? {
        var idx = -1
        for (i in priceText.indices) {
            if (priceText[i] in '0'..'9') {
                idx = i
                break
            }
        }
        return if (idx < 0) {
            DratevioLog.logError(TAG, "Error price")
            null
        } else if (idx == 0) {
            DratevioLog.logError(TAG, "Error price unit")
            null
        } else {
            priceText.substring(0, idx)
        }
    }

    /**
     * Runs the task inline when already on the main thread, otherwise posts it to the main looper.
     */
    private fun runOnMainThread(task: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper())
            task.invoke()
        else
            Handler(Looper.getMainLooper()).post {
                task.invoke()
            }
    }

    /**
     * Reads ISO-8601-style period strings such as "P1Y", "P3M", "P1W" or "P7D"; the input is
     * uppercased and a leading 'P' removed. Digits gather in a buffer until a unit letter assigns
     * them. Characters other than Y, M, W and D are added to the buffer, so a non-numeric buffer
     * parses to 0.
     */
    private class PeriodParser(string: String) {
        var days = 0
        var months = 0
        var weeks = 0
        var daysTotalPart = 0

        val totalMonths: Int
        val totalDays: Int

        init {
            var temp = string.uppercase()
            if (temp.startsWith("P")) {
                temp = temp.substring(1)
            }
            val buffer = StringBuilder()
            temp.forEach {
                when (it) {
                    'Y' -> {
                        // The year count goes into days, and totalMonths counts each unit as 12
                        // months.
                        days = buffer.toString().toIntOrNull() ?: 0
                        buffer.clear()
                    }
                    'M' -> {
                        months = buffer.toString().toIntOrNull() ?: 0
                        buffer.clear()
                    }
                    'W' -> {
                        weeks = buffer.toString().toIntOrNull() ?: 0
                        buffer.clear()
                    }
                    'D' -> {
                        // Each unit letter overwrites rather than adds, so a repeated unit keeps
                        // only its last value.
                        daysTotalPart = buffer.toString().toIntOrNull() ?: 0
                        buffer.clear()
                    }
                    else -> buffer.append(it)
                }
            }
            // For example, "P1Y" gives totalMonths 12, and "P1W3D" gives totalDays 10. An empty
            // string gives 0 for both.
            totalMonths = days * 12 + months
            totalDays = weeks * 7 + daysTotalPart
        }
    }

    /**
     * 获取一个单独的 SubscribeSku 数据
     */
    fun toSubscribeSku(it: SkuDetails): SubscribeSku? {
        // Does the same conversion as parse in querySkus, but does not set priceCurrencyCode and
        // does not add the result to skuMap.
        val sku = it.sku
        val priceMicro = it.priceAmountMicros
        val priceUnit = extractPriceUnit(it.price)
        val subsPeriodStr = it.subscriptionPeriod
        val freeTrialStr = it.freeTrialPeriod
        val skuPeriod = parseSkuPeriod(subsPeriodStr, freeTrialStr)
        var subscribeSku: SubscribeSku? = null
        // Returns null for an empty sku id or a period that parseSkuPeriod rejects. A null price
        // unit does not block creation.
        if (sku.isEmpty() || skuPeriod == null) {
            DratevioLog.logError(TAG, "Error sku detail")
        } else {
            subscribeSku = SubscribeSku(it, sku, priceUnit, priceMicro, skuPeriod)
        }
        return subscribeSku
    }

    private const val TAG = "SubscribeSkuDataManager"
}
