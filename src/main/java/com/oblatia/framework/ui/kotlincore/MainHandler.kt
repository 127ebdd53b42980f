/*
 * Lazily created, synchronized single Handler on the main looper, which the task helpers use to
 * post work to the UI thread.
 */
package com.oblatia.framework.ui.kotlincore

import android.os.Handler
import android.os.Looper

internal class MainHandler private constructor() : Handler(Looper.getMainLooper()) {
    companion object {
        // 单例模式
        val instance: MainHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MainHandler()
        }
    }
}
