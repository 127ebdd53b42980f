/*
 * Fallback provider whose only method always reports DebugActivity as the Activity class.
 */
package com.oblatia.yunyuhome

import android.app.Activity

/**
 * 默认的空实现。
 */
internal object DefaultActivityProvider : ActivityProvider {

    override fun getActivityClass(): Class<out Activity> {
        return DebugActivity::class.java
    }
}
