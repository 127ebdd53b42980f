/*
 * Builds ad analytics events and sends them through GaIntlController.onEvent, mostly to
 * "/bi_adevent". Each entry point starts a fresh HashMap and sets the action value. It then merges
 * caller and third-party revenue params, and finally addGlobalParams copies the CRModel fields
 * into the map. replaceModelSource changes the model's aggregation_source and ad_source_id based
 * on the returned ad object, so it has to run before addGlobalParams reads them; show and
 * reportLoadCallBack call it in that order. The model's isClosed flag links forceClose to dismiss:
 * once a close is forced, the normal close event is no longer sent.
 */
package com.quavolix.crsdk.intl.manager

import android.text.TextUtils
import com.anythink.core.api.ATAdInfo
import com.bytedance.sdk.openadsdk.api.PangleAd
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import com.quavolix.crsdk.intl.model.ModelExt
import com.quavolix.crsdk.model.ACTION
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.util.CRLogUtils
import com.oblatia.framework.statistics.GaIntlController
import java.text.DecimalFormat

object IntlADStatics {
    /**
     * Key under which addGlobalParams and loadStatics both write the fixed value 12.
     */
    const val layer = "layer"

    private const val sACTION = "action"
    private const val sAdSourceId = "ad_source_id"
    private const val sAssistPosition = "assist_position"
    private const val sExtraparam = "extraparam"
    private const val sGlobalTrackId = "global_track_id"
    private const val sPositionCode = "position_code"
    /**
     * Key for the cache state, written only when ModelExt.cacheModel returns a non-negative value.
     */
    const val ifCacheModel = "if_cache"

    /**
     * 强制关闭广告 并按强制丢失上报
     */
    @JvmStatic
    fun forceClose(crModel: CRModel?) {
        // A null model sends nothing. isClosed is set before reporting so that a later dismiss on
        // the same model skips its close event, and the closure is reported only as a forced loss.
        crModel?.let { model ->
            model.isClosed = true
            loseCallback(model, ACTION.INIT_FORCE_LOSE)
        }
    }

    //反馈接口请求 丢失
    @JvmStatic
    fun loseCallback(crModel: CRModel?) {
        // Reports the closure as INIT_CALLBACK_LOSE; a null model sends nothing.
        if (crModel != null) {
            loseCallback(crModel, ACTION.INIT_CALLBACK_LOSE)
        }
    }

    @JvmStatic
    fun loseCallback(mode: CRModel, action: ACTION) {
        // Loss events carry only the action plus the global model fields, with no third-party
        // revenue params.
        val map = HashMap<String, Any>()
        map[sACTION] = action.value()
        addGlobalParams(map, mode, action)
        GaIntlController.onEvent("/bi_adevent", map)
    }

    /**
     * The caller's map is sent unchanged to "/bi_launchad", with no action or model fields added;
     * a null map is ignored.
     */
    fun reportSplashTrace(map: HashMap<String, Any>?) {
        if (map != null) {
            GaIntlController.onEvent("/bi_launchad", map)
        }
    }

    /**
     * 广告 展示埋点
     * @param crModel 广告模型
     * @param otherParams 其他参数，可以为空
     */
    @JvmStatic
    fun show(crModel: CRModel?, otherParams: Map<String, Any>?) {
        // Passes a null adValue, so neither third-party params nor a Pangle placement id are
        // added.
        show(crModel, null, otherParams)
    }

    @JvmStatic
    fun show(crModel: CRModel?, adValue: Any?, otherParams: Map<String, Any>?) {
        // A null model sends nothing at all, and replaceModelSource is skipped too.
        if (crModel != null) {
            // Runs with show=true before the map is built so the corrected source fields reach
            // addGlobalParams; for a PangleAd this reads adnName from showEcpm rather than
            // winEcpm.
            replaceModelSource(true, crModel, adValue)
            val map: HashMap<String, Any> = HashMap()
            if (otherParams != null && otherParams.isNotEmpty()) {
                map.putAll(otherParams)
            }
            // The merge order matters because later puts win: otherParams first, then TopOn
            // params, then buildOther, then action, then global fields. An "action" key in
            // otherParams is overwritten, and for a PangleAd the showEcpm placement replaces the
            // TopOn placement_id.
            val otherInfo = buildOtherThirdParams(adValue)
            otherInfo?.run {
                if (isNotEmpty()) {
                    map.putAll(this)
                }
            }
            buildOther(map, adValue)
            val action = ACTION.INIT_SHOW
            map[sACTION] = action.value()
            addGlobalParams(map, crModel, action)
            GaIntlController.onEvent("/bi_adevent", map)
        }
    }

