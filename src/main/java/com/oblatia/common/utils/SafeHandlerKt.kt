/*
 * Factory that builds a SafeHandler, using the main looper unless another looper is given.
 */
package com.oblatia.common.utils

import android.os.Looper
import androidx.lifecycle.LifecycleOwner

/**
 * lifecycle 销毁之后不执行任何方法，只标记方法不会执行的情况
 * @param owner LifecycleOwner
 */
fun createSafeHandler(owner: LifecycleOwner, looper: Looper = Looper.getMainLooper()): SafeHandler {
    return SafeHandler(owner, looper)
}
