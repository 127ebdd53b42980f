/*
 * Adapts TraceRouteListener to three optional lambdas, so a caller registers only the handlers it
 * wants.
 */
package com.pelmeren.traceroute

class TraceRouteDispatcher : TraceRouteListener {
    /**
     * Each callback stays null until its setter is called. An event that arrives while the
     * callback is null is dropped, and calling a setter again replaces the earlier handler.
     */
    private var updateCallback: ((String) -> Unit)? = null
    private var failedCallback: ((Int, String) -> Unit)? = null
    private var successCallback: ((TraceRouteResult) -> Unit)? = null

    fun setOnFailed(failed: (Int, String) -> Unit) {
        failedCallback = failed
    }

    fun setOnSuccess(success: (TraceRouteResult) -> Unit) {
        successCallback = success
    }

    fun setOnUpdate(update: (String) -> Unit) {
        updateCallback = update
    }

    override fun onFailed(code: Int, reason: String) {
        failedCallback?.invoke(code, reason)
    }

    override fun onSuccess(traceRouteResult: TraceRouteResult) {
        successCallback?.invoke(traceRouteResult)
    }

    override fun onUpdate(text: String) {
        updateCallback?.invoke(text)
    }
}
