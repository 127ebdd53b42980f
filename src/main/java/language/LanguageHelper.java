package language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import app.AppContextHolder;

/**
 * The app's language codes (IntlLanguageType: "en", "en-US", "zh-TW", ...) as Locales, and
 * contexts whose resources use them.
 */
public class LanguageHelper {

    /** The Locale of a language code; a code with a region ("zh-TW") keeps its region. */
    public static Locale getLocaleByLanguage(String language) {
        if (language == null || language.isEmpty()) {
            return Locale.getDefault();
        }
        return Locale.forLanguageTag(language);
    }

    /** A context over base whose resources use the language. */
    public static Context wrapContext(Context base, String language) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(getLocaleByLanguage(language));
        return base.createConfigurationContext(config);
    }

    /** Switches the app's resources to the language. */
    public static void applyLocale(Context context, String language) {
        updateLanguage(context, language);
    }

    /** The same for API levels below 24, where the configuration holds one locale. */
    public static void applyLocaleLegacy(Context context, String language) {
        updateLanguage(context, language);
    }

    /** Switches the resources of context to the language. */
    @SuppressWarnings("deprecation")
    public static void updateLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(getLocaleByLanguage(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** The same as getLocaleByLanguage, under the names other pages use. */
    public static Locale toLocale(String language) {
        return getLocaleByLanguage(language);
    }

    public static Locale parseLocale(String language) {
        return getLocaleByLanguage(language);
    }

    public static Locale getLocale(String language) {
        return getLocaleByLanguage(language);
    }

    /** The locale the app's resources use now (the device default before the app has started). */
    @SuppressWarnings("deprecation")
    private static Locale currentLocale() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return Locale.getDefault();
        }
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null ? locale : Locale.getDefault();
    }

    /** The app shows Chinese (simplified or traditional). */
    public static boolean isChinese() {
        return "zh".equals(currentLocale().getLanguage());
    }

    /** Features of the Chinese edition (e.g. a "0 weeks" part before the days) are on while the app shows Chinese. */
    public static boolean isFeatureEnabled() {
        return isChinese();
    }

    /** The app shows simplified Chinese: Chinese that is not Hant, Taiwan or Hong Kong. */
    public static boolean isSimplifiedChinese() {
        Locale locale = currentLocale();
        String tag = locale.toLanguageTag();
        return "zh".equals(locale.getLanguage()) && !tag.contains("Hant") && !tag.contains("TW") && !tag.contains("HK");
    }

    /** The app's language writes words without spaces between them (Chinese, Japanese). */
    public static boolean isNoSpaceLanguage() {
        String language = currentLocale().getLanguage();
        return "zh".equals(language) || "ja".equals(language);
    }

    /** Week days are written out in full (Sunday, not Sun) where the full names are short: Chinese. */
    public static boolean isFullWeekNameEnabled() {
        return isChinese();
    }

    /** Spaces between a number and its unit are left out in languages written without spaces. */
    public static boolean shouldStripSpaces() {
        return isNoSpaceLanguage();
    }
}