    @JvmStatic
    fun show(crModel: CRModel?, any: Any?) {
        show(crModel, any, null)
    }

    @JvmStatic
    fun show(crModel: CRModel?) {
        show(crModel, null)
    }

    /**
     * 广告 点击埋点
     * @param crModel 广告模型
     */
    @JvmStatic
    fun click(crModel: CRModel?) {
        click(crModel, null)
    }

    /**
     * 广告 点击埋点
     * @param crModel 广告模型
     * @param adValue 第三方广告的收益信息
     */
    @JvmStatic
    fun click(crModel: CRModel?, adValue: Any?) {
        // Unlike show, click does not call replaceModelSource, so the source reported is whatever
        // an earlier show or load callback left on the model.
        if (crModel != null) {
            val map: HashMap<String, Any> = HashMap()
            val action = ACTION.INIT_CLICK
            map[sACTION] = action.value()
            // addGlobalParams writes the same non-empty extraparam again later, so this put only
            // makes sure the key is present.
            if (!crModel.extraparam.isNullOrEmpty()) {
                map[sExtraparam] = crModel.extraparam
            }
            // Revenue params are merged after the action, so a TopOn "placement_id" or revenue key
            // lands in the map, but the global fields added next can still overwrite shared keys.
            val otherMap = buildOtherThirdParams(adValue)
            if (otherMap != null && otherMap.isNotEmpty()) {
                map.putAll(otherMap)
            }
            addGlobalParams(map, crModel, action)
            GaIntlController.onEvent("/bi_adevent", map)
        }
    }

    /**
     * 广告 关闭埋点
     * @param crModel 广告模型
     */
    @JvmStatic
    fun dismiss(crModel: CRModel?) {
        // Skipped when isClosed is true, for example after forceClose, so the same ad is not
        // reported as both lost and closed.
        crModel?.let {
            if (!crModel.isClosed) {
                val map: HashMap<String, Any> = HashMap()
                val action = ACTION.INIT_CLOSE
                map[sACTION] = action.value()
                addGlobalParams(map, crModel, action)
                GaIntlController.onEvent("/bi_adevent", map)
            }
        }
    }

    /**
     * 激励广告 状态上报
     * @param crModel 广告模型
     */
    fun rewarded(crModel: CRModel?) {
        // A null model sends nothing; the event holds only the action plus the global model
        // fields.
        crModel?.let {
            val map: HashMap<String, Any> = HashMap()
            val action = ACTION.INIT_REWARDED
            map[sACTION] = action.value()
            addGlobalParams(map, crModel, action)
            GaIntlController.onEvent("/bi_adevent", map)
        }
    }

    /**
     * Only ATAdInfo and PangleAd produce params. A PangleAd counts only when ModelExt.getATAdInfo
     * finds TopOn info in it; any other type, including a Google AdValue, and null give null.
     */
    @JvmStatic
    fun buildOtherThirdParams(adValue: Any?): Map<String, Any>? {
        var result: Map<String, Any>? = null
        if (adValue is ATAdInfo) {
            result = buildATInfoParams(adValue)
        } else if (adValue is PangleAd) {
            val atAdInfo: ATAdInfo? = ModelExt.getATAdInfo(adValue) // Pangle通用返回的类型获取ATAdInfo
            if (atAdInfo != null) {
                result = buildATInfoParams(atAdInfo)
            }
        }
        return result
    }

