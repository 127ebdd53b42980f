/*
 * Top-level helpers that forward to app-wide singletons: language, locale and a feature flag, dp
 * and sp conversion and screen size through DisplayUtils with the application context, and
 * skin-adapted resources from SkinManager2. Number formatting builds a DecimalFormat from the
 * current app locale's symbols.
 */
package com.oblatia.common.utils

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.quavolix.intl.IntlManager
import com.quavolix.intl.lang.IntlLanguageType
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.sdk.core.DisplayUtils
import language.LanguageHelper
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * app当前语言
 */
val languageCode: String
    get() = IntlManager.getInstance().getCurrentLanguage()

/**
 * 功能是否可用
 */
val featureEnabled: Boolean
    get() = LanguageHelper.isFeatureEnabled()

/**
 * 是否空格语言
 */
val isSpaceLanguage: Boolean
    get() {
        // Evaluated on every access, so the result follows a language change without any caching.
        return IntlLanguageType.isSpaceLanguage(languageCode)
    }

/**
 * 获取当前app语言Locale
 */
val locale: Locale
    get() {
        return IntlManager.getInstance().getLocale()
    }

/**
 * Display dp value as px.
 */
fun dpToPx(num: Number): Int {
    // Any Number is narrowed to Float first, so an Int 8 and a Double 1.5 are both accepted.
    return DisplayUtils.dpToPx(FrameworkApplication.getContext(), num.toFloat())
}


/**
 * Display sp value as px.
 */
fun spToPx(num: Number): Int {
    return DisplayUtils.spToPx(FrameworkApplication.getContext(), num.toFloat())
}

fun screenWidth(): Int {
    return DisplayUtils.getScreenWidth(FrameworkApplication.getContext())
}

fun screenHeight(): Int {
    return DisplayUtils.getDisplayHeight(FrameworkApplication.getContext())
}

fun skinDrawable(@DrawableRes resId: Int): Drawable {
    return SkinManager2.getInstance().getAdapterDrawable(resId)
}

fun skinColor(@ColorRes resId: Int): Int {
    return SkinManager2.getInstance().getAdapterColor(resId)
}

/**
 * 获取系统DecimalFormat 不会cache，需要自己处理
 */
fun getDecimalFormat(pattern: String): DecimalFormat {
    // Symbols come from the app locale rather than the device default, so decimal and grouping
    // separators follow the chosen language.
    return DecimalFormatSymbols.getInstance(locale).let {
        DecimalFormat(pattern, it)
    }
}


/**
 * 格式化
 */
fun Number.formatNumber(pattern: String): String {
    return getDecimalFormat(pattern).format(this)
}
