/*
 * Turns a count into a localized phrase, such as a duration, a period or an ordinal day or week,
 * by picking a pattern from one of four in-memory tables. Each public format method chooses a
 * table and, for the period table, a key prefix, then hands off to pluralize. pluralize reads the
 * current language from IntlManager, derives a plural form number from the count and looks up
 * "<prefix><language><form>". A missing or empty pattern falls back to the English key with the
 * same prefix and form, and the count is inserted with String.format. The language is read on
 * every call, so a switch takes effect on the next call.
 */
package com.quavolix.intl

import com.quavolix.intl.lang.IntlLanguageType

/**
 * Only the companion object holds code, so callers use members such as
 * CalendarDataManager.formatDays directly and no instance carries any state.
 */
class CalendarDataManager {
    companion object {
        // Value types accepted by format2
        const val TYPE_WEEKS = 1
        const val TYPE_MONTHS = 2
        const val TYPE_YEARS = 3
        const val TYPE_DAY_INDEX = 4
        const val TYPE_WEEK_INDEX = 5

        // Key prefixes in periodUnitsMap for each value type (weeks have none)
        const val PREFIX_MONTHS = "m_"
        /**
         * format2 spells these prefixes out as literals, so they and the periodUnitsMap keys must
         * change together. pluralize only looks up whole keys, so "d_d_" and "d_w_" never collide
         * even though they start alike.
         */
        const val PREFIX_YEARS = "y_"
        const val PREFIX_DAY_INDEX = "d_d_"
        const val PREFIX_WEEK_INDEX = "d_w_"

        /**
         * Keys are a language code followed by a plural form number, and patterns use %d because
         * the count is an Int. Only formatDays reads this table. The Arabic forms 1 and 2 have no
         * placeholder, so they print no number; String.format ignores the unused argument.
         */
        private val dayUnitsMap: Map<String, String> = mapOf(
            "zh1" to "%d天",

            "zh2" to "%d天",

            "zh51" to "%d天",
            "zh52" to "%d天",

            "en1" to "%d day",

            "en2" to "%d days",

            "en-US1" to "%d day",

            "en-US2" to "%d days",

            "th1" to "%d วัน",
            "th2" to "%d วัน",

            "in1" to "%d hari",

            "in2" to "%d hari",

            "fil1" to "%d araw",

            "fil2" to "%d araw",

            "ms1" to "%d hari",
            "ms2" to "%d hari",

            "pt1" to "%d dia",

            "pt2" to "%d dias",

            "es1" to "%d día",

            "es2" to "%d días",

            "de1" to "%d Tag",

            "de2" to "%d Tage",

            "fr1" to "%d jour",

            "fr2" to "%d jours",

            "it1" to "%d giorno",
            "it2" to "%d giorni",

            "ar1" to "يوما",
            "ar2" to "يومين",
            "ar3" to "%d أيام",
            "ar4" to "%d يوما",

            "ja1" to "%d 日",
            "ja2" to "%d 日",

            "vi1" to "%d ngày",
            "vi2" to "%d ngày",


            "ru1" to "%d день",
            "ru2" to "%d дня",
            "ru3" to "%d дней",

            "ko1" to "%d 일",
            "ko2" to "%d 일",

            "tr1" to "%d gün",
            "tr2" to "%d gün"
        )

        /**
         * Uses the same key layout as dayUnitsMap and is read only through formatHours. Languages
         * with a single word repeat it under forms 1 and 2, so a form 2 lookup still finds a
         * pattern instead of falling back to English.
         */
        private val hourUnitsMap: Map<String, String> = mapOf(
            "zh1" to "%d小时",

            "zh2" to "%d小时",

            "zh51" to "%d小時",
            "zh52" to "%d小時",

            "en1" to "%d hour",

            "en2" to "%d hours",

            "en-US1" to "%d hour",

            "en-US2" to "%d hours",

            "th1" to "%d ชั่วโมง",
            "th2" to "%d ชั่วโมง",

            "in1" to "%d jam",

            "in2" to "%d jam",

            "fil1" to "%d oras",

            "fil2" to "%d mga oras",

            "ms1" to "%d jam",
            "ms2" to "%d jam",

            "pt1" to "%d hora",

            "pt2" to "%d horas",

            "es1" to "%d hora",

            "es2" to "%d horas",

            "de1" to "%d stunde",

            "de2" to "%d stunden",

            "fr1" to "%d heure",

            "fr2" to "%d heures",

            "it1" to "%d ora",
            "it2" to "%d ore",

            "ar1" to "%d ساعة",
            "ar2" to "%d ساعات",
            "ar3" to "%d ساعات",
            "ar4" to "%d ساعات",

            "ja1" to "%d 時間",
            "ja2" to "%d 時間",

            "vi1" to "%d giờ",
            "vi2" to "%d giờ",

            "ru1" to "%d час",
            "ru2" to "%d часа",
            "ru3" to "%d часов",

            "ko1" to "%d 시간",
            "ko2" to "%d 시간",

            "tr1" to "%d saat",
            "tr2" to "%d saat"
        )


        /**
         * Weeks are stored with no prefix, and months, years, ordinal days and ordinal weeks are
         * stored under the PREFIX_ strings; all of them are read through format2. Patterns use %s,
         * which String.format fills with the Int's decimal text. The Russian sets have forms 1 to
         * 3 and the Arabic sets forms 1 to 4, matching pluralize. For example, formatYears(5) with
         * language code "de" builds "y_de2" and yields "5 Jahre".
         */
        private val periodUnitsMap: Map<String, String> = mapOf(
            "zh1" to "%s周",

            "zh2" to "%s周",

            "m_zh1" to "%s个月",

            "m_zh2" to "%s个月",

            "y_zh1" to "%s岁",

            "y_zh2" to "%s岁",

            "d_d_zh1" to "第%s天",

            "d_d_zh2" to "第%s天",

            "d_w_zh1" to "第%s周",

            "d_w_zh2" to "第%s周",

            "zh51" to "%s週",
            "zh52" to "%s週",

            "m_zh51" to "%s個月",
            "m_zh52" to "%s個月",

            "y_zh51" to "%s歲",
            "y_zh52" to "%s歲",

            "d_d_zh51" to "第%s天",
            "d_d_zh52" to "第%s天",

            "d_w_zh51" to "第%s週",
            "d_w_zh52" to "第%s週",

            "en1" to "%s week",
            "en2" to "%s weeks",

            "m_en1" to "%s month",
            "m_en2" to "%s months",

            "y_en1" to "%s year",
            "y_en2" to "%s years",

            "d_d_en1" to "Day %s",
            "d_d_en2" to "Day %s",

            "d_w_en1" to "Week %s",
            "d_w_en2" to "Week %s",

            "en-US1" to "%s week",
            "en-US2" to "%s weeks",

            "m_en-US1" to "%s month",
            "m_en-US2" to "%s months",

            "y_en-US1" to "%s year",
            "y_en-US2" to "%s years",

            "d_d_en-US1" to "Day %s",
            "d_d_en-US2" to "Day %s",

            "d_w_en-US1" to "Week %s",
            "d_w_en-US2" to "Week %s",

            "th1" to "%s สัปดาห์",
            "th2" to "%s สัปดาห์",

            "m_th1" to "%s เดือน",
            "m_th2" to "%s เดือน",

            "y_th1" to "%s \u0e1b\u0e35\u0e4c",
            "y_th2" to "%s ปี",

            "d_d_th1" to "วันที่ %s",
            "d_d_th2" to "วันที่ %s",

            "d_w_th1" to "สัปดาห์ที่ %s",
            "d_w_th2" to "สัปดาห์ที่ %s",

            "in1" to "%s minggu",

            "in2" to "%s minggu",

            "m_in1" to "%s bulan",

            "m_in2" to "%s bulan",

            "y_in1" to "%s tahun",

            "y_in2" to "%s tahun",

            "d_d_in1" to "Hari ke-%s",

            "d_d_in2" to "Hari ke-%s",

            "d_w_in1" to "Minggu ke-%s",

            "d_w_in2" to "Minggu ke-%s",

            "fil1" to "%s linggo",

            "fil2" to "%s linggo",

            "m_fil1" to "%s buwan",

            "m_fil2" to "%s buwan",

            "y_fil1" to "%s taon",

            "y_fil2" to "%s taon",

            "d_d_fil1" to "%s Araw",

            "d_d_fil2" to "%s Araw",

            "d_w_fil1" to "%s Linggo",

            "d_w_fil2" to "%s Linggo",

            "ms1" to "%s minggu",
            "ms2" to "%s minggu",

            "m_ms1" to "%s bulan",
            "m_ms2" to "%s bulan",

            "y_ms1" to "%s tahun",
            "y_ms2" to "%s tahun",

            "d_d_ms1" to "Hari ke-%s",
            "d_d_ms2" to "Hari ke-%s",

            "d_w_ms1" to "Minggu ke-%s",
            "d_w_ms2" to "Minggu ke-%s",

            "pt1" to "%s semana",

            "pt2" to "%s semanas",

            "m_pt1" to "%s mês",

            "m_pt2" to "%s meses",

            "y_pt1" to "%s ano",

            "y_pt2" to "%s anos",

            "d_d_pt1" to "Dia %s",

            "d_d_pt2" to "Dia %s",

            "d_w_pt1" to "Semana %s",

            "d_w_pt2" to "Semana %s",

            "es1" to "%s semana",

            "es2" to "%s semanas",

            "m_es1" to "%s mes",

            "m_es2" to "%s meses",

            "y_es1" to "%s año",

            "y_es2" to "%s años",

            "d_d_es1" to "Día %s",

            "d_d_es2" to "Día %s",

            "d_w_es1" to "Semana %s",

            "d_w_es2" to "Semana %s",

            "de1" to "%s Woche",

            "de2" to "%s Wochen",

            "m_de1" to "%s Monat",

            "m_de2" to "%s Monate",

            "y_de1" to "%s Jahr",

            "y_de2" to "%s Jahre",

            "d_d_de1" to "Tag %s",

            "d_d_de2" to "Tag %s",

            "d_w_de1" to "Woche %s",

            "d_w_de2" to "Woche %s",

            "fr1" to "%s semaine",

            "fr2" to "%s semaines",

            "m_fr1" to "%s mois",

            "m_fr2" to "%s mois",

            "y_fr1" to "%s an",

            "y_fr2" to "%s années",

            "d_d_fr1" to "Jour %s",

            "d_d_fr2" to "Jour %s",

            "d_w_fr1" to "Semaine %s",

            "d_w_fr2" to "Semaine %s",

            "it1" to "%s settimana",
            "it2" to "%s settimane",

            "m_it1" to "%s mese",
            "m_it2" to "%s mesi",

            "y_it1" to "%s anno",
            "y_it2" to "%s anni",

            "d_d_it1" to "Giorno %s",
            "d_d_it2" to "Giorno %s",

            "d_w_it1" to "Giorno %s",
            "d_w_it2" to "Giorno %s",

            "ar1" to "أسبوعا",
            "ar2" to "أسبوعين",
            "ar3" to "%s أسابيع",
            "ar4" to "%s أسبوعا",

            "m_ar1" to "شهرا",
            "m_ar2" to "شهرين",
            "m_ar3" to "%s أشهر",
            "m_ar4" to "%s شهرا",

            "y_ar1" to "سنة",
            "y_ar2" to "سنتين",
            "y_ar3" to "%s سنوات",
            "y_ar4" to "%s سنة",

            "d_d_ar1" to "يوم %s",
            "d_d_ar2" to "يوم %s",
            "d_d_ar3" to "يوم %s",
            "d_d_ar4" to "يوم %s",

            "d_w_ar1" to "أسبوع %s",
            "d_w_ar2" to "أسبوع %s",
            "d_w_ar3" to "أسبوع %s",
            "d_w_ar4" to "أسبوع %s",

            "ja1" to "%s週",
            "ja2" to "%s週",

            "m_ja1" to "%sヶ月",
            "m_ja2" to "%sヶ月",

            "y_ja1" to "%s歳",
            "y_ja2" to "%s歳",

            "d_d_ja1" to "%s日目",
            "d_d_ja2" to "%s日目",

            "d_w_ja1" to "%s週目",
            "d_w_ja2" to "%s週目",

            "vi1" to "%s tuần",
            "vi2" to "%s tuần",

            "m_vi1" to "%s tháng",
            "m_vi2" to "%s tháng",

            "y_vi1" to "%s tuổi",
            "y_vi2" to "%s tuổi",

            "d_d_vi1" to "Ngày %s",
            "d_d_vi2" to "Ngày %s",

            "d_w_vi1" to "Tuần %s",
            "d_w_vi2" to "Tuần %s",

            "ru1" to "%s неделя",
            "ru2" to "%s недели",
            "ru3" to "%s недель",

            "m_ru1" to "%s месяц",
            "m_ru2" to "%s месяца",
            "m_ru3" to "%s мясяцев",

            "y_ru1" to "%s год",
            "y_ru2" to "%s года",
            "y_ru3" to "%s лет",

            "d_d_ru1" to "%s-й день",
            "d_d_ru2" to "%s-й день",
            "d_d_ru3" to "%s-й день",

            "d_w_ru1" to "%s-ая неделя",
            "d_w_ru2" to "%s-ая неделя",
            "d_w_ru3" to "%s-ая неделя",

            "ko1" to "%s주",
            "ko2" to "%s주",

            "m_ko1" to "%s개월",
            "m_ko2" to "%s개월",

            "y_ko1" to "%s세",
            "y_ko2" to "%s세",

            "d_d_ko1" to "제%s일",
            "d_d_ko2" to "제%s일",

            "d_w_ko1" to "제%s주",
            "d_w_ko2" to "제%s주",

            "tr1" to "%s hafta",

            "tr2" to "%s hafta",

            "m_tr1" to "%s ay",

            "m_tr2" to "%s ay",

            "y_tr1" to "%s yıl",

            "y_tr2" to "%s yıl",

            "d_d_tr1" to "Gün %s",

            "d_d_tr2" to "Gün %s",

            "d_w_tr1" to "Hafta %s",

            "d_w_tr2" to "Hafta %s"
        )


        /**
         * Turns valueType into a key prefix and pluralizes against periodUnitsMap. A valueType
         * outside 1 to 5 matches no branch and leaves the prefix empty, so it is formatted as
         * weeks: format2(9, 2) looks up the same key as format2(1, 2).
         */
        fun format2(valueType: Int, count: Int): String {
            var result = ""
            when (valueType) {
                1 -> result += ""
                2 -> result += "m_"
                3 -> result += "y_"
                4 -> result += "d_d_"
                5 -> result += "d_w_"
            }
            return pluralize(result, count, periodUnitsMap)
        }

        /**
         * Uses no prefix, so the key is just language plus form. Outside Russian and Arabic,
         * formatHours(1) takes form 1 and formatHours(0) takes form 2.
         */
        fun formatHours(count: Int): String {
            return pluralize("", count, hourUnitsMap)
        }

        /**
         * Uses the same layout as hourUnitsMap and is read only by formatMinutes. As a companion
         * property it is initialized together with the other tables when the companion is first
         * loaded.
         */
        private val minuteUnitsMap: Map<String, String> = mapOf(
            "zh1" to "%d分钟",

            "zh2" to "%d分钟",

            "zh51" to "%d分鐘",
            "zh52" to "%d分鐘",

            "en1" to "%d minute",

            "en2" to "%d minutes",

            "en-US1" to "%d minute",

            "en-US2" to "%d minutes",

            "th1" to "%d นาที",
            "th2" to "%d นาที",

            "in1" to "%d menit",

            "in2" to "%d menit",

            "fil1" to "%d minuto",

            "fil2" to "%d mga minuto",

            "ms1" to "%d minit",
            "ms2" to "%d minit",

            "pt1" to "%d minuto",

            "pt2" to "%d minutos",

            "es1" to "%d minuto",

            "es2" to "%d minutos",

            "de1" to "%d minute",

            "de2" to "%d minuten",

            "fr1" to "%d minute",

            "fr2" to "%d minutes",

            "it1" to "%d minuto",
            "it2" to "%d minuti",

            "ar1" to "%d دقيق",
            "ar2" to "%d دقائق",
            "ar3" to "%d دقائق",
            "ar4" to "%d دقائق",

            "ja1" to "%d 分",
            "ja2" to "%d 分",

            "vi1" to "%d phút",
            "vi2" to "%d phút",

            "ru1" to "%d минута",
            "ru2" to "%d минуты",
            "ru3" to "%d минут",

            "ko1" to "%d 분",
            "ko2" to "%d 분",

            "tr1" to "%d dakika",
            "tr2" to "%d dakika"
        )

        /**
         * Gives the ordinal form through the d_d_ prefix, for example "Day 3" for English.
         * formatDays instead gives a duration from dayUnitsMap.
         */
        fun formatDay(days: Int): String {
            return format2(4, days)
        }

        /**
         * Gives the ordinal form through the d_w_ prefix. formatWeeks instead gives a duration
         * from the unprefixed week keys.
         */
        fun formatWeekNumber(weekNumber: Int): String {
            return format2(5, weekNumber)
        }

        /**
         * Gives a duration rather than an ordinal. For a language other than Russian or Arabic,
         * formatDays(2) takes form 2 of the matching dayUnitsMap entry.
         */
        fun formatDays(days: Int): String {
            return pluralize("", days, dayUnitsMap)
        }

        /**
         * Reads minuteUnitsMap with no prefix; the form rules are the same as for hours and days.
         */
        fun formatMinutes(minutes: Int): String {
            return pluralize("", minutes, minuteUnitsMap)
        }

        /**
         * Routes through format2 with type 2, which selects the "m_" keys.
         */
        fun formatMonths(months: Int): String {
            return format2(2, months)
        }

        /**
         * Routes through format2 with type 1, which has an empty prefix and so selects the bare
         * language keys.
         */
        fun formatWeeks(weeks: Int): String {
            return format2(1, weeks)
        }

        /**
         * Routes through format2 with type 3, which selects the "y_" keys.
         */
        fun formatYears(years: Int): String {
            return format2(3, years)
        }

        // Looks up "<prefix><language><plural form>" and falls back to English.
        // Russian uses forms 1..3, Arabic 1..4, other languages 1 (singular) or 2.
        private fun pluralize(typePrefix: String, count: Int, units: Map<String, String>): String {
            // The language code is compared with the IntlLanguageType values and also joined into
            // the lookup key, so it must be spelled exactly as in the map keys.
            val language = IntlManager.instance.getCurrentLanguage()
            var type = 3
            // For Russian, 1 gives form 1, 2 to 4 give form 2, and everything else gives form 3,
            // including 0, negatives and 11 to 14. Only exact values are tested, so 21 and 22 also
            // give form 3.
            if (language == IntlLanguageType.RUSSIAN.language) {
                type = if (count == 1) {
                    1
                } else if (count in 2..4) {
                    2
                } else {
                    3
                }
            } else if (language == IntlLanguageType.ARAB.language) {
                type = if (count == 1) {
                    1
                } else if (count == 2) {
                    2
                } else if (count in 3..10) {
                    3
                } else {
                    4
                }
            } else {
                type = if (count == 1) {
                    1
                } else {
                    2
                }
            }
            // With prefix "m_", language "pt" and count 3, the key is "m_pt2".
            var pattern = units[typePrefix + language + type]
            // A key that is absent and a key mapped to an empty string both trigger the English
            // fallback.
            if (pattern.isNullOrEmpty()) {
                // The fallback keeps both the prefix and the form number, so it only hits forms
                // that English defines, which are 1 and 2.
                pattern = units[typePrefix + IntlLanguageType.ENGLISH.language + type]
            }
            // The count is passed as an Int, so both %d and %s patterns accept it. Kotlin's
            // String.format uses the JVM default locale, which affects how %d digits are rendered.
            return String.format(pattern.toString(), count)
        }
    }
}
