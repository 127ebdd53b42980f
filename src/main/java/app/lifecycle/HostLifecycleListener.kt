/*
 * Lets a component react to its host's lifecycle. Every callback has an empty default body, so an
 * implementer overrides only what it needs, and the host context defaults to null.
 */
package app.lifecycle

import android.content.Context

interface HostLifecycleListener {

    fun onHostCreate(hostContext: Context? = null) {}
    fun onHostStart(hostContext: Context? = null) {}
    fun onHostResume(hostContext: Context? = null) {}
    fun onHostPause(hostContext: Context? = null) {}
    fun onHostStop(hostContext: Context? = null) {}
    fun onHostDestroy(hostContext: Context? = null) {}
}
