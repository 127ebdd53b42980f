/*
 * Refresh contract: check and toggle availability, start a refresh, and receive its outcome.
 */
package com.oblatia.community.ui.base

interface RefreshHandler {
    fun isCanRefresh(): Boolean
    fun setEnableRefresh(isCanRefresh: Boolean)
    fun refresh()
    fun onRefreshComplete(isHttpSuccess: Boolean, isDataNotEmpty: Boolean)
}
