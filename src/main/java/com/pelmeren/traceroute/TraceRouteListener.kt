/*
 * Callbacks for progress text, a final result, or a failure code with its reason.
 */
package com.pelmeren.traceroute

interface TraceRouteListener {
    fun onUpdate(text: String)

    fun onSuccess(traceRouteResult: TraceRouteResult)

    fun onFailed(code: Int, reason: String)
}
