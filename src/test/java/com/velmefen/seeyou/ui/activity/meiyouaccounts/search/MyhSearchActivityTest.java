/*
 * Checks that a search on the account search page opens the result page for the typed keyword. The
 * test types a keyword padded with spaces and taps search, then reads the next started activity.
 * That intent must target the result page and carry the keyword without the spaces. The result
 * page is then built from that intent, and shows() searches its view tree for a text view reading
 * exactly the keyword.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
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
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Job 50: a keyword typed on the account search page opens the result page for that keyword. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class MyhSearchActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void searchOpensResultsForKeyword() throws Exception {
        ShadowChoreographer.setPaused(true);
        MyhSearchActivity page = Robolectric.buildActivity(MyhSearchActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.editSearch)).setText("  yoga  ");
        page.findViewById(R.id.btnSearch).performClick();
        // Moves the main looper 100 ms of simulated time, running click work due within that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MyhSearchResultActivity.class.getName(), next.getComponent().getClassName());
        // Expected trimmed: two spaces on each side are dropped.
        assertEquals("yoga", next.getStringExtra("keyword"));
        MyhSearchResultActivity result = Robolectric.buildActivity(MyhSearchResultActivity.class, next).setup().get();
        // Gives the result page 500 ms of looper time to fill its views before the tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("result page is titled with the keyword", shows(result.getWindow().getDecorView(), "yoga"));
    }

    /**
     * Depth-first search over the view tree; a view matches only if its text equals the given
     * string exactly, so a title that merely contains the keyword would not count; returns false
     * when nothing matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
