/*
 * Reads splash ad settings from a CRModel, turning a null model or unset fields into fixed
 * defaults such as 0, 5 or 2500. Whether a model counts as the first splash (position
 * INIT_SPLASH_POSITION and ordinal 1) decides what cacheModel and adShowInterval return.
 */
package com.quavolix.crsdk.intl.model

import com.anythink.core.api.ATAdInfo
import com.bytedance.sdk.openadsdk.api.PangleAd
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import kotlin.jvm.JvmStatic

object ModelExt {

    @JvmStatic
    fun isFirstSplash(crModel: CRModel?): Boolean {
        // A null model gives false, because the ordinal comparison fails.
        return crModel?.position == CR_ID.INIT_SPLASH_POSITION.value() && crModel?.ordinal == 1
    }

    @JvmStatic
    fun isSecondSplash(crModel: CRModel?): Boolean {
        return crModel?.ordinal == 2
    }

    @JvmStatic
    fun cacheModel(crModel: CRModel?): Int {
        // Any model that is not the first splash yields -1. Otherwise the result is cache_model,
        // which saveCacheModel sets to 1.
        if (!isFirstSplash(crModel)) {
            return -1
        }
        return crModel?.cache_model ?: 0
    }

    @JvmStatic
    fun getATAdInfo(pangleAd: PangleAd): ATAdInfo? {
        return pangleAd.mediaExtraInfo?.get("at_top_ad_info") as? ATAdInfo
    }

    @JvmStatic
    fun getReWardTimeout(crModel: CRModel?): Int {
        return crModel?.rewarded_time_out?.let { if (it == 0) 5 else it } ?: 5
    }

    /**
     * 三方SDK请求超时时间（毫秒），未配置时为2500
     */
    @JvmStatic
    fun thirdSdkTimeOut(crModel: CRModel?): Long {
        // sdk_timeout is in seconds, so 1.5 gives 1500 ms; null or 0 gives 2500.
        return crModel?.sdk_timeout?.let { if (it == 0f) 2500L else (it * 1000).toLong() }
                ?: 2500L
    }

    /**
     * 广告展示间隔，首个开屏广告返回0
     */
    fun adShowInterval(model: CRModel?): Long = if (model == null || isFirstSplash(model)) 0L else model.ad_show_interval

    fun getCloseTime(model: CRModel?): Long {
        return model?.ad_close_time ?: 0L
    }

    /**
     * 开屏展示延迟超时时间，model为空时返回0
     */
    @JvmStatic
    fun showDelayTimeOut(crModel: CRModel?): Long {
        return crModel?.show_delay_time_out ?: 0L
    }
}
