/*
 * Formats dates and times as display text, choosing the locale and the date pattern from shared,
 * mutable overrides held in the companion object. When setLocale or setLanguage has not been
 * called, or was called with null, getLocale and languageCode fall back to IntlManager's current
 * language on every call. Callers should set these overrides before formatting, because each later
 * call from any caller reads them. Most methods hand a fixed or language-chosen pattern to
 * DateFormatHelper or use a java.text.DateFormat style. formatTimeSpan and its string-based
 * wrappers turn the gap between two instants into a day, hour or minute phrase, a date, or a "just
 * now" string.
 */
package com.quavolix.intl

import android.text.TextUtils
import com.quavolix.calendar.util.format.DateFormatHelper
import com.quavolix.intl.lang.IntlLanguageType
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.period.base.R
import language.LanguageHelper
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.joda.time.DateTime

/**
 * 国际化域
 * 日期格式化单例
 *
 * Helper 用来 format 不同格式的国际化日期 eg: 日期的长、短格式
 *
 */
class DateFormatUtil {
    companion object Helper {
        /**
         * Primary ISO-8601 pattern with an offset such as +08:00; formatIsoTime tries it first.
         */
        const val ISO_FORMAT_OFFSET = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
        /**
         * Fallback ISO pattern, used only when formatting with ISO_FORMAT_OFFSET throws.
         */
        const val ISO_FORMAT_ZONE = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"

        /**
         * Locale override; while null, getLocale derives a locale from the current language on
         * each call.
         */
        private var locale: Locale? = null
        /**
         * Language override read by languageCode; only the four localized month patterns use it,
         * and it does not change the locale.
         */
        private var language: String? = null

        /**
         * Tries the offset pattern and, only if that throws, the zone pattern; if both throw, the
         * empty string set at the start is returned.
         */
        private fun formatIsoTime(
            timeInMillis: Long,
            locale: Locale?,
        ): String? {
            var result: String? = ""
            var tryZone = false

            try {
                result = DateFormatHelper.getInstance()
                    .formatMillis(
                        ISO_FORMAT_OFFSET,
                        timeInMillis,
                        locale,
                    )
            } catch (e: Exception) {
                e.printStackTrace()
                tryZone = true
            }

            if (tryZone) {
                // 偏移量格式失败时改用时区格式
                try {
                    result = DateFormatHelper.getInstance()
                        .formatMillis(
                            ISO_FORMAT_ZONE,
                            timeInMillis,
                            locale,
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return result
        }

        fun formatIsoCurrentLocale(timeInMillis: Long): String? {
            return formatIsoTime(timeInMillis, getLocale())
        }

        fun formatIsoUk(timeInMillis: Long): String? {
            return formatIsoTime(timeInMillis, Locale.UK)
        }

        /**
         * 获取给定时间一天的开始时间
         */
        fun formatStartOfDay(
            timeInMillis: Long,
            showUk: Boolean,
        ): String? {
            // Uses the device's default time zone, so "start of day" means local midnight;
            // formatCalendarDay truncates again, which gives the same midnight.
            val calendar =
                Calendar
                    .getInstance()
            calendar.timeInMillis = timeInMillis
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            return formatCalendarDay(calendar, showUk)
        }

        fun formatCalendarDay(
            calendar: Calendar?,
            showUk: Boolean,
        ): String? {
            if (calendar == null) {
                return null
            }
            // Truncates a copy, so the caller's calendar keeps its time of day.
            val startOfDay = startOfDay(calendar)
            return if (showUk) formatIsoUk(startOfDay.timeInMillis) else formatIsoCurrentLocale(startOfDay.timeInMillis)
        }

        /**
         * 获取给定时间一天的开始时间,英国 Locale
         */
        fun formatDayUk(timeInMillis: Long) {
            formatStartOfDay(timeInMillis, true)
        }

        /**
         * 获取给定时间一天的开始时间,英国 Locale
         */
        fun formatCalendarUk(calendar: Calendar?) {
            formatCalendarDay(calendar, true)
        }

        /**
         * Returns the language override when it is set, otherwise IntlManager's current language;
         * a null result falls through to the default pattern branch in the localized formatters.
         */
        val languageCode: String?
            /**
             * 获取语言标识
             */
            get() =
                if (language == null) {
                    IntlManager.instance.getCurrentLanguage()
                } else {
                    language
                }

        /**
         * 获取星期几x
         */
        fun formatWeekdayShort(calendar: Calendar?): String {
            if (calendar == null) {
                return ""
            }
            return DateFormatHelper.getInstance()
                .format("EEE", calendar, getLocale())
        }

        /**
         * 获取星期几x
         */
        fun formatWeekdayFull(calendar: Calendar?): String {
            if (calendar == null) {
                return ""
            }
            return DateFormatHelper.getInstance()
                .format("EEEE", calendar, getLocale())
        }

        /**
         * Only the locale override is checked here; setLanguage alone does not change which locale
         * is returned.
         */
        fun getLocale(): Locale? {
            return if (locale == null) {
                LanguageHelper.getLocaleByLanguage(IntlManager.instance.getCurrentLanguage())
            } else {
                locale
            }
        }

        /**
         * 获取 英文简写代表当前月 x
         */
        fun formatMonthShort(calendar: Calendar?): String {
            if (calendar == null) {
                return ""
            }
            return DateFormatHelper.getInstance()
                .format("MMM", calendar, getLocale())
        }

        /**
         * 获取 按语言本地化的月日
         */
        fun formatMonthDayLocalized(calendar: Calendar?): String {
            if (calendar == null) {
                return ""
            }
            val languageCode = languageCode
            val pattern: String
            // The language code picks the word order and the suffix characters, and the locale
            // supplies the month names; for example, with an English locale, March 5 formats as
            // "March 5" for ENGLISH_US and as "5 March" in the default branch.
            if (languageCode == IntlLanguageType.CHINESE.language || languageCode == IntlLanguageType.CHINESE_TW.language || languageCode == IntlLanguageType.JP.language) {
                pattern = "MMMd日"
            } else if (languageCode == IntlLanguageType.ENGLISH_US.language || languageCode == IntlLanguageType.PHILIPPINE.language) {
                pattern = "MMMM d"
            } else if (languageCode == IntlLanguageType.KOREAN.language) {
                pattern = "MMM d일"
            } else {
                pattern = "d MMMM"
            }
            return DateFormatHelper.getInstance()
                .format(pattern, calendar, getLocale())
        }

        /**
         * 获取 按语言本地化的年月
         */
        fun formatMonthYearLocalized(calendar: Calendar?): String {
            if (calendar == null) {
                return ""
            }
            val languageCode = languageCode
            val pattern: String
            // Same language grouping as formatMonthDayLocalized. The Chinese and Japanese groups
            // and the Korean group use the abbreviated month, while the US and Philippine group
            // and the default branch use the full month name.
            if (languageCode == IntlLanguageType.CHINESE.language || languageCode == IntlLanguageType.CHINESE_TW.language || languageCode == IntlLanguageType.JP.language) {
                pattern = "yyyy年MMM"
            } else if (languageCode == IntlLanguageType.ENGLISH_US.language || languageCode == IntlLanguageType.PHILIPPINE.language) {
                pattern = "yyyy MMMM"
            } else if (languageCode == IntlLanguageType.KOREAN.language) {
                pattern = "yyyy년 MMM"
            } else {
                pattern = "MMMM yyyy"
            }
            return DateFormatHelper.getInstance()
                .format(pattern, calendar, getLocale())
        }

        /**
         * 获取 按语言本地化的年月（月份简写）
         */
        fun formatMonthYearShortLocalized(calendar: Calendar?): String {
            if (calendar == null) {
                return ""
            }
            val languageCode = languageCode
            val pattern: String
            // Differs from formatMonthYearLocalized only in the US, Philippine and default
            // branches, which switch to the abbreviated month.
            if (languageCode == IntlLanguageType.CHINESE.language || languageCode == IntlLanguageType.CHINESE_TW.language || languageCode == IntlLanguageType.JP.language) {
                pattern = "yyyy年MMM"
            } else if (languageCode == IntlLanguageType.ENGLISH_US.language || languageCode == IntlLanguageType.PHILIPPINE.language) {
                pattern = "yyyy MMM"
            } else if (languageCode == IntlLanguageType.KOREAN.language) {
                pattern = "yyyy년 MMM"
            } else {
                pattern = "MMM yyyy"
            }
            return DateFormatHelper.getInstance()
                .format(pattern, calendar, getLocale())
        }

        /**
         * 获取 按语言本地化的月日（月份简写）
         */
        fun formatMonthDayShortLocalized(calendar: Calendar?): String {
            if (calendar == null) {
                return ""
            }
            val languageCode = languageCode
            val pattern: String
            // Abbreviated-month version of formatMonthDayLocalized; formatTimeSpan uses it for
            // dates four or more days back within the same year.
            if (languageCode == IntlLanguageType.CHINESE.language || languageCode == IntlLanguageType.CHINESE_TW.language || languageCode == IntlLanguageType.JP.language) {
                pattern = "MMMd日"
            } else if (languageCode == IntlLanguageType.ENGLISH_US.language || languageCode == IntlLanguageType.PHILIPPINE.language) {
                pattern = "MMM d"
            } else if (languageCode == IntlLanguageType.KOREAN.language) {
                pattern = "MMM d일"
            } else {
                pattern = "d MMM"
            }
            return DateFormatHelper.getInstance()
                .format(pattern, calendar, getLocale())
        }

        fun formatDateMedium(calendar: Calendar?): String {
            if (calendar == null) {
                return ""
            }
            // Medium date style with no time; formatTimeSpan uses it when the start falls in an
            // earlier year than the end.
            val df = DateFormat.getDateInstance(DateFormat.MEDIUM, getLocale())
            return df.format(calendar.time)
        }

        fun formatDateLong(calendar: Calendar?): String {
            if (calendar == null) {
                return ""
            }
            return DateFormat.getDateInstance(DateFormat.LONG, getLocale()).format(calendar.time)
        }

        fun parseCalendar(time: String?): Calendar? {
            try {
                // Joda parses an ISO-8601 string; any parse failure is logged and yields null. A
                // null argument gives the current time rather than an error.
                return DateTime(time).toCalendar(Locale.getDefault())
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * 显示距离现在多久
         */
        fun formatTimeFromNow(startTime: Long): String? {
            // An end time of 0 makes formatTimeSpan substitute the current time.
            return formatTimeSpan(startTime, 0)
        }

        /**
         * 显示两个时间点的跨度
         * 超过时间自动显示日期，并且如果跨年显示年份
         * 起始时间必须小于结束时间
         * 1天以内：显示 XX小时前 或 XX分钟前
         * 1天以上到4天以内：显示 XX天前
         * 4天以上：跨年显示完整日期, 不跨年显示月日
         */
        fun formatTimeSpan(
            startTime: Long,
            endTime: Long,
        ): String? {
            @Suppress("NAME_SHADOWING")
            var endTime = endTime
            try {
                val startDate: Calendar =
                    Calendar.getInstance().clone() as Calendar
                startDate.timeInMillis = startTime
                val startYear = startDate.get(Calendar.YEAR)

                // Any end time of zero or below counts as "now".
                if (endTime <= 0) {
                    endTime = System.currentTimeMillis()
                }
                val endDate: Calendar =
                    Calendar.getInstance().clone() as Calendar
                endDate.timeInMillis = endTime
                val endYear = endDate.get(Calendar.YEAR)

                // Integer division truncates. For example, a span of 3 days 5 hours gives days = 3
                // and a day phrase, while 5 days gives a date.
                val span = endTime - startTime
                val days = span / (1000 * 3600 * 24)
                // The range 1 until 4 covers 1, 2 and 3; a negative span (start after end) never
                // matches and ends at the "just now" string.
                if (days.toInt() in 1 until 4) {
                    return DynamicLangController.getFormatString(
                        R.string.calendar_DateFormatUtil_string_4,
                        UnitTextFormatter.formatDays(days.toInt()),
                    )
                } else if (days >= 4) {
                    // 显示日期
                    if (endYear - startYear <= 0) {
                        return formatMonthDayShortLocalized(startDate)
                    } else {
                        return formatDateMedium(startDate)
                    }
                }

                // This point is reached only when days is 0 or less, so hours is at most 23. For
                // example, 90 minutes gives hours = 1.
                val hours = span / (1000 * 3600)
                if (hours > 0) {
                    return DynamicLangController.getFormatString(
                        R.string.calendar_DateFormatUtil_string_4,
                        UnitTextFormatter.hourText(hours.toInt()),
                    )
                } else {
                    // Only spans under an hour reach here; for example, 59 min 59 s gives 59, and
                    // anything under a minute falls through to the "just now" string.
                    val minutes = span / (1000 * 60)
                    if (minutes > 0) {
                        return DynamicLangController.getFormatString(
                            R.string.calendar_DateFormatUtil_string_4,
                            UnitTextFormatter.minuteText(
                                minutes.toInt(),
                            ),
                        )
                    }
                    // 刚刚
                    return DynamicLangController.getString(R.string.calendar_DateFormatUtil_string_7)
                }
            } catch (e: Exception) {
                // A failure from Calendar or from the string lookups is logged, and the method
                // returns null.
                e.printStackTrace()
            }
            return null
        }

        /**
         * 显示给定时间到现在的跨度
         *
         * 超过时间自动显示日期，并且如果跨年显示年份
         * 起始时间必须小于结束时间
         *
         * 1天以内：显示 XX小时前 或 XX分钟前
         * 1天以上到4天以内：显示 XX天前
         * 4天以上：跨年显示完整日期, 不跨年显示月日
         */
        fun formatTimeSince(befTime: String?): String? {
            // A null end time makes formatTimeBetween measure against the current time.
            return formatTimeBetween(befTime, null)
        }

        /**
         * 显示两个时间点的跨度
         *
         * 起始时间必须小于结束时间
         *
         * 1天以内：显示 XX小时前 或 XX分钟前
         * 1天以上到4天以内：显示 XX天前
         * 4天以上：跨年显示完整日期, 不跨年显示月日
         */
        fun formatTimeBetween(
            befTime: String?,
            nowTime: String?,
        ): String? {
            try {
                // Both strings must match "yyyy-MM-dd HH:mm:ss" and are read in the default time
                // zone; a parse failure is caught and yields null.
                val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                // An empty or null start yields null before any parsing.
                if (TextUtils.isEmpty(befTime)) {
                    return null
                } else if (TextUtils.isEmpty(nowTime)) {
                    // now time
                    val nowDate: Calendar =
                        Calendar.getInstance().clone() as Calendar
                    // Formatting "now" and parsing it back drops the milliseconds, so both
                    // instants have whole-second precision like the parsed start.
                    return formatTimeSpan(
                        sdf.parse(befTime).time,
                        sdf.parse(sdf.format(nowDate.time)).time,
                    )
                } else {
                    // An end string that parses to the epoch or earlier gives a time of zero or
                    // below, which formatTimeSpan replaces with the current time.
                    return formatTimeSpan(
                        sdf.parse(befTime).time,
                        sdf.parse(nowTime).time,
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        fun formatDateTimeMedium(calendar: Calendar?): String {
            if (calendar == null) {
                return ""
            }
            // Medium date style followed by a short time style, both for the resolved locale.
            val df =
                DateFormat.getDateTimeInstance(
                    DateFormat.MEDIUM,
                    DateFormat.SHORT,
                    getLocale(),
                )
            return df.format(calendar.time)
        }

        /**
         * UI 调用,来设置语言
         */
        fun setLanguage(language: String?) {
            // Affects only languageCode, so a language override without a matching setLocale can
            // pair one language's pattern with another language's month names.
            DateFormatUtil.language = language
        }

        fun setLocale(locale: Locale?) {
            // Passing null restores the fallback to IntlManager's current language.
            DateFormatUtil.locale = locale
        }

        /**
         * 返回给定日期当天的开始时间
         */
        fun startOfDay(calendar: Calendar): Calendar {
            // Builds a new calendar in the default time zone so the argument is never changed; the
            // argument's own time zone is not carried over, and the fields are cleared in local
            // time.
            val localCalendar = Calendar.getInstance()
            localCalendar.timeInMillis = calendar.timeInMillis
            localCalendar[Calendar.HOUR_OF_DAY] = 0
            localCalendar[Calendar.MINUTE] = 0
            localCalendar[Calendar.SECOND] = 0
            localCalendar[Calendar.MILLISECOND] = 0
            return localCalendar
        }
    }
}
