/*
 * Holds the trace for one request id: timestamps keyed by event name, and a map of numbered fields
 * to report. generateTraceData turns pairs of start and end timestamps into spans through
 * ViewUtil.getEventCostTime, copies Google SDK init figures from GoogleAdSdkInitManager, and nests
 * launch-stage spans in a JSONObject under KEY_34. Callers fill networkEventsMap, uploadData and
 * otherUpload first. They call generateTraceData just before upload, because it reads only what
 * has been recorded by then.
 */
package com.quavolix.crsdk.amp

import android.util.ArrayMap
import com.quavolix.crsdk.intl.googleads.GoogleAdSdkInitManager
import com.quavolix.crsdk.util.ViewUtil
import org.json.JSONObject

/**
 * 网络监控
 */
open class NetworkTraceBean(id: Int) {
    companion object {
        const val START_ACTIVITY = "start_activity"
        const val TRACE_NAME_APPLICATION = "application_start"
        const val APPLICATION_START = "application_start_time"
        const val APPLICATION_END = "application_end"
        const val START_ACTIVITY_START = "start_activity_start"
        const val START_ACTIVITY_END = "start_activity_end"
        const val TRACE_NAME_RESPONSE_BODY = "response_body"
        const val RESPONSE_BODY_START = "responseBodyStart"
        const val RESPONSE_BODY_END = "responseBodyEnd"
        const val TRACE_NAME_REQUEST_HEADERS = "request_header"
        const val REQUEST_HEADERS_START = "requestHeadersStart"
        const val REQUEST_HEADERS_END = "requestHeadersEnd"
        const val TRACE_NAME_MAIN_SUB_THREAD = "main_sub_thread"
        const val REQUEST_START = "requestCpuStart"
        const val REQUEST_CPU_END = "requestCpuEnd"
        const val TRACE_NAME_RESPONSE_HEADERS = "response_headers"
        const val RESPONSE_HEADERS_START = "responseHeadersStart"
        const val RESPONSE_HEADERS_END = "responseHeadersEnd"
        const val TRACE_NAME_SUB_THREAD_MAIN = "sub_thread_main"
        const val SUB_THREAD_MAIN_START = "sub_thread_main_start"
        const val SUB_THREAD_MAIN_END = "sub_thread_main_end"


        const val ADAPTER_INIT_TIME = "adapter_init_time"

        const val KEY_1 = "1" //     请求接口url
        const val KEY_2 = "2" //     sdk初始化时间（ms）
        const val KEY_3 = "3" //     当前时间戳（秒）,谷歌耗时
        const val KEY_4 = "4" //     发起请求耗时
        const val KEY_2_START = "2_start" //SDK初始化开始时间
        const val KEY_2_END = "2_end" //  SDK初始化结束时间
        const val KEY_4_START = "4_start" //请求开始
        const val KEY_4_END = "4_end" //  请求结束
        const val KEY_5 = "5" //     页面出现耗时
        const val KEY_5_START = "5_start"
        const val KEY_5_END = "5_end"
        const val KEY_6 = "6" //     渲染耗时
        const val KEY_7 = "7" //     返回类型（0=等{ Net Request → Response → ReadSocketData … → Process }/1=异步回调）
        const val KEY_8 = "8" //     获取token时间(ms)
        const val KEY_9 = "9" //     ssp_id(1:v2预加载,2:第二方,3:谷歌,4:美数）
        const val KEY_10 = "10" //   error code(接口状态：200OK  200FAIL 401 402 500 701 702 703 704)
        const val KEY_11 = "11" // 错误详细信息
        const val KEY_12 = "12" //   广告来源：1=开屏，2=全屏，3=格子，4=横幅流+；
        const val KEY_13 = "13" //     预加载source（预留拓展）
        const val KEY_14 = "14" //   source_type：来源类型：
        const val KEY_15 = "15" //     请求状态：成功0/失败1
        const val KEY_16 = "16" //     计划id（11,12,13…）
        const val KEY_17 = "17" //   广告分页id（1,2,3…）
        const val KEY_18 = "18" //   ssp_params
        const val KEY_19 = "19" //   广告类型：1-sdk,2-第二方，3-预加载
        const val KEY_20 = "20" //   adviewId
        const val KEY_21 = "21" //   是否超时：1=超时2=未超时

        // 1=超时，超时时间
        const val KEY_22 = "22" //广告设置
        const val KEY_23 = "23" //开发者id
        const val KEY_24 = "24" //app版本号
        const val KEY_25 = "25" //DebugOff 0,DebugOn &4
        const val KEY_26 = "26" //设备类型(android=0)
        const val KEY_27 = "27" //platform，0 = v1
        const val KEY_28 = "28" //country：国家码，中国CN，美国US
        const val KEY_29 = "29" //请求准备与细分耗时
        const val KEY_29_START = "29_start" //cr_准备与细分耗时
        const val KEY_29_END = "29_end"
        const val KEY_30 = "30" //准备过程与请求耗时
        const val KEY_30_START = "30_start" //cr_准备与细分耗时
        const val KEY_30_END = "30_end"
        const val KEY_31 = "31" //返回解析与回调耗时
        const val KEY_31_START = "31_start" //cr_返回解析与回调耗时
        const val KEY_31_END = "31_end"
        const val KEY_32 = "32" //拿到数据后处理耗时
        const val KEY_32_START = "32_start" //cr_拿到数据后处理耗时
        const val KEY_32_END = "32_end"
        const val KEY_33 = "33" //广告素材响应size
        const val KEY_34 = "34" //其他场景信息
        const val KEY_35 = "35" //pageid
        const val KEY_36 = "36" //depend_group（谷歌依赖分组）
        const val KEY_37 = "37" //adaid
        const val KEY_38 = "38" //ip耗时
        const val KEY_38_START = "38_start" //IP请求开始
        const val KEY_38_END = "38_end" //  带IP 耗时
        const val KEY_39 = "39" //设备温度
        const val KEY_39_START = "39_start" //设备温度
        const val KEY_39_END = "39_end"
        const val KEY_40 = "40" //预请求阶段耗时,谷歌端上阻塞阶段耗时
        const val KEY_40_START = "40_start" //预请求阶段耗时,谷歌端上阻塞阶段耗时
        const val KEY_40_END = "40_end"
        const val KEY_41 = "41"  //主线程阻塞耗时
        const val KEY_41_START = "41_start" //主线程阻塞耗时
        const val KEY_41_END = "41_end"
        const val KEY_42 = "42"  //请求阶段耗时
        const val KEY_42_START = "42_start" //请求阶段耗时
        const val KEY_42_END = "42_end"
        const val KEY_43 = "43" //是否读本地缓存
        const val KEY_44 = "44" //加密默认密码id
        const val KEY_45 = "45" //谷歌block主线程期间 is_google_init_time_out is_google_init_time_out
        const val KEY_48 = "48" //网络连接Type, inbound outbound
        const val KEY_49 = "49" //Device时间
        const val KEY_50 = "50" //谷歌初始化耗时
        const val KEY_51 = "51" //谷歌主线程耗时
        const val KEY_51_START = "51_start"
        const val KEY_51_END = "51_end"
        const val KEY_52 = "52" //是否代理 0-无代理 1-默认代理 2-VPN代理
        const val KEY_53 = "53" //谷歌初始化在主线程的耗时

        //单位都是ms
        const val RENDER_TIME = "render_time"
        const val SDK_GET_TOKEN_TIME = "token_time"
        const val ERROR_MESSAGE = "error"
        const val ERROR_MESSAGE_GOOGLE = "google_error_message"
    }