    private fun buildATInfoParams(atAdInfo: ATAdInfo): Map<String, Any> {
        val params = HashMap<String, Any>()
        // 节点唯一标识
        params.put("topon_show_id", atAdInfo.showId)
        // 网络广告库存位ID
        params.put("placement_id", atAdInfo.networkPlacementId)
        // 广告平台ID
        params.put("topon_ad_source_id", atAdInfo.adsourceId)
        // 收益
        if (atAdInfo.publisherRevenue.toDouble() > 0) {
            // A positive revenue becomes a fixed 12-decimal string, for example 0.0012 gives
            // "0.001200000000". Zero or negative values are stored as the raw number, and the raw
            // number is always also kept under publisher_revenue_origin.
            val format = DecimalFormat("#0.000000000000")
            val money = format.format(atAdInfo.publisherRevenue.toDouble())
            params.put("publisher_revenue", money)
        } else {
            params.put("publisher_revenue", atAdInfo.publisherRevenue)
        }
        params.put("publisher_revenue_origin", atAdInfo.publisherRevenue)
        return params
    }

    private fun buildOther(map: HashMap<String, Any>, adValue: Any?) {
        // 需要在对应的结果里面添加 placementId
        if (adValue is PangleAd) {
            // Any null link in the revenue info chain, or an empty placement, leaves the map
            // unchanged.
            val placementId = adValue.pagRevenueInfo?.showEcpm?.placement
            if (!placementId.isNullOrEmpty()) {
                map.put("placement_id", placementId)
            }
        }
    }

    /**
     * 广告库存数量上报
     * 对于只有一个广告位的情况 可以使用此方法上报
     * @param adId app 配置的adid
     */
    fun stockReport(adId: String) {
        // For a single configured id, fillMap adds the fixed AdMob fields. This goes to
        // "/bi_adevent", while the map overloads go to "/bi_adevent_batch".
        val map = HashMap<String, Any>()
        map[sACTION] = ACTION.INIT_KUCUN.value()
        val msg = fillMap(adId, map)
        GaIntlController.onEvent("/bi_adevent", msg)
    }

    /**
     * 广告库存数量上报，可以使用此方法上报所有的广告
     * @param params 上报内容
     */
    fun stockReport(params: Map<String, Any>) {
        // Caller params are put after the action, so a caller-supplied "action" key replaces
        // INIT_KUCUN.
        val map = HashMap<String, Any>()
        map[sACTION] = ACTION.INIT_KUCUN.value()
        map.putAll(params)
        GaIntlController.onEvent("/bi_adevent_batch", map)
    }

    /**
     * 广告库存数量上报，可以使用此方法上报所有的广告
     * @param crPageId
     * @param crPosId
     * @param ordinal 广告序号
     * @param otherParams 其他的信息
     */
    fun stockReport(
        crPageId: CR_ID,
        crPosId: CR_ID,
        ordinal: Int,
        otherParams: Map<String, Any>?
    ) {
        val map = HashMap<String, Any>()
        // The position code joins the two value() results and the ordinal with hyphens, for
        // example values 3 and 7 with ordinal 1 give "3-7-1". otherParams are merged afterwards
        // and can overwrite it.
        map[sPositionCode] = "${crPageId.value()}-${crPosId.value()}-$ordinal"
        if (otherParams != null) {
            map.putAll(otherParams)
        }
        stockReport(map)
    }

    /**
     * 广告库存数量上报 可以使用此方法上报所有的广告
     * @param crPageId
     * @param crPosId
     * @param ordinal 广告序号
     */
    fun stockReport(crPageId: CR_ID, crPosId: CR_ID, ordinal: Int) {
        stockReport(crPageId, crPosId, ordinal, null)
    }

    /**
     * Sends a fixed event name with the click action to "/event"; no model data is involved.
     */
    fun stockExitReport() {
        val map = HashMap<String, Any>()
        map["event"] = "sy_fhtcapp"
        map[sACTION] = ACTION.INIT_CLICK.value()
        GaIntlController.onEvent("/event", map)
    }

    /**
     * 广告竞价上报
     * @param crModel
     */
    fun reportBid(crModel: CRModel?) {
        // Bid and load reports share loadStatics, so they carry layer, cache state and global
        // model fields like the other events.
        loadStatics(crModel, ACTION.INIT_BID)
    }

    /**
     * 竞价上报
     * @param crModel
     * @param otherParams
     */
    fun reportBid(crModel: CRModel?, otherParams: HashMap<String, Any>?) {
        loadStatics(crModel, otherParams, ACTION.INIT_BID)
    }

