package com.quavolix.intl.lang;

import java.util.Locale;

/**
 * The app's languages and their codes (Locale.getLanguage() values; Android reports Indonesian
 * as "in").
 */
public enum IntlLanguageType {
    ENGLISH("en"),
    ENGLISH_US("en-US"),
    CHINESE("zh"),
    CHINESE_TW("zh-TW"),
    ARAB("ar"),
    PHILIPPINE("fil"),
    VIETNAM("vi"),
    THAILAND("th"),
    PORTUGUES("pt"),
    KOREAN("ko"),
    JP("ja"),
    INDONESIA("in"),
    ESPANOL("es"),
    RUSSIAN("ru"),
    MALAYSIA("ms"),
    ITALY("it"),
    FANCAIS("fr"),
    DEUTSCH("de"),
    TURKEY("tr");

    private final String language;

    IntlLanguageType(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    /** Whether the language separates words with spaces (Chinese, Japanese and Thai do not). */
    public static boolean isSpaceLanguage(String language) {
        return !(CHINESE.language.equals(language) || CHINESE_TW.language.equals(language)
                || JP.language.equals(language) || THAILAND.language.equals(language));
    }

    /** Whether the language is one of the built-in languages above, ignoring case. */
    public static boolean isInnerLanguage(String language) {
        for (IntlLanguageType type : values()) {
            if (type.language.equalsIgnoreCase(language)) {
                return true;
            }
        }
        return false;
    }

    /** The code the server expects: the ISO "id" for Indonesian, the others unchanged. */
    public static String getLanguageForHttp(String language) {
        return INDONESIA.language.equals(language) ? "id" : language;
    }

    public static String getLanguageTagForHttp(String language) {
        return Locale.forLanguageTag(getLanguageForHttp(language)).toLanguageTag();
    }
}
