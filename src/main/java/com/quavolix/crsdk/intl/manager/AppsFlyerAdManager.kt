/*
 * Reports ad revenue for one shown ad to the internal bid report and, for Google ad sources, to
 * AppsFlyer ad revenue. adRevenue first pulls a value and a currency out of whichever SDK object
 * it gets, then builds a payload through IntlADStatics and sends it with reportBid. After that it
 * builds a second parameter map from the CRModel fields and logs it with AppsFlyerAdRevenue. The
 * init block sets up the AppsFlyer ad SDK on first use of the object, so that happens before any
 * logging here.
 */
package com.quavolix.crsdk.intl.manager

import app.AppContextHolder
import com.anythink.core.api.ATAdInfo
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import com.bytedance.sdk.openadsdk.api.PangleAd
import com.google.android.gms.ads.AdValue
import com.quavolix.crsdk.intl.model.ModelExt
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CRSource
import com.quavolix.crsdk.model.CR_ID
import java.util.Currency
import java.util.HashMap
import java.util.Locale

/**
 * AppsFlyerAd 管理类
 */
object AppsFlyerAdManager {

    /**
     * An object's init block runs once, on first access, so the first adRevenue call triggers the
     * SDK setup.
     */
    init {
        val app = AppContextHolder.getApplication()
        ThirdSdkInitManager.initAppFlyerAd(app)
    }

    /**
     * 自收益打点
     */
    fun adRevenue(params: Map<String, String>?, crModel: CRModel?, adValue: Any?) {
        var value = 0.0
        var currency = ""
        if (adValue is AdValue) {
            // AdMob gives revenue in micros: 2,500,000 micros becomes 2.5.
            value = adValue.valueMicros / (1000 * 1000).toDouble()
            currency = adValue.currencyCode
        } else if (adValue is ATAdInfo) {
            currency = adValue.currency
            // TopOn's ecpm is taken as it is, with no unit conversion.
            value = adValue.ecpm
        } else if (adValue is PangleAd) {
            // When Pangle has no show eCPM, value stays 0.0 and currency keeps its initial value.
            val ecpm = adValue.pagRevenueInfo?.showEcpm
            if (ecpm != null) {
                value = ecpm.cpm.toDouble()
                currency = ecpm.currency
            }
        }

        // With a null model nothing is reported, and the extracted value is dropped.
        if (crModel != null) {
            val bidPayload = IntlADStatics.addGoogleLeadParams(value, currency, adValue)

            // The header-bidding flag comes from ATAdInfo directly; for Pangle it comes from
            // ModelExt's ATAdInfo lookup and is left out when that lookup returns null.
            if (adValue is ATAdInfo) {
                bidPayload["bidding_source"] = adValue.isHeaderBiddingAdsource
            } else if (adValue is PangleAd) {
                val adInfo = ModelExt.getATAdInfo(adValue)
                if (adInfo != null) {
                    bidPayload["bidding_source"] = adInfo.isHeaderBiddingAdsource
                }
            }

            val otherThirdParams = IntlADStatics.buildOtherThirdParams(adValue)
            // Extra third-party params are merged in last, so they overwrite any matching keys
            // already in the payload.
            if (!otherThirdParams.isNullOrEmpty()) {
                bidPayload.putAll(otherThirdParams)
            }
            // The bid report goes out for every non-null model, whatever its source.
            IntlADStatics.reportBid(crModel, bidPayload)
            // 只有 GoogleAd 才需要上传
            if (CRSource.isGoogleAdMod(crModel)) {
                val searchParams = HashMap<String, String>()
                // Only the splash position maps to "openpage"; every other position is reported as
                // "feeds".
                val position = if (crModel.position == CR_ID.INIT_SPLASH_POSITION.value()) "openpage" else "feeds"
                // Caller params are copied in first, so the fixed keys set below override any
                // caller keys with the same name.
                searchParams.putAll(params ?: emptyMap())
                val countryCode = Locale.getDefault().getCountry()
                searchParams["country"] = countryCode
                searchParams["ad_type"] = AppsFlyerAdNetworkEventType.NATIVE.toString()
                searchParams["placement"] = position
                searchParams["ecpm_payload"] = "encrypt"
                searchParams["position_code"] = crModel.position.toString()
                if (!crModel.getPid().isNullOrEmpty()) {
                    searchParams["ad_unit"] = crModel.getPid() ?: ""
                }
                // if_cache is added only when cacheModel returns zero or more.
                if (ModelExt.cacheModel(crModel) >= 0) {
                    searchParams["if_cache"] = ModelExt.cacheModel(crModel).toString()
                }
                //plan_id
                if (!crModel.planid.isNullOrEmpty()) {
                    searchParams["plan_id"] = crModel.planid ?: ""
                }
                //position_info
                if (!crModel.position_info.isNullOrEmpty()) {
                    searchParams["position_info"] = crModel.position_info ?: ""
                }
                //global_track_id
                if (!crModel.global_track_id.isNullOrEmpty()) {
                    searchParams["global_track_id"] = crModel.global_track_id ?: ""
                }
                //extraparam
                if (!crModel.extraparam.isNullOrEmpty()) {
                    searchParams["extraparam"] = crModel.extraparam ?: ""
                }

                // Only the two AdMob source names map to the AdMob network; every other source is
                // attributed to TopOn.
                val mediationNetwork = if ("admob_aggregation" == crModel.source || "admob" == crModel.source) {
                    MediationNetwork.googleadmob
                } else {
                    // 除去 admob_aggregation，admob 外，其他都从属于 Topon 查询
                    MediationNetwork.Topon
                }
                // The model's source string is passed as the monetization network name.
                AppsFlyerAdRevenue.logAdRevenue(
                    crModel.source,
                    mediationNetwork,
                    Currency.getInstance(currency),
                    value,
                    searchParams
                )
            }
        }
    }
}
