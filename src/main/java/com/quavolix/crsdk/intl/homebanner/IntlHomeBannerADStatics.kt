/*
 * Builds parameter maps for ad show, click and inventory events and sends each one through
 * GaIntlController.onEvent. Single events go to "/bi_adevent", and the caller-built batch map goes
 * to "/bi_adevent_batch". Model-based calls fill plan, source, position, material and track fields
 * through addGlobalParams. Id-based calls use fillMap instead, which sets the id as the position
 * code and adds fixed ad attributes.
 */
package com.quavolix.crsdk.intl.homebanner

import android.text.TextUtils
import com.quavolix.crsdk.model.ACTION
import com.quavolix.crsdk.model.CRModel
import com.oblatia.framework.statistics.GaIntlController

object IntlHomeBannerADStatics {

    const val sGlobalTrackId = "global_track_id"

    /**
     * A null model adds nothing, so the map keeps only the keys the caller already put in it.
     */
    private fun addGlobalParams(map: HashMap<String, Any>, model: CRModel?) {
        if (model != null) {
            map["plan_id"] = model.planid
            map["ad_source"] = model.source
            // A non-empty position_info is used as is; otherwise the code is composed, for example
            // position 3, page_code 5 and ordinal 2 give "3-5-2".
            if (model.position_info.isNotEmpty()) {
                map["position_code"] = model.position_info
            } else {
                map["position_code"] =
                        "${model.position}-${model.page_code}-${model.ordinal}"
            }
            // Zero or negative material types are left out of the map rather than sent.
            if (model.materialType > 0) {
                map["material_type"] = model.materialType
            }
            map[sGlobalTrackId] = model.global_track_id
            if (!TextUtils.isEmpty(model.pid)) {
                map["pid"] = model.pid
            }
        }
    }


    fun showKuncun(params: Map<String, Any>) {
        val map1 = HashMap<String, Any>()
        map1["action"] = 3
        // params is copied after action is set, so a caller-supplied "action" key replaces the 3.
        map1.putAll(params)
        GaIntlController.onEvent("/bi_adevent_batch", map1)
    }

    //广告展示
    fun show(model: CRModel?) {
        if (model != null) {
            val map = HashMap<String, Any>()
            map["action"] = 1
            addGlobalParams(map, model)
            GaIntlController.onEvent("/bi_adevent", map)
        }
    }

    //广告展示
    fun show(adId: String) {
        val map = HashMap<String, Any>()
        map["action"] = 1
        GaIntlController.onEvent("/bi_adevent", fillMap(adId, map))
    }


    //广告点击
    fun click(model: CRModel?) {
        if (model != null) {
            val map = HashMap<String, Any>()
            map["action"] = 2
            addGlobalParams(map, model)
            GaIntlController.onEvent("/bi_adevent", map)
        }
    }

    //广告点击
    fun click(adId: String) {
        val map = HashMap<String, Any>()
        map["action"] = 2
        GaIntlController.onEvent("/bi_adevent", fillMap(adId, map))
    }


    //广告库存
    fun showKuncun(adId: String) {
        val map = HashMap<String, Any>()
        map["action"] = 3
        GaIntlController.onEvent("/bi_adevent", fillMap(adId, map))
    }

    //按指定 action 上报广告事件
    fun loadStatics(globalTrackId: String?, model: CRModel?, action: ACTION) {
        val map = HashMap<String, Any>()
        map["action"] = action.value()
        map["layer"] = 12
        // When model is non-null, addGlobalParams below writes model.global_track_id over this
        // key, so the argument survives only when model is null.
        if (globalTrackId != null && globalTrackId.isNotEmpty()) {
            map[sGlobalTrackId] = globalTrackId
        }
        addGlobalParams(map, model)
        GaIntlController.onEvent("/bi_adevent", map)
    }


    /**
     * Mutates and returns the same map, so callers can pass the result straight to onEvent.
     */
    private fun fillMap(position: String, map: HashMap<String, Any>): HashMap<String, Any> {
        map["position_code"] = position
        map["ad_type"] = 2
        map["ad_format"] = 1
        map["ad_source"] = "Google admob"
        map["bid_type"] = 2
        return map
    }


}