    /**
     * 广告请求上报
     * @param crModel
     */
    fun reportLoadAd(crModel: CRModel?) {
        loadStatics(crModel, ACTION.INIT_LOADAD)
    }

    /**
     * 广告请求回调上报
     * @param crModel
     * @param responseInfo
     */
    fun reportLoadCallBack(crModel: CRModel?, responseInfo: Any?) {
        // Uses show=false, so for a PangleAd the source comes from winEcpm's adnName, and the
        // corrected fields are in place before loadStatics reads them.
        replaceModelSource(crModel, responseInfo)
        loadStatics(crModel, ACTION.INIT_CALLBACK)
    }

    /**
     * 系统广告 ok
     */
    fun show(adId: String) {
        // Overload for ads without a CRModel; the position code is the configured id, and the
        // other fields are the fixed values from fillMap.
        val map = HashMap<String, Any>()
        map[sACTION] = ACTION.INIT_SHOW.value()
        val msg = fillMap(adId, map)
        GaIntlController.onEvent("/bi_adevent", msg)
    }

    /**
     * 点击 ok
     */
    fun click(adId: String) {
        val map = HashMap<String, Any>()
        map[sACTION] = ACTION.INIT_CLICK.value()
        val msg = fillMap(adId, map)
        GaIntlController.onEvent("/bi_adevent", msg)
    }

    /**
     * 自定义上报
     */
    fun customEvent(params: Map<String, Any>, action: ACTION) {
        // Params are put after the action, so a caller "action" key overrides it; these go to
        // "/event" rather than "/bi_adevent".
        val map = HashMap<String, Any>()
        map[sACTION] = action.value()
        map.putAll(params)
        GaIntlController.onEvent("/event", map)
    }

    /**
     * 激励视频展示埋点
     * @param typePublic 上报的 public_type
     */
    fun rewardedCustomEventShow(typePublic: Int) {

        // Uses a fixed event name, with the caller's integer under public_type, and is reported
        // with the show action.
        val map = HashMap<String, Any>()
        map["event"] = "fx_jlspgk_bg"
        map["public_type"] = typePublic
        customEvent(map, ACTION.INIT_SHOW)

    }

    /**
     * 填充map
     * @param adId app 配置的adid
     */
    private fun fillMap(adId: String, map: HashMap<String, Any>): HashMap<String, Any> {
        // Mutates and returns the same map, overwriting any existing values for these five keys
        // with the fixed values.
        map[sPositionCode] = adId
        map["ad_type"] = 2
        map["ad_format"] = 1
        map["ad_source"] = "Google admob"
        map["bid_type"] = 2
        return map
    }

    /**
     * 构建MAP通过GA上报
     *
     */
    fun addGoogleLeadParams(
        estimate_income: Double,
        currencyCode: String?,
        adValue: Any?
    ): HashMap<String, Any> {
        // Only builds and returns the map; the caller decides where to send it.
        val map = HashMap<String, Any>()

        map["bid_type"] = 2
        // A positive income is formatted as 12-decimal text: unchanged for an AdValue, divided by
        // 1000 for any other type, for example 2.5 gives "0.002500000000". With a positive income
        // but a null adValue, estimate_income is not set at all. Zero or negative income is stored
        // as the raw Double.
        if (estimate_income > 0) {
            val format = DecimalFormat("#0.000000000000")
            if (adValue != null) {
                if (adValue is AdValue) {
                    map["estimate_income"] = format.format(estimate_income)
                } else {
                    map["estimate_income"] = format.format(estimate_income / 1000)
                }
            }
        } else {
            map["estimate_income"] = estimate_income
        }
        if (currencyCode != null && currencyCode.isNotEmpty()) {
            map["income_currency"] = currencyCode
        }
        if (adValue != null) {
            // The raw figure and precision depend on the ad type. A PangleAd contributes only the
            // showEcpm cpm, with no precision_type, and other types add nothing.
            when (adValue) {
                is AdValue -> {
                    map["estimate_income_origin"] = adValue.valueMicros
                    map["precision_type"] = adValue.precisionType
                }
                is ATAdInfo -> {
                    map["estimate_income_origin"] = adValue.ecpm
                    map["precision_type"] = adValue.ecpmPrecision
                }
                is PangleAd -> {
                    adValue.pagRevenueInfo?.showEcpm?.let {
                        map["estimate_income_origin"] = it.cpm
                    }
                }
            }
        }
        return map
    }

