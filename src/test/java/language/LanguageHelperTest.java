/*
 * Checks how LanguageHelper turns saved language codes into locales. It then applies them both to
 * a wrapped context and to the application's own resources.
 */
package language;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageHelperTest {

    @Test
    public void savedLanguageCodesBecomeTheLocaleOfTheAppResources() {
        Context app = RuntimeEnvironment.getApplication();
        // zh-TW maps to a locale with a region, while in stays a bare language locale, and null
        // falls back to the default.
        assertEquals(Locale.TAIWAN, LanguageHelper.getLocaleByLanguage("zh-TW"));
        assertEquals(new Locale("in"), LanguageHelper.getLocaleByLanguage("in"));
        assertEquals(Locale.getDefault(), LanguageHelper.getLocaleByLanguage(null));

        // wrapContext returns a context whose resources carry ja; updateLanguage then changes the
        // application's own configuration.
        Context wrapped = LanguageHelper.wrapContext(app, "ja");
        assertEquals(Locale.JAPANESE, wrapped.getResources().getConfiguration().getLocales().get(0));

        LanguageHelper.updateLanguage(app, "es");
        assertEquals(new Locale("es"), app.getResources().getConfiguration().getLocales().get(0));
    }
}
