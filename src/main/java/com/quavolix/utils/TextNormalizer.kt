/*
 * Replaces one exact label and strips one placeholder token; any other text passes through
 * unchanged.
 */
package com.quavolix.utils

import android.text.TextUtils

object TextNormalizer {

    // 文案统一
    fun normalizeText(value: String): String = when {
        TextUtils.equals(
            value,
            "经期规律"
        ) -> "周期长度"

        value.contains(
            "{#伴侣#}"
        ) -> value.replace(
            "{#伴侣#}",
            ""
        )

        else -> value
    }
}
