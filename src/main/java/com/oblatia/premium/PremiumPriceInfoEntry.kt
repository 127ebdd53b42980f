/*
 * Pairs a channel-with-SKU entry with an optional replacement price string that defaults to empty.
 */
package com.oblatia.premium

import androidx.annotation.Keep

@Keep
class PremiumPriceInfoEntry(
    val channelWithSkuEntry: PremiumChannelWithSkuEntry,
    val replacedPriceStr: String? = ""
)
