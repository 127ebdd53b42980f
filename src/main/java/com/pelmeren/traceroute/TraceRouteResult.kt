/*
 * Mutable pair of a code and a message, where empty() gives code -1 with an empty message.
 */
package com.pelmeren.traceroute

data class TraceRouteResult(var code: Int, var message: String) {

    companion object {
        fun empty() = TraceRouteResult(-1, "")
    }
}
