/*
 * Listener with two default no-op methods, so an implementer overrides only the events it needs.
 */
package com.oblatia.yunyuhome

interface ToolListener {

    fun onToolsChanged() { }

    fun onRefresh() { }
}
