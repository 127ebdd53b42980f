package com.quavolix.crsdk.amp

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Response

/**
 * Records, for an ad request that carries a "request_id" query value, when its request headers
 * and its response headers and body were sent and read, in the trace data of that id. Requests
 * without a request id are not traced.
 */
class NetworkListener private constructor(private val requestId: Int) : EventListener() {

    companion object {
        private val FACTORY = EventListener.Factory { call ->
            val id = call.request().url.queryParameter("request_id")?.toIntOrNull() ?: -1
            NetworkListener(id)
        }

        @JvmStatic
        fun get(): EventListener.Factory = FACTORY
    }

    private fun save(eventName: String) {
        if (requestId >= 0) {
            SplashStatisticsManager.saveEventTime(requestId, eventName)
        }
    }

    override fun requestHeadersStart(call: Call) {
        save(NetworkTraceBean.REQUEST_HEADERS_START)
    }

    override fun requestHeadersEnd(call: Call, request: okhttp3.Request) {
        save(NetworkTraceBean.REQUEST_HEADERS_END)
    }

    override fun responseHeadersStart(call: Call) {
        save(NetworkTraceBean.RESPONSE_HEADERS_START)
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        save(NetworkTraceBean.RESPONSE_HEADERS_END)
    }

    override fun responseBodyStart(call: Call) {
        save(NetworkTraceBean.RESPONSE_BODY_START)
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        save(NetworkTraceBean.RESPONSE_BODY_END)
    }
}
