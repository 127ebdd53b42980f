/*
 * Top-level helpers: runSafely runs an action, logs any Exception it throws and then calls the
 * optional fallback; dpToPx converts a number from dp to px with the application context.
 */
@file:JvmName("SafeExecutionKt")

package com.oblatia.yunyu.home.utils

import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2

/**
 * 防止异常执行
 */
fun runSafely(
    exceptionAppendAction: (() -> Unit)? = null,
    action: () -> Unit
) {
    try {
        action()
    } catch (e: Exception) {
        Logger2.errorThrowable("出现异常！！！", e)
        exceptionAppendAction?.invoke()
    }
}

/**
 * dp to px
 */
fun Number.dpToPx(): Int = DeviceUtils2.dpToPx(
    FrameworkApplication.getContext(),
    this.toFloat()
)
