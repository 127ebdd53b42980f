/*
 * Formats prices and builds the price and discount text for subscription screens, with no shared
 * state between calls. formatPrice looks for a locale whose currency matches the code and falls
 * back to formatAmount when none is found. The two getPriceInfo methods find a channel whose id
 * matches a button-content entry of channel_type 2, then pass the pair to buildPriceText, which
 * fills the {PR} and {UN} placeholders. getBestDiscount compares the monthly prices of the first
 * two SKUs and turns the gap into a percent label.
 */
package app.premium.util

import android.text.TextUtils
import app.helpers.AppHelper
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePayDataManager
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku
import com.oblatia.premium.PremiumChannelWithSkuEntry
import com.oblatia.premium.PremiumDiscountEntry
import com.oblatia.premium.PremiumPriceInfoEntry
import com.oblatia.premium.R
import com.oblatia.sdk.core.StringUtils
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object PriceFormatter {
    /**
     * 通过 Currency.getInstance(locale) 比较货币代码匹配
     */
    private fun findLocaleByCurrency(currencyCode: String): Locale? {
        // 遍历所有可用的 Locale，找到使用该货币的 Locale
        return Locale.getAvailableLocales().firstOrNull { locale ->
            try {
                // Currency.getInstance throws for locales without a supported country, so the
                // catch treats those locales as non-matching. The first match in available-locale
                // order wins, so a currency shared by several countries is formatted with that
                // locale's separators and symbol placement.
                locale != null && Currency.getInstance(locale).currencyCode == currencyCode
            } catch (e: Exception) {
                false
            }
        }
    }
    
    fun formatAmount(number: Double): String {
        // Whole numbers drop the decimals and others keep two, so 12.0 gives "12" and 12.5 gives
        // "12.50". String.format uses the default locale, so the decimal separator can be a comma.
        return if (number % 1 == 0.0) {
            String.format("%.0f", number)
        } else {
            String.format("%.2f", number)
        }
    }

    /**
     * 根据货币代码匹配的 Locale 格式化价格
     * 未匹配到时按数字格式化
     */
    fun formatPrice(price: Double, currencyCode: String): String {
        // Any exception from the lookup or the formatting is swallowed, and the price is then
        // shown as a plain number.
        try {
            // 优先：根据货币代码查找匹配的 Locale
            val currencyLocale = findLocaleByCurrency(currencyCode)
            if (currencyLocale != null) {
                var formatted = NumberFormat.getCurrencyInstance(currencyLocale).format(price)
                // Only MXN gets the extra "MX" prefix in front of the locale-formatted text.
                if (TextUtils.equals(currencyCode, "MXN")){
                    formatted = String.format("MX%s", formatted)
                }
                return formatted
            }
        } catch (e: Exception) {
            // 返回手动格式化
        }
        return formatAmount(price)
    }
    fun getSubscribeButtonContent(
        selectChannelWithSku: PremiumChannelWithSkuEntry?,
        unlockEntry: SubscribePayDataManager.PageEntry?
    ): String? {
        // Starts as "" rather than null, so null inputs or no match return "". Each later match
        // overwrites the earlier one, so the last matching entry wins, unlike the getPriceInfo
        // methods, which keep the first.
        var result: String? = ""
        if (selectChannelWithSku != null && unlockEntry != null){
            unlockEntry.material_sub_button_content_pre?.forEach {
                if (selectChannelWithSku.channelEntry.channel_object_id == it.channel_object_id && it.channel_type == 2){
                    result = it.content
                }
            }
        }
        return result
    }

    fun getBestDiscount(skus: List<SubscribeSku>?): PremiumDiscountEntry? {
        skus ?: return null
        // Only the first two SKUs are compared, and any further SKUs are ignored.
        if (skus.size < 2) return null
        val price1 = skus.get(0).pricePerMonth
        val price2 = skus.get(1).pricePerMonth
        var betterSku: SubscribeSku? = null
        var discountValue = 0
        // If either price is zero or below, betterSku stays null and the method returns null.
        if (price1 > 0.0 && price2 > 0.0) {
            var percent: Double
            if (price1 >= price2) {
                betterSku = skus.get(1)
                // The percent is taken relative to the higher price and truncated by toInt. For
                // example, price1 10.0 and price2 7.5 give 25, so the second SKU gets "25%". A gap
                // under 1% truncates to 0 and yields no entry.
                percent = (price1 - price2) * 100 / price1
            } else {
                betterSku = skus.get(0)
                percent = (price2 - price1) * 100 / price2
            }
            discountValue = percent.toInt()
            if (discountValue == 0) {
                betterSku = null
            }
        }
        // The flag puts the percent sign before the number ("%25") instead of after it ("25%").
        val discountStr = if (AppHelper.isFlagEnabled()) {
            "%$discountValue"
        } else {
            "$discountValue%"
        }
        return if (betterSku != null) PremiumDiscountEntry(
            betterSku, AppHelper.getFormattedString(
                R.string.subscribe_pay_discount, discountStr)
        )
        else
            null
    }

    fun multiplyPrice(v1: Double, v2: Int): Double {
        // 使用 BigDecimal 确保高精度乘法
        return BigDecimal(v1.toString())
            .multiply(BigDecimal(v2.toString()))
            .toDouble()
    }

    fun buildPriceText(
        channelWithSkuEntry: PremiumChannelWithSkuEntry?,
        subUnlockEntry: SubscribePayDataManager.SubUnlockEntry?,
        useDefaultPriceStrategy: Boolean
    ): String {
        channelWithSkuEntry ?: return ""
        // The unit and price are joined with no separator.
        val priceText = channelWithSkuEntry.skuEntry.priceUnit + channelWithSkuEntry.skuEntry.price
        val pricePeriodText = channelWithSkuEntry.skuEntry.unitFormatStr
        // For example, content "Only {PR}{UN}" with price text "$9.99" and unit string "/mo"
        // becomes "Only $9.99/mo".
        return if (subUnlockEntry != null && StringUtils.isNotEmpty(subUnlockEntry.content)) {
            subUnlockEntry.content?.replace("{PR}", priceText)?.replace("{UN}", pricePeriodText)
                ?: ""
        } else if (useDefaultPriceStrategy) {
            priceText + pricePeriodText
        } else {
            ""
        }
    }

    fun getPriceInfoForPage(
        filteredChannelWithSkuList: List<PremiumChannelWithSkuEntry>,
        pageEntry: SubscribePayDataManager.PageEntry?
    ): PremiumPriceInfoEntry? {
        var dstChannelDetailsEntry: PremiumChannelWithSkuEntry? = null
        var dstBuyBtnContentEntry: SubscribePayDataManager.SubUnlockEntry? = null
        for (item in filteredChannelWithSkuList) {
            pageEntry?.material_sub_button_content_pre?.forEach {
                // The both-null check keeps the first matching pair in list order, then entry
                // order, even though the loops still visit every pair.
                if (item.channelEntry.channel_object_id == it.channel_object_id && it.channel_type == 2
                    && dstChannelDetailsEntry == null && dstBuyBtnContentEntry == null
                ) {
                    dstChannelDetailsEntry = item
                    dstBuyBtnContentEntry = it
                }
            }
        }
        // Null when pageEntry is null or no channel id matches an entry of channel_type 2.
        return if (dstChannelDetailsEntry != null && dstBuyBtnContentEntry != null) {
            PremiumPriceInfoEntry(
                channelWithSkuEntry = dstChannelDetailsEntry!!,
                replacedPriceStr = buildPriceText(dstChannelDetailsEntry!!, dstBuyBtnContentEntry, false)
            )
        } else {
            null
        }
    }

    fun getPriceInfoForUnlock(
        filteredChannelWithSkuList: List<PremiumChannelWithSkuEntry>,
        unlockEntry: SubscribePayDataManager.UnlockEntry?
    ): PremiumPriceInfoEntry? {
        var dstChannelDetailsEntry: PremiumChannelWithSkuEntry? = null
        var dstBuyBtnContentEntry: SubscribePayDataManager.SubUnlockEntry? = null
        for (item in filteredChannelWithSkuList) {
            // Same first-match logic as getPriceInfoForPage, but it reads the entries from
            // UnlockEntry.sub_button_content_pre.
            unlockEntry?.sub_button_content_pre?.forEach {
                if (item.channelEntry.channel_object_id == it.channel_object_id && it.channel_type == 2
                    && dstChannelDetailsEntry == null && dstBuyBtnContentEntry == null
                ) {
                    dstChannelDetailsEntry = item
                    dstBuyBtnContentEntry = it
                }
            }
        }
        return if (dstChannelDetailsEntry != null && dstBuyBtnContentEntry != null) {
            PremiumPriceInfoEntry(
                channelWithSkuEntry = dstChannelDetailsEntry!!,
                replacedPriceStr = buildPriceText(dstChannelDetailsEntry!!, dstBuyBtnContentEntry, false)
            )
        } else {
            null
        }
    }
}
