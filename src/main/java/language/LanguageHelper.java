package language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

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
}
