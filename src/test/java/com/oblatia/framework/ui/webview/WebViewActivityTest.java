/*
 * Checks that WebViewActivity.enterActivity starts an intent which, once built into the activity,
 * loads the given url in the page's WebView. The test backend is started once per class and the
 * choreographer is paused. The started intent is taken from the application shadow and passed to
 * buildActivity. Half a second of looper time follows, then the view tree is searched for the
 * WebView and its last loaded url is read.
 */
package com.oblatia.framework.ui.webview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Job 43: an H5 page entered through WebViewActivity.enterActivity loads its url in the page's WebView. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class WebViewActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void enteredPageLoadsItsUrl() throws Exception {
        String url = System.getProperty("oblatia.backend") + "/h5/article.html";
        // Paused frames keep choreographer callbacks from running on their own, so only the looper
        // idling below advances the page.
        ShadowChoreographer.setPaused(true);
        WebViewActivity.enterActivity(RuntimeEnvironment.getApplication(),
                WebViewParams.newBuilder().withUrl(url).build());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        WebView web = findWebView(page.getWindow().getDecorView());
        assertNotNull(web);
        // the page moves plain http to https (fixHttpsUrl) and adds its own query parameters
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The assertion message is the loaded url itself, so a failure shows what was actually
        // loaded.
        assertTrue(loaded, loaded.startsWith(url.replace("http://", "https://") + "?"));
    }

    /**
     * Depth-first search of the view tree that returns the first WebView it meets, or null when
     * there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
