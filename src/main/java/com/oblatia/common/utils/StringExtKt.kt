/*
 * String resource helpers that read through DynamicLangController and fall back instead of
 * throwing: failed formatting logs the error and returns the raw text, and a failed array lookup
 * returns an empty array. getStringSmart picks %d or %s from the text itself. The float and long
 * formatters render numbers as text. The JvmName sets the Java facade class to StringExtKt.
 */
@file:JvmName("StringExtKt")

package com.oblatia.common.utils

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import com.quavolix.intl.IntlManager
import com.quavolix.intl.lang.IntlLanguageType
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.dratevio.base.utils.DratevioLog
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

fun getStringWithArgs(
    @StringRes resId: Int,
    vararg args: Any?
): String {
    return try {
        DynamicLangController.getFormattedString(resId, *args)
    } catch (e: Exception) {
        DratevioLog.logErrorThrowable("String", "getString", e)
        // The fallback returns the unformatted template with its placeholders still in it.
        getString(resId)
    }
}

fun getString(@StringRes resId: Int): String {
    return DynamicLangController.getString(resId)
}

fun getStringArray(@ArrayRes resId: Int): Array<out String?> {
    return try {
        DynamicLangController.getStringArray(resId)
    } catch (e: Exception) {
        DratevioLog.logErrorThrowable("String", "getStringArray", e)
        emptyArray()
    }
}

fun getStringSmart(
    @StringRes resId: Int,
    arg: Int
): String {
    return try {
        // 尝试获取字符串
        val string = DynamicLangController.getString(resId)
        // %d is checked first, so a text holding both %d and %s gets the Int only as %d; with %s
        // left without an argument, formatString catches the error and returns the raw text.
        if (string.contains("%d")) {
            formatString(string, arg)
        } else if (string.contains("%s")) {
            formatString(string, arg.toString())
        } else {
            string
        }
    } catch (e: Exception) {
        DratevioLog.logErrorThrowable("String", "getStringSmart", e)
        getString(resId)
    }
}

/**
 * 格式化字符串，格式化失败时返回原字符串
 */
fun formatString(string: String, vararg args: Any?): String {
    return try {
        String.format(string, *args)
    } catch (e: Exception) {
        DratevioLog.logErrorThrowable("String", "formatString", e)
        string
    }
}

/**
 * 格式化 float
 */
fun formatFloat(value: Float, alwaysIncludeFraction: Boolean = false): String {
    val symbols = DecimalFormatSymbols.getInstance(IntlManager.getInstance().getLocale())
    // The test looks only at the first decimal: 3.04 gives 30, which is divisible by 10, so it
    // prints "3"; 3.27 gives 32 and goes on to print "3.3".
    return if (!alwaysIncludeFraction && (10 * value).toInt() % 10 == 0) {
        DecimalFormat("0", symbols).format(value)
    } else {
        DecimalFormat("0.0", symbols).format(value).let {
            //特殊国家逗号、点号处理
            if (IntlManager.getInstance().getCurrentLanguage() == IntlLanguageType.ITALY.language) {
                // The swap happens only in the one-decimal branch; the whole-number branch prints
                // no separator.
                it.replace(".", ",")
            } else it
        }
    }
}

/**
 * 格式化long
 */
fun formatLong(value: Number): String {
    // Unlike formatFloat, this uses the default locale's symbols rather than IntlManager's, and
    // toLong drops any fraction, so 9.9 gives "9".
    return DecimalFormat("0").format(value.toLong())
}
