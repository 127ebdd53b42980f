/*
 * Static entry points that write into the pooled NetworkTraceBean of a request id and finally
 * report it. Each save call looks up the bean through NetworkDataPoolCacheManager, which creates
 * it on first use, so calls in any order build up one record. uploadNetTrace removes the bean from
 * the pool, derives spans with generateTraceData, logs the result and hands uploadData to
 * IntlADStatics.reportSplashTrace. A negative request id makes every method return without
 * touching the pool.
 */
package com.quavolix.crsdk.amp

import android.os.SystemClock
import app.AppContextHolder
import com.quavolix.crsdk.intl.manager.IntlADStatics
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRLogUtils
import com.oblatia.framework.util.PackageUtil
import org.json.JSONObject

open class SplashStatisticsManager {
    companion object {
        val TAG: String = "SplashStatisticsManager"

        /**
         * 保存日志除开请求之前的时间戳记录外的其他上传项目
         */
        fun saveCommonEventValue(requestId: Int, jsonObject: JSONObject?) {
            if (requestId < 0) return
            // Writes fixed default codes for the common fields. Later saves of the same keys
            // overwrite them, such as KEY_14 from saveEventValueModel or KEY_21 from
            // saveEventValueInt, so this must run before those to let them take effect.
            val traceData = NetworkDataPoolCacheManager.getNetworkTraceData(requestId)
            traceData.uploadData[NetworkTraceBean.KEY_1] = 2 //     请求接口url
            traceData.uploadData[NetworkTraceBean.KEY_6] = 2 //     渲染耗时
            traceData.uploadData[NetworkTraceBean.KEY_9] = 2 //     ssp_id(1:v2预加载,2:第二方,3:谷歌,4:美数）
            traceData.uploadData[NetworkTraceBean.KEY_12] = 1 //   广告来源：1=开屏，2=全屏，3=格子，4=横幅流+；
            traceData.uploadData[NetworkTraceBean.KEY_14] = 2 //   source_type：来源类型：
            traceData.uploadData[NetworkTraceBean.KEY_19] = 2 //   广告类型：1-sdk,2-第二方，3-预加载
            traceData.uploadData[NetworkTraceBean.KEY_21] = 2 //   是否超时：1=超时2=未超时
            traceData.uploadData[NetworkTraceBean.KEY_22] = 2 //   广告设置
            traceData.uploadData[NetworkTraceBean.KEY_25] = 2 //   DebugOff 0,DebugOn &4
            traceData.uploadData[NetworkTraceBean.KEY_24] = PackageUtil.getVersionName(AppContextHolder.getContext())//   app versions

            traceData.uploadData[NetworkTraceBean.KEY_52] = 1 //   是否代理 0-无代理 1-默认代理 2-VPN代理
        }

        /**
         * 保存其他项的 key 标签
         */
        fun saveEventOtherValue(requestId: Int, eventName: String, value: String) {
            if (requestId < 0) return
            val traceData = NetworkDataPoolCacheManager.getNetworkTraceData(requestId)
            traceData.otherUpload.put(eventName, value)
        }


        /**
         * 保存耗时记录的时间戳，当前时间戳固定
         */
        fun saveEventTime(requestId: Int, eventName: String) {
            if (requestId < 0) return
            val traceData = NetworkDataPoolCacheManager.getNetworkTraceData(requestId)
            // elapsedRealtime counts from boot and does not follow wall-clock changes. A time
            // given to the overload below should use the same base when it is paired with a name
            // saved here.
            traceData.networkEventsMap[eventName] = SystemClock.elapsedRealtime()
        }

        /**
         * 保存耗时记录的时间戳，当前时间戳必须是用户提供
         */
        fun saveEventTime(requestId: Int, eventName: String, time: Long) {
            if (requestId < 0) return
            val traceData = NetworkDataPoolCacheManager.getNetworkTraceData(requestId)
            traceData.networkEventsMap[eventName] = time
        }


        /**
         * 保存上传数据项中的int值
         */
        fun saveEventValueInt(requestId: Int, eventName: String?, value: Int) {
            if (requestId < 0) return
            val traceData = NetworkDataPoolCacheManager.getNetworkTraceData(requestId)
            // The bean is fetched, and so created, before this check, so a null or empty name
            // still leaves an empty bean in the pool for the id.
            if (!eventName.isNullOrEmpty()) {
                traceData.uploadData[eventName] = value
            }
        }

        /**
         * 保存上传数据项中的long值
         */
        fun saveEventValueLong(requestId: Int, eventName: String?, value: Long) {
            if (requestId < 0) return
            val traceData = NetworkDataPoolCacheManager.getNetworkTraceData(requestId)
            if (!eventName.isNullOrEmpty()) {
                traceData.uploadData[eventName] = value
            }
        }

        /**
         * 保存上传数据项中的String值
         */
        fun saveEventValueStr(requestId: Int, eventName: String, value: String?) {
            if (requestId < 0) return
            val traceData = NetworkDataPoolCacheManager.getNetworkTraceData(requestId)
            // Unlike the Int and Long savers, this checks the value, not the name; a null or empty
            // value keeps any earlier entry for the key.
            if (!value.isNullOrEmpty()) {
                traceData.uploadData[eventName] = value
            }
        }

        /**
         * 保存上传数据项中的CrModel信息
         */
        fun saveEventValueModel(requestId: Int, crModel: CRModel?) {
            if (requestId < 0) return
            // A null model returns before the pool is touched, so no bean is created.
            crModel?.let {
                val traceData = NetworkDataPoolCacheManager.getNetworkTraceData(requestId)
                traceData.uploadData[NetworkTraceBean.KEY_13] = crModel.source
                // Replaces the KEY_14 default of 2 from saveCommonEventValue when this runs
                // afterwards.
                traceData.uploadData[NetworkTraceBean.KEY_14] = crModel.source_type
                traceData.uploadData[NetworkTraceBean.KEY_16] = crModel.planid
                traceData.uploadData[NetworkTraceBean.KEY_18] = crModel.extraparam
            }
        }

        /**
         * 上传这次网络分析的日志
         */
        fun uploadNetTrace(requestId: Int) {
            if (requestId < 0) return
            // The bean is taken out before it is processed. A second upload for the same id
            // therefore reports nothing, and any save after this starts a new, empty bean.
            val traceData = NetworkDataPoolCacheManager.removeNetworkTraceBean(requestId)
            traceData?.let {
                it.generateTraceData()
                CRLogUtils.e(TAG, "${traceData.uploadData}")
                IntlADStatics.reportSplashTrace(it.uploadData)
            }
        }
    }
}
