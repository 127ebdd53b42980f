package com.quavolix.crsdk.intl.banner

import com.quavolix.crsdk.model.CRModel

/**
 * banner加载器
 *
 */
interface   BannerLoader {

    /**
     * banner广告加载
     */
    fun loadBanner(bannerContext: BannerContext, model: CRModel): BannerLoader

    /**
     * banner广告加载回调
     */
    fun setLoadListener(loadListener: BannerLoadListener)

    /**
     * 页面销毁触发
     */
    fun onPageDestroy() {}

    /**
     * 页面暂停触发
     */
    fun onPagePause() {}

    /**
     * 页面resumed触发
     */
    fun onPageResume() {}

    /**
     * banner广告是否正常加载中
     */
    fun isLoadingBanner(): Boolean
}
