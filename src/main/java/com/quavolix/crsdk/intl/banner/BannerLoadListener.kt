package com.quavolix.crsdk.intl.banner

/**
 * banner广告加载回调
 *
 */
interface BannerLoadListener {
    /**
     *  加载成功
     */
    fun onAdLoaded(ad: Any?)

    /**
     *  加载失败
     */
    fun onAdFailedToLoad(error: Any?)
}