    /**
     * Set from the constructor argument in init; a negative id makes generateTraceData return
     * without writing anything.
     */
    var id: Int = -1 //int,(取自request id)

    init {
        this.id = id
    }

    var url: String? = null //url 取值
    /**
     * Maps event name to timestamp. SplashStatisticsManager fills it with
     * SystemClock.elapsedRealtime or a caller-given value. A later save of the same name replaces
     * the earlier timestamp, so only the last start or end of each pair counts.
     */
    var networkEventsMap = ArrayMap<String, Long>() //各节点的值，都是时间戳
    var time: Long = 0 //sdk初始化时间
    /**
     * Maps field number to value and is the map handed to the reporter. Keys written by callers
     * stay unless generateTraceData writes the same key. It always does so for KEY_2, KEY_4,
     * KEY_29 to KEY_32, KEY_38, KEY_50, KEY_53 and KEY_34.
     */
    var uploadData = HashMap<String, Any>()//模块需要上传的字段
    /**
     * Collects extra named values. generateTraceData adds launch-stage spans to this same object
     * and then stores it whole under KEY_34. Names saved earlier by callers travel along unless
     * one of the fixed names replaces them.
     */
    var otherUpload: JSONObject = JSONObject()//其他需要统计的上传值

    fun generateTraceData() {
        if (id < 0) return
        // KEY_50 is written on every call, even when initTime is zero or less. KEY_45 below gets
        // the same figure only when it is positive.
        uploadData[KEY_50] = GoogleAdSdkInitManager.initTime//谷歌初始化耗时
        uploadData[KEY_53] = GoogleAdSdkInitManager.initMainThreadTime//谷歌初始化在主线程的耗时

        val initTime = ViewUtil.getEventCostTime(networkEventsMap, KEY_2_START, KEY_2_END)
        // KEY_21 as stored by a caller decides between the measured and the fixed value.
        // saveCommonEventValue sets it to 2, so the 2_start/2_end span is used. If a caller later
        // saves 1, a fixed 2500 replaces the span whatever the timestamps were.
        if (uploadData[KEY_21] == 1) {//如果超时了
            uploadData[KEY_2] = 2500L//该耗时
        } else {
            uploadData[KEY_2] = initTime//2_都是sdk初始化的相关时间
        }
        //cr_request开始时间戳-request 结束时间戳
        val requestTime = ViewUtil.getEventCostTime(networkEventsMap, KEY_4_START, KEY_4_END)
        uploadData[KEY_4] = requestTime
        //cr_准备与细分耗时
        val beforeCost = ViewUtil.getEventCostTime(networkEventsMap, KEY_29_START, KEY_29_END)
        uploadData[KEY_29] = beforeCost
        //cr_准备过程与请求耗时
        val prepareCost = ViewUtil.getEventCostTime(networkEventsMap, KEY_30_START, KEY_30_END)
        uploadData[KEY_30] = prepareCost
        //cr_返回解析与回调耗时
        val responseCost = ViewUtil.getEventCostTime(networkEventsMap, KEY_31_START, KEY_31_END)
        uploadData[KEY_31] = responseCost
        //cr_拿到数据后处理耗时
        val dataCost = ViewUtil.getEventCostTime(networkEventsMap, KEY_32_START, KEY_32_END)
        uploadData[KEY_32] = dataCost
        //cr_ip耗时
        val crossCost = ViewUtil.getEventCostTime(networkEventsMap, KEY_38_START, KEY_38_END)
        uploadData[KEY_38] = crossCost
        //g_预请求阶段耗时
        val googleBeforeCost = ViewUtil.getEventCostTime(networkEventsMap, KEY_40_START, KEY_40_END)
        // The Google-side spans (40, 41, 51) and KEY_45 are added only when positive; a zero or
        // negative result leaves the key absent rather than reporting 0.
        if (googleBeforeCost > 0) {
            uploadData[KEY_40] = googleBeforeCost
        }
        //g_主线程阻塞耗时
        val googleBlockMainThreadCost = ViewUtil.getEventCostTime(networkEventsMap, KEY_41_START, KEY_41_END)
        if (googleBlockMainThreadCost > 0) {
            uploadData[KEY_41] = googleBlockMainThreadCost
        }

        //主线程阻塞时间
        val googleInitTime = GoogleAdSdkInitManager.initTime
        if (googleInitTime > 0) {
            uploadData[KEY_45] = googleInitTime
        }

        //谷歌主线程耗时
        val googleMainTreadCost = ViewUtil.getEventCostTime(networkEventsMap, KEY_51_START, KEY_51_END)
        if (googleMainTreadCost > 0) {
            uploadData[KEY_51] = googleMainTreadCost
        }

        //音速启动 setStartBean params 1-application 2-start_activity 3-response_body 4-request_headers 5-main_sub_thread 6-response_headers 7-sub_thread_main 8-adapter_init_time
        otherUpload.put(START_ACTIVITY, ViewUtil.getEventCostTime(networkEventsMap, START_ACTIVITY_START, START_ACTIVITY_END))//音速启动-2 start_activity
        otherUpload.put(TRACE_NAME_RESPONSE_BODY, ViewUtil.getEventCostTime(networkEventsMap, RESPONSE_BODY_START, RESPONSE_BODY_END))//音速启动-3 response_body
        otherUpload.put(TRACE_NAME_REQUEST_HEADERS, ViewUtil.getEventCostTime(networkEventsMap, REQUEST_HEADERS_START, REQUEST_HEADERS_END))//音速启动-4 request_headers
        otherUpload.put(TRACE_NAME_MAIN_SUB_THREAD, ViewUtil.getEventCostTime(networkEventsMap, REQUEST_START, REQUEST_CPU_END))//音速启动-5 main_sub_thread
        otherUpload.put(TRACE_NAME_RESPONSE_HEADERS, ViewUtil.getEventCostTime(networkEventsMap, RESPONSE_HEADERS_START, RESPONSE_HEADERS_END))//音速启动-6 response_headers
        otherUpload.put(TRACE_NAME_SUB_THREAD_MAIN, ViewUtil.getEventCostTime(networkEventsMap, SUB_THREAD_MAIN_START, SUB_THREAD_MAIN_END))//音速启动-7 sub_thread_main

        try {
            // Nests the Google SDK adapter data under adapter_init_time. An exception here is only
            // printed, so the remaining span and the KEY_34 assignment still happen.
            otherUpload.put(ADAPTER_INIT_TIME, GoogleAdSdkInitManager.otherUpload)//音速启动-8 adapter_init_time
        } catch (e: Exception) {
            e.printStackTrace()
        }

        otherUpload.put(TRACE_NAME_APPLICATION, ViewUtil.getEventCostTime(networkEventsMap, APPLICATION_START, APPLICATION_END))//音速启动-1 application_start

        // Stored by reference, so later puts into otherUpload also show up in uploadData[KEY_34].
        uploadData[KEY_34] = otherUpload
    }
}
