/*
 * Holds the app's language choice and its height, temperature and weight unit settings, and
 * converts values between the stored metric units and what the user sees. One shared instance,
 * created lazily through the companion, keeps these settings in an MmkvStore. If opening that
 * store throws, preferences stays null, every setter does nothing and every getter returns its
 * default. The language is written both to that store and, through saveLanguage, to a
 * SharedPreferences file named current_lang, and setLanguage also posts a LocaleHolder event on
 * the default EventBus. Unit labels are looked up through DynamicLangController, and the device
 * language supplies the default when no language is stored.
 */
package com.quavolix.intl

import android.content.Context
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import app.AppContextHolder
import language.LanguageHelper
import app.locale.LocaleHolder
import com.oblatia.framework.io.MmkvStore
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.quavolix.intl.lang.IntlLanguageType
import org.greenrobot.eventbus.EventBus
import java.util.Locale
import kotlin.math.roundToInt

/**
 * 国际化设置 国际化管理
 *
 */
class IntlManager {

    private var preferences: MmkvStore? = null
    private val PREFS_NAME: String = "intl_lang_controller"

    init {
        try {
            preferences = MmkvStore(AppContextHolder.getContext(), PREFS_NAME, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getLocalizedString(stringId: Int): String {
        return DynamicLangController.getPluginString(stringId)
    }

    // 存储key的后缀
    private val prefKeySuffix: Long
        get() {
            // This always returns 0, so every key ends in 0, for example current_lang0 or
            // globalHeightUnit0; changing it would hide all values stored under the old keys.
            return 0L
        }

    fun setLanguage(lang: String?) {
        // Null is ignored, and an unchanged language skips both the writes and the event.
        if (lang == null || lang == getCurrentLanguage()) return
        preferences?.putString(CURRENT_LANG + prefKeySuffix, lang)
        saveLanguage(lang, AppContextHolder.getContext())
        // The event is posted only after both stores are written, so listeners that read
        // getCurrentLanguage see the new value.
        EventBus.getDefault().post(LocaleHolder(lang))
    }


    /**
     * Stores the language without posting the language change event.
     */
    fun setLanguageSilently(lang: String?) {
        if (lang == null) return
        preferences?.putString(CURRENT_LANG + prefKeySuffix, lang)
        saveLanguage(lang, AppContextHolder.getContext())
    }

    /**
     * The value is stored unchecked; getHeightUnit returns metricUnit until a value has been set.
     */
    fun setHeightUnit(unit: Int) {
        preferences?.putInt(HEIGHT_UNIT + prefKeySuffix, unit)
    }

    fun setTempUnit(unit: Int) {
        preferences?.putInt(TEMP_UNIT + prefKeySuffix, unit)
    }

    fun setWeightUnit(unit: Int) {
        preferences?.putInt(WEIGHT_UNIT + prefKeySuffix, unit)
    }

    /**
     * 高度以cm(浮点)为基准存储；返回 Triple(cm, 英尺, 英寸)，未使用部分为 -1
     */
    fun convertCmToHeight(cm: Double): Triple<Double, Int, Int> {
        // As a worked example in imperial, 180 cm gives 5 whole feet (152.4 cm) with 27.6 cm left,
        // and 27.6 / 2.54 = 10.87 rounds to 11, so the result is (-1.0, 5, 11).
        if (getHeightUnit() == heightImperialUnit) {
            var ft = (cm / 30.48).toInt()
            val rem = cm - ft * 30.48
            var inch = (rem / 2.54).roundToInt()
            // 英寸四舍五入到12时进位为1英尺
            if (inch >= 12) {
                // For 182.5 cm there are 5 ft with 30.1 cm left, and 11.85 rounds to 12, so the
                // result becomes 6 ft 0 in.
                ft += 1
                inch -= 12
            }
            return Triple(-1.0, ft, inch)
        }
        // In metric the centimetres pass through unchanged and the foot and inch slots are -1.
        return Triple(cm, -1, -1)
    }

    /**
     * 高度换算回cm，传入 Triple(cm, 英尺, 英寸)
     */
    fun convertHeightToCm(value: Triple<Double, Int, Int>): Double {
        return if (getHeightUnit() == heightImperialUnit) {
            // Converting back loses the rounding: 5 ft 11 in gives 152.4 + 27.94 = 180.34 cm, not
            // the 180 cm that produced it.
            value.second * 30.48 + value.third * 2.54
        } else {
            value.first
        }
    }

    // 温度：以℃为基准存储
    fun toDisplayTemp(value: Double): Double =
        if (getTempUnit() == tempImperialUnit) value * 1.8 + 32.0 else value

    /**
     * This pairs with toDisplayTemp: 37 °C shows as 98.6 °F and 98.6 converts back to 37. With the
     * metric setting both functions return the value unchanged.
     */
    fun toStoredTemp(value: Double): Double =
        if (getTempUnit() == tempImperialUnit) (value - 32.0) / 1.8 else value

    // 重量：以kg为基准存储
    fun toDisplayWeight(valueKg: Double): Double =
        if (getWeightUnit() == weightImperialUnit) valueKg * 2.2046 else valueKg

    /**
     * This pairs with toDisplayWeight and uses 2.2046 lb per kg, so 70 kg shows as about 154.32
     * lb.
     */
    fun toStoredWeight(value: Double): Double =
        if (getWeightUnit() == weightImperialUnit) value / 2.2046 else value

    /**
     * 获取当前语言 为空值的语言，直接对齐server 英文
     */
    fun getCurrentLanguage(): String {
        // A stored value takes priority; otherwise the device language is used, then English.
        val defaultLang = getDeviceLanguage() ?: IntlLanguageType.ENGLISH.getLanguage()
        // The default is given both to the store and again after it, because a null preferences
        // makes the whole call return null.
        val result = preferences?.getString(CURRENT_LANG + prefKeySuffix, defaultLang);
        return result ?: defaultLang
    }

    /**
     * 获取当前用户的身高单位设置 厘米/英寸
     */
    fun getHeightUnit(): Int {
        val result = preferences?.getInt(HEIGHT_UNIT + prefKeySuffix, metricUnit);
        return result ?: metricUnit
    }

    /**
     * 获取当前身高单位的文字标签 厘米/英寸
     */
    fun getHeightUnitLabel(): String {
        // Any unit value other than metricUnit selects the inch label.
        val resId = if (getHeightUnit() == metricUnit) heightCmRes else heightInchRes
        return getLocalizedString(resId)
    }

    /**
     * 获取指定单位的高度文字标签（不依赖当前设置）
     */
    fun getHeightUnitLabelFor(unit: Int): String {
        val resId = if (unit == metricUnit) heightCmRes else heightInchRes
        return getLocalizedString(resId)
    }

    /**
     * 获取当前用户的温度单位设置 摄氏 /华氏
     */
    fun getTempUnit(): Int {
        val result = preferences?.getInt(TEMP_UNIT + prefKeySuffix, metricUnit);
        return result ?: metricUnit
    }

    /**
     * 获取当前温度单位的文字标签 摄氏 /华氏
     */
    fun getTempUnitLabel(): String {
        val resId = if (getTempUnit() == metricUnit) tempCelsiusRes else tempFahrenheitRes
        return getLocalizedString(resId)
    }

    /**
     * 获取指定单位的温度文字标签（不依赖当前设置）
     */
    fun getTempUnitLabelFor(unit: Int): String {
        val resId = if (unit == metricUnit) tempCelsiusRes else tempFahrenheitRes
        return getLocalizedString(resId)
    }

    /**
     * 获取当前用户的体重单位设置 千克/磅
     */
    fun getWeightUnit(): Int {
        val result = preferences?.getInt(WEIGHT_UNIT + prefKeySuffix, metricUnit);
        return result ?: metricUnit
    }

    /**
     * 获取当前体重单位的文字标签 千克/磅
     */
    fun getWeightUnitLabel(): String {
        val resId = if (getWeightUnit() == metricUnit) weightKgRes else weightLbRes
        return getLocalizedString(resId)
    }

    /**
     * 获取指定单位的体重文字标签（不依赖当前设置）
     */
    fun getWeightUnitLabelFor(unit: Int): String {
        val resId = if (unit == metricUnit) weightKgRes else weightLbRes
        return getLocalizedString(resId)
    }

    /**
     * 获取当前语言Locale
     *
     * @return Locale
     */
    fun getLocale(): Locale {
        // The Locale is rebuilt from getCurrentLanguage on every call, so it follows the latest
        // setLanguage.
        return LanguageHelper.getLocaleByLanguage(getCurrentLanguage())
    }

    companion object {

        private const val CURRENT_LANG = "current_lang"
        private const val HEIGHT_UNIT = "globalHeightUnit"
        private const val TEMP_UNIT = "globalTempUnit"
        private const val WEIGHT_UNIT = "globalWeightUnit"

        /**
         * kotlin.lazy initialises synchronously by default, so every accessor below returns the
         * same instance even when it is first reached from several threads.
         */
        private val lazyInstance: Lazy<IntlManager> = kotlin.lazy { IntlManager() }

        val instance: IntlManager
            @JvmName("instance") get() = lazyInstance.value

        @JvmStatic
        fun getInstance(): IntlManager = lazyInstance.value

        /** The shared instance, under the names other pages use. */
        fun getLazyInstance(): IntlManager = lazyInstance.value

        fun getSettings(): IntlManager = lazyInstance.value

        fun getIntlManager(): IntlManager = lazyInstance.value

        /** The current language of the shared instance; the context is not needed for it. */
        fun getCurrentLanguage(context: Context?): String = lazyInstance.value.getCurrentLanguage()

        fun getLanguage(context: Context?): String = lazyInstance.value.getCurrentLanguage()

        /**
         * 单位公制
         */
        val metricUnit = 0

        /**
         * 单位英制
         */
        val imperialUnit = 1

        /**
         * 重量 单位公制
         */
        val weightMetricUnit = 0

        /**
         * 重量 单位英制
         */
        val weightImperialUnit = 1

        /**
         * 温度单位公制
         */
        val tempMetricUnit = 0

        /**
         * 温度单位英制
         */
        val tempImperialUnit = 1

        /**
         * 高度单位公制
         */
        val heightMetricUnit = 0

        /**
         * 高度单位英制(英尺+英寸)
         */
        val heightImperialUnit = 1

        /**
         * These are the string resource IDs for the unit labels, resolved through
         * getLocalizedString.
         */
        val weightKgRes = com.oblatia.period.base.R.string.global_unit_weight_kg

        val tempCelsiusRes = com.oblatia.period.base.R.string.global_unit_temp_c

        val heightCmRes = com.oblatia.period.base.R.string.global_unit_height_cm

        val weightLbRes = com.oblatia.period.base.R.string.global_unit_weight_lb

        val tempFahrenheitRes = com.oblatia.period.base.R.string.global_unit_temp_f

        val heightInchRes = com.oblatia.period.base.R.string.global_unit_height_inch

        /**
         * 获取存储的 当前语言
         */
        fun getSavedLanguage(context: Context): String {
            // This reads only the SharedPreferences copy written by saveLanguage, not the
            // MmkvStore value.
            try {
                return context.getSharedPreferences(CURRENT_LANG, Context.MODE_PRIVATE)
                    .getString(CURRENT_LANG, getDeviceLanguage())!!
            } catch (e: Exception) {
                // This is reached on any read failure, including a null result tripping the
                // non-null assertion. It falls back to the device language, then English.
                e.printStackTrace()
                return getDeviceLanguage() ?: IntlLanguageType.ENGLISH.getLanguage()
            }
        }

        /**
         * 保存 当前语言
         */
        fun saveLanguage(lang: String?, context: Context?) {
            if (lang == null || context == null) {
                return
            }
            try {
                // apply() writes asynchronously, so an immediate read sees the new value in memory
                // while the file on disk may still lag.
                context.getSharedPreferences(CURRENT_LANG, Context.MODE_PRIVATE).edit().putString(
                    CURRENT_LANG, lang
                ).apply()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 获取系统语言
         */
        fun getDeviceLanguage(): String? {
            // There are only two refinements: an English locale whose full tag equals the
            // ENGLISH_US value returns that value, and a Chinese locale whose tag contains Hant,
            // TW or HK returns the CHINESE_TW value. Every other locale returns its bare language
            // code, so a device set to fr-CA yields fr.
            val locale = getDeviceLocale()
            val language = locale.language
            val tagLang = locale.toLanguageTag()
            if (IntlLanguageType.ENGLISH.getLanguage() == language) {
                if (tagLang == IntlLanguageType.ENGLISH_US.getLanguage()) {
                    return IntlLanguageType.ENGLISH_US.getLanguage()
                }
            }
            if (IntlLanguageType.CHINESE.getLanguage() == language) {
                if (tagLang.contains("Hant") || tagLang.contains("TW") || tagLang.contains("HK")) {
                    return IntlLanguageType.CHINESE_TW.getLanguage()
                }
            }
            return language
        }

        /**
         * 获取系统默认语言Locale
         */
        fun getDeviceLocale(): Locale {
            val locale: Locale
            try {
                // This uses the system configuration rather than the app's resources, so a
                // language applied inside the app does not change the result; the first locale in
                // the device list is taken.
                val configuration = Resources.getSystem().configuration
                val localeList = ConfigurationCompat.getLocales(configuration)
                locale = localeList.get(0) ?: Locale.getDefault()
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure falls back to the JVM default locale.
                return Locale.getDefault()
            }
            return locale
        }

    }
}
