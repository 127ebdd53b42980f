/*
 * Handler that ignores both arguments and never invokes the callback.
 */
package com.oblatia.yunyuhome

import android.content.Context

import com.oblatia.framework.summer.Callback

object NoopContextCallbackHandler : ContextCallbackHandler {
    override fun handle(context: Context?, callback: Callback?) {
    }
}
