/*
 * Starts the main screen in trying-to-conceive mode against the local backend and checks that a
 * card served by /v3/home/prepare is drawn. The seed is placed before the activity starts. The
 * first-start and privacy flags mark the run as a later start, and the mode is set through the
 * calendar router protocol. The test then polls for the preparing-home fragment under tag
 * /beiyunhome and polls that fragment's view for the card's title text. Teardown puts the mode
 * back to the normal value.
 */
package com.velmefen.seeyou.ui.activity.sybero.card;

import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/**
 * The home tab in trying-to-conceive mode: the main screen shows the preparing home, whose card list comes
 * from the home endpoint (seeded here on the backend stand-in with a knowledge card).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class HomeSyberoCardTest {

    /**
     * Shared by the seeded response and the final check, so both use the same text.
     */
    private static final String TITLE = "Before you conceive";

    @BeforeClass
    public static void backend() throws Exception {
        // Starts the local backend once for the class, before any seed or request.
        AppRun.backend();
    }

    @After
    public void restoreMode() {
        CalendarRouterProtocol modes = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class);
        modes.setIdentifyModelValue(modes.getIdentifyModelValue_NORMAL(), 0);
    }

    @Test
    public void preparingHomeShowsServedCard() throws Exception {
        ShadowChoreographer.setPaused(true);
        // One knowledge module marked to show; its name field carries TITLE, which is the text the
        // check later finds on screen.
        AppRun.seed("/v3/home/prepare", "{\"knowledge\":{\"module\":\"knowledge\",\"name\":\"" + TITLE + "\",\"is_show\":true,"
                + "\"data\":{\"has_right\":1,\"list\":[{\"id\":1,\"type\":1,\"title\":\"Folic acid\"}]}}}");
        // A later start: the first run, with its privacy consent, is behind; the life stage is trying to conceive.
        ApplicationController.setFirstStart(RuntimeEnvironment.getApplication(), false);
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
        CalendarRouterProtocol modes = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class);
        // Set before the activity is built, so the main screen picks the preparing home from the
        // start.
        modes.setIdentifyModelValue(modes.getIdentifyModelValue_PREGNANCY_PREPARE(), 0);

        FragmentActivity home = (FragmentActivity) Robolectric.buildActivity(SeeyouActivity.class).setup().get();
        // The main screen is given window focus so that work waiting on it can run.
        home.onWindowFocusChanged(true);
        assertTrue("no preparing home", AppRun.until(50, () ->
                home.getSupportFragmentManager().findFragmentByTag("/beiyunhome") instanceof SyberoHomeFragment));
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("/beiyunhome");
        // A longer poll than for the fragment, as the card can appear only after the home request
        // is answered and bound.
        assertTrue("the served card is not shown", AppRun.until(80, () -> {
            // The view is null until the fragment has created it, so a null view counts as not yet
            // shown.
            View view = tab.getView();
            return view != null && AppRun.shows(view, TITLE);
        }));
    }

}
