package com.oblatia.premium

import callback.DataCallback
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku

/**
 * The visible channels of a package together with their store SKUs, kept from the last load.
 * The list is loaded on first use and is empty until the store answers.
 */
object PremiumChannelHelper {

    private val channelsByKey = HashMap<String, List<PremiumChannelWithSkuEntry>>()
    private val loading = HashSet<String>()

    /**
     * The channels with SKUs loaded so far for the package; an unknown package starts a load and
     * gives an empty list for now.
     */
    @Synchronized
    fun getChannelWithSkuList(channelKey: String?): List<PremiumChannelWithSkuEntry> {
        val key = channelKey ?: return emptyList()
        val cached = channelsByKey[key]
        if (cached == null && loading.add(key)) {
            PremiumController.getPackageChannels(key, DataCallback<List<SubscribeSku>> { skus ->
                onSkusLoaded(key, skus)
            })
        }
        return cached ?: emptyList()
    }

    @Synchronized
    private fun onSkusLoaded(key: String, skus: List<SubscribeSku>?) {
        loading.remove(key)
        if (!skus.isNullOrEmpty()) {
            channelsByKey[key] = PremiumController.buildChannelsWithSku(skus)
        }
    }

    /** The SKUs of the package's channels, in channel order. */
    fun getSkuList(channelKey: String?): List<SubscribeSku> =
        getChannelWithSkuList(channelKey).map { it.skuEntry }

    /** Whether the user may still start a free trial of the package. */
    fun isTrialEnabled(trialChannelKey: String): Boolean = PremiumController.canTrial(trialChannelKey)
}
