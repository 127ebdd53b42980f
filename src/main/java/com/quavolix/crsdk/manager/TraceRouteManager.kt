/*
 * Traces the route to an IP address that the server returns whenever a network event arrives, then
 * posts the collected hops back to the server. The EventBus subscription is made when the object
 * is first used. An IntValueHolder event on the main thread calls traceRouteIp. That method checks
 * the connection, fetches the IP and compares it with the cached IP and day. traceRoute then
 * installs a TraceRoute callback and uses it to build a JSON array of hops. That array is posted
 * once the trace succeeds.
 */
package com.quavolix.crsdk.manager

import android.text.TextUtils

import com.quavolix.crsdk.http.ApiManager
import com.quavolix.crsdk.http.NetCallBack
import com.quavolix.crsdk.http.Response
import com.quavolix.crsdk.util.CRLogUtils
import com.quavolix.crsdk.util.SPUtil
import com.oblatia.framework.util.DateUtils
import com.oblatia.sdk.core.NetworkUtils
import com.pelmeren.traceroute.TraceRoute
import com.pelmeren.traceroute.TraceRouteListener
import com.pelmeren.traceroute.TraceRouteResult
import app.AppContextHolder
import app.state.IntValueHolder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

import java.util.Calendar

object TraceRouteManager {
    init {
        // The isRegistered check prevents double registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
    private fun traceRoute(ip: String){
        if (TextUtils.isEmpty(ip)){
            return
        }
        // ipArray, item and index are captured by the callback below and mutated across its
        // onUpdate calls.
        val ipArray = JSONArray()
        var item = JSONObject()
        var index = 1
        // The callback is set on TraceRoute before the trace starts, so that its updates reach
        // this array.
        TraceRoute.setCallback(object : TraceRouteListener {
            override fun onSuccess(traceRouteResult: TraceRouteResult) {
                // Posts whatever hops have accumulated; the TraceRouteResult itself is not used.
                ApiManager.postTraceRoute(ipArray, object : NetCallBack<Any> {
                    override fun onFailure(errorNo: Int, strMsg: String?) {
                        CRLogUtils.e("TraceRouteManager","net onFailure")
                    }

                    override fun onSuccess(result: Response<Any>?) {
                        CRLogUtils.e("TraceRouteManager","net onSuccess ${ipArray}.toString()")
                    }
                })
            }

            override fun onFailed(code: Int, reason: String) {
            }

            override fun onUpdate(message: String) {
                if (message == "\n "){
                    item = JSONObject()
                    item.put("ip","*")
                    ipArray.put(item)
                    index = 1
                }else if (isIpAddress(message)) {
                    item.put("ip",message.trim())
                }else if (message.trim().isNotEmpty()) {
                    try {
                        // Text that is not numeric throws and is dropped, and index does not
                        // advance.
                        item.put("t${index}",message.trim().toFloat())
                        index+=1
                    }catch ( e:Exception){}
                }
            }
        })
        TraceRoute.traceRoute(ip,true)
    }
    fun isIpAddress(ipAddress: String): Boolean {
        val ipPattern = """([1-9]|[1-9]\d|1\d{2}|2[0-4]\d|25[0-5])(\.(\d|[1-9]\d|1\d{2}|2[0-4]\d|25[0-5])){3}"""
        val regex = ipPattern.toRegex()
        return regex.containsMatchIn(ipAddress)
    }

    /**
     * SPUtil keys for the last traced IP and the time of that trace.
     */
    const val CACHE_TRACE_IP = "cache_trace_ip"
    const val CACHE_TRACE_IP_TIME = "cache_traceip_time"

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(netChangeEvent: IntValueHolder) {
        //网络切换调用一次
        traceRouteIp()
    }

    fun traceRouteIp() {
        val context = AppContextHolder.getContext()
        // With no connection, or network type 4, no request is made.
        if (!NetworkUtils.isNetworkConnected(context)) {
            return
        }
        val netType: Int = NetworkUtils.getNetworkType(context)
        if (netType == 4) {
            return
        }
        ApiManager.traceRouteIp( object :
            NetCallBack<String> {
            override fun onFailure(errorNo: Int, strMsg: String?) {
            }

            override fun onSuccess(result: Response<String>?) {
                try {
                    if (result?.data.isNullOrEmpty()) {
                        return
                    }
                    val json = result?.data as String
                    val jsonObject = JSONObject(json)
                    val ip = jsonObject.getString("ip")

                    val cacheIp = SPUtil.getSmallParam(CACHE_TRACE_IP, "") as String
                    val beforeDate = SPUtil.getSmallParam(CACHE_TRACE_IP_TIME, 0L) as Long
                    // Cloned calendars are used so that both dates can be set independently.
                    val beforeCalendar = Calendar.getInstance().clone() as Calendar
                    beforeCalendar.timeInMillis = beforeDate
                    val currentCalendar = Calendar.getInstance().clone() as Calendar
                    currentCalendar.timeInMillis =  System.currentTimeMillis()
                    val isSameDate = DateUtils.isSameDate(beforeCalendar, currentCalendar)

                    if (ip.isNotEmpty() && (cacheIp.isEmpty() || !ip.equals(cacheIp, ignoreCase = true) || !isSameDate)) {
                        SPUtil.setSmallParam(CACHE_TRACE_IP_TIME, System.currentTimeMillis())
                        traceRoute(ip)
                        SPUtil.setSmallParam(CACHE_TRACE_IP, ip)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }


}
