/*
 * Hands every banner request to a new GoogleBannerLoader, which starts loading at once and returns
 * itself.
 */
package com.quavolix.crsdk.intl.banner

import com.quavolix.crsdk.model.CRModel

object BannerLoaderFactory {


    /**
     * banner广告加载
     */
    @JvmStatic
    fun loadBanner(bannerContext: BannerContext, model: CRModel): BannerLoader {
        // 目前只支持谷歌，其他广告加载请拓展
        return GoogleBannerLoader().loadBanner(bannerContext, model)
    }
}