    /**
     * A null model adds nothing, so loadStatics with a null model still sends its action and
     * layer.
     */
    private fun addGlobalParams(map: HashMap<String, Any>, crModel: CRModel?, action: ACTION) {
        if (crModel != null) {
            if (!crModel.planid.isNullOrEmpty()) {
                map["plan_id"] = crModel.planid
            }
            map[layer] = 12
            // 优先使用 aggregation_source，其次 source
            map["ad_source"] = if (!crModel.aggregation_source.isNullOrEmpty()) {
                crModel.aggregation_source
            } else if (!crModel.source.isNullOrEmpty()) {
                crModel.source
            } else {
                "source_empty"
            }
            if (!crModel.aggregation_platform.isNullOrEmpty()) {
                map["aggregation_platform"] = crModel.aggregation_platform
            }
            // Fallback example: page_code "home", position "top" and ordinal 2 give "home-top-2";
            // a null field appears as "null" in the string template.
            if (!crModel.position_info.isNullOrEmpty()) {
                map[sPositionCode] = crModel.position_info
            } else {
                // 当获取为空时 则整合page_code-position-ordinal 再上报上来
                map[sPositionCode] = "${crModel.page_code}-${crModel.position}-${crModel.ordinal}"
            }
            // material_type is left out for load-request events and whenever getMaterialType
            // returns a negative value.
            if (crModel.getMaterialType() >= 0 && action.value() != ACTION.INIT_LOADAD.value()) {
                map["material_type"] = crModel.getMaterialType()
            }
            // 加入缓存使用状态
            if (ModelExt.cacheModel(crModel) >= 0) {
                map[ifCacheModel] = ModelExt.cacheModel(crModel)
            }
            if (!crModel.global_track_id.isNullOrEmpty()) {
                map[sGlobalTrackId] = crModel.global_track_id
            }
            if (!crModel.extraparam.isNullOrEmpty()) {
                map[sExtraparam] = crModel.extraparam
            }

            // assist_position is sent only when it is positive and only for show, click, bid and
            // close actions.
            if (crModel.assist_position > 0
                && (action.value() == ACTION.INIT_SHOW.value()
                        || action.value() == ACTION.INIT_CLICK.value()
                        || action.value() == ACTION.INIT_BID.value()
                        || action.value() == ACTION.INIT_CLOSE.value())
            ) {
                map[sAssistPosition] = crModel.assist_position
            }

            if (!crModel.ad_source_id.isNullOrEmpty()) {
                map[sAdSourceId] = crModel.ad_source_id
            }

            // TextUtils.isEmpty treats both null and "" as empty, so pid is added only when it has
            // content.
            if (!TextUtils.isEmpty(crModel.getPid())) {
                map["pid"] = crModel.getPid()
            }
        }
    }

    /**
     * 加载相关的事件上报
     * @param crModel
     * @param otherParams 其他参数，可以为空
     * @param action
     */
    private fun loadStatics(crModel: CRModel?, otherParams: HashMap<String, Any>?, action: ACTION) {
        // global_track_id and if_cache are set here and set again by addGlobalParams after
        // otherParams are merged. For a non-null model, those model values win over caller values,
        // but a caller "action" key still overrides the action.
        val map = HashMap<String, Any>()
        map[sACTION] = action.value()
        map[layer] = 12
        if (crModel != null) {
            if (!crModel.global_track_id.isNullOrEmpty()) {
                map[sGlobalTrackId] = crModel.global_track_id
            }
            if (ModelExt.cacheModel(crModel) >= 0) {
                map[ifCacheModel] = ModelExt.cacheModel(crModel)
            }
        }
        if (otherParams != null) {
            map.putAll(otherParams)
        }
        addGlobalParams(map, crModel, action)
        GaIntlController.onEvent("/bi_adevent", map)
    }

    private fun loadStatics(crModel: CRModel?, action: ACTION) {
        loadStatics(crModel, null, action)
    }

