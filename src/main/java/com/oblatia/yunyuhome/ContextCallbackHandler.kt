/*
 * Handles a callback on behalf of a context; either argument may be null.
 */
package com.oblatia.yunyuhome

import android.content.Context

import com.oblatia.framework.summer.Callback

interface ContextCallbackHandler {
    fun handle(context: Context?, callback: Callback?)
}
