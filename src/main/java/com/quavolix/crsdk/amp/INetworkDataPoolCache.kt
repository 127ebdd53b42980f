package com.quavolix.crsdk.amp

/**
 * A pool of network trace data kept by request id until it is uploaded.
 */
interface INetworkDataPoolCache {
    /** The entry of the id; a new one is made when there is none. */
    fun getNetworkTraceData(id: Int): NetworkTraceBean

    /** Removes and returns the entry of the id, or null. */
    fun removeNetworkTraceBean(id: Int): NetworkTraceBean?

    fun clearPoolData()
}