    /**
     * 根据广告返回的信息修正广告来源
     * @param show 是否为展示时调用
     */
    @JvmStatic
    fun replaceModelSource(show: Boolean, crModel: CRModel?, responseInfo: Any?) {
        // Does nothing when either argument is null. Otherwise the model fields are changed in
        // place and stay set for every later event on the same model.
        if (responseInfo != null && crModel != null) {
            when (responseInfo) {
                is ResponseInfo -> {
                    // Only the two named adapter classes map to their own sources; any other
                    // non-empty adapter class name is recorded as "facebook".
                    val adapterClassName = responseInfo.mediationAdapterClassName
                    if (!adapterClassName.isNullOrEmpty()) {
                        if (adapterClassName == "com.google.ads.mediation.admob.AdMobAdapter") {
                            crModel.aggregation_source = "admob"
                        } else if (adapterClassName == "com.google.ads.mediation.mintegral.MintegralMediationAdapter") {
                            crModel.aggregation_source = "mintegral"
                        } else {
                            crModel.aggregation_source = "facebook"
                        }
                    }
                }
                is ATAdInfo -> {
                    // ad_source_id is always set to the firm id, but aggregation_source changes
                    // only for the listed ids; any other id keeps the earlier value. Ids 2 and 48
                    // both map to "admob".
                    crModel.ad_source_id = responseInfo.networkFirmId.toString()
                    when (responseInfo.networkFirmId) {
                        1 -> crModel.aggregation_source = "facebook"
                        2 -> crModel.aggregation_source = "admob"
                        6 -> crModel.aggregation_source = "mintegral"
                        48 -> crModel.aggregation_source = "admob"
                        50 -> crModel.aggregation_source = "hp_pangle"
                        66 -> crModel.aggregation_source = "topon_sdk"
                    }
                }
                is PangleAd -> {
                    val atAdInfo: ATAdInfo? = ModelExt.getATAdInfo(responseInfo)
                    // show=true reads the shown ad's adnName from showEcpm; a load callback reads
                    // the winning bid's adnName from winEcpm.
                    val adnName: String? = if (show) {
                        responseInfo.pagRevenueInfo?.showEcpm?.adnName
                    } else {
                        responseInfo.pagRevenueInfo?.winEcpm?.adnName
                    }
                    // When the Pangle ad wraps TopOn info, the firm id decides the source with a
                    // "topon_aggregation->" prefix. Id 48 is not mapped here, unlike the ATAdInfo
                    // branch.
                    if (atAdInfo != null) {
                        crModel.ad_source_id = atAdInfo.networkFirmId.toString()
                        CRLogUtils.e("IntlADStatics", "TopOn 来源广告 adnName:$adnName")
                        when (atAdInfo.networkFirmId) {
                            1 -> crModel.aggregation_source = "topon_aggregation->facebook"
                            2 -> crModel.aggregation_source = "topon_aggregation->admob"
                            6 -> crModel.aggregation_source = "topon_aggregation->mintegral"
                            50 -> crModel.aggregation_source = "topon_aggregation->hp_pangle"
                            66 -> crModel.aggregation_source = "topon_aggregation->topon_sdk"
                        }
                    } else {
                        // ad_source_id takes adnName even when it is null or empty. Names other
                        // than the four listed leave aggregation_source unchanged.
                        crModel.ad_source_id = adnName
                        if (!adnName.isNullOrEmpty()) {
                            CRLogUtils.e("IntlADStatics", "adnName:$adnName")
                            when (adnName) {
                                "pangle" -> crModel.aggregation_source = "hp_pangle"
                                "admob" -> crModel.aggregation_source = "admob"
                                "topon" -> crModel.aggregation_source = "topon_sdk"
                                "mintegral" -> crModel.aggregation_source = "mintegral"
                            }
                        } else {
                            CRLogUtils.e("IntlADStatics", "adnName: is empty")
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun replaceModelSource(crModel: CRModel?, responseInfo: Any?) {
        // Defaults to show=false, which matters only for a PangleAd, where winEcpm is read instead
        // of showEcpm.
        replaceModelSource(false, crModel, responseInfo)
    }
}
