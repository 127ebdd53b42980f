/*
 * Runs one ping per hop, raising the TTL from 1, and waits for each ping to finish. The first
 * "from <ip>" in the ping's output is taken as that hop's address. The callback is read once when
 * a trace starts, so a later setCallback does not reach a trace already running. Every update is
 * also added to a text that goes to onSuccess; any exception ends the trace with onFailed(-1,
 * message).
 */
package com.pelmeren.traceroute

import java.util.regex.Pattern

/**
 * Traces the route to a host with the system ping, one TTL per hop. Each hop is reported to the
 * callback as "\n ", then the hop's ip (when it answered), then its time in ms.
 */
object TraceRoute {
    private const val MAX_HOPS = 30
    private val FROM_IP = Pattern.compile("(?i)from ([0-9.]+)")

    private var callback: TraceRouteListener? = null

    @JvmStatic
    fun setCallback(callback: TraceRouteListener?) {
        this.callback = callback
    }

    @JvmStatic
    fun traceRoute(hostname: String, async: Boolean) {
        if (async) {
            // In async mode the trace runs on a new thread, so callbacks arrive off the caller's
            // thread.
            Thread { execute(hostname) }.start()
        } else {
            execute(hostname)
        }
    }

    private fun execute(hostname: String) {
        val listener = callback
        val text = StringBuilder()
        try {
            for (ttl in 1..MAX_HOPS) {
                update(listener, text, "\n ")
                val start = System.nanoTime()
                val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", "-W", "1", "-t", ttl.toString(), hostname))
                val output = process.inputStream.bufferedReader().readText()
                process.waitFor()
                val matcher = FROM_IP.matcher(output)
                // A hop with no "from" address keeps only its "\n " line, and the loop moves on to
                // the next TTL.
                if (!matcher.find()) {
                    continue
                }
                update(listener, text, matcher.group(1))
                // The time covers starting the process and reading all of its output. For example,
                // 12345678 ns gives "12.3".
                update(listener, text, String.format(java.util.Locale.US, "%.1f", (System.nanoTime() - start) / 1e6))
                // A "bytes from" line means the host itself replied, so the trace stops; otherwise
                // it ends after MAX_HOPS.
                if (output.contains("bytes from", ignoreCase = true)) {
                    break
                }
            }
            listener?.onSuccess(TraceRouteResult(0, text.toString()))
        } catch (e: Exception) {
            listener?.onFailed(-1, e.message ?: e.toString())
        }
    }

    private fun update(listener: TraceRouteListener?, text: StringBuilder, line: String) {
        text.append(line).append('\n')
        listener?.onUpdate(line)
    }
}
