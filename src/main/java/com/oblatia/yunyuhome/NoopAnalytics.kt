/*
 * Fallback actions listener whose lifecycle, type, status and activity methods all do nothing, so
 * any call order, including release before start, has no effect.
 */
package com.oblatia.yunyuhome

import android.app.Activity

internal object NoopAnalytics : ToolsActionListener {

    override fun start() { }

    override fun setResumed(isResumed: Boolean) { }

    override fun addTypes(vararg types: Int) { }

    override fun removeTypes(vararg types: Int) { }

    override fun setStatus(status: Int) { }

    /**
     * Keeps no reference to the activity, so there is nothing to clear on release.
     */
    override fun attachActivity(activity: Activity) { }

    override fun release() { }

    override fun stop() { }
}
