package com.quavolix.mate

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

/**
 * Holds theme name constants and answers theme queries by reading the user's mate skin code from
 * MateSkinStore; isMateTheme is true only when that code equals MATE_THEME exactly, and
 * TextUtils.equals also treats two nulls as equal.
 */
object SkinThemeManager {

    /**
     * 默认皮肤
     */
    const val DEFAULT_THEME = "com.meetyouintl.theme.default"

    /**
     * 伴侣皮肤
     */
    const val MATE_THEME = "com.meetyouintl.theme.mate"

    const val THEME_TYPE = 3

    /**
     * 当前皮肤状态
     */
    var enabled: Boolean = false

    var currentTheme:String = ""

    fun applyIconState(icon: ImageView?, textView: TextView?, iconResource: Int, select: Boolean) {
    }

    fun getUserTheme(): String {
        val theme = MateSkinStore.getInstance().userMateSkinTheme
        return theme
    }

    fun isMateTheme(): Boolean {
        return TextUtils.equals(getUserTheme(), MATE_THEME)
    }
}
