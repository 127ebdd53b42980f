package com.velmefen.seeyou.ui.activity.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Calendar;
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
import com.quavolix.calendar.controller.CalendarController2;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/**
 * The home tab in period mode: on a later start the main screen shows the period card, whose tools controller
 * posts the cycle phase read from the local periods (day 3 of a period here) to the home endpoint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class HomePeriodCardTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void reset() {
        CalendarController2.getInstance().getCurrentPeriodManager().reset();
    }

    @Test
    public void periodCardPostsCyclePhase() throws Exception {
        ShadowChoreographer.setPaused(true);
        // A later start: the first run, with its privacy consent and life stage, is behind.
        ApplicationController.setFirstStart(RuntimeEnvironment.getApplication(), false);
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
        CalendarRouterProtocol modes = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class);
        modes.setIdentifyModelValue(modes.getIdentifyModelValue_NORMAL(), 0);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -2);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_YEAR, 2);
        CalendarController2.getInstance().getCurrentPeriodManager().addPeriod(start, end);

        FragmentActivity home = (FragmentActivity) Robolectric.buildActivity(SeeyouActivity.class).setup().get();
        home.onWindowFocusChanged(true);
        assertTrue(AppRun.until(50, () -> home.getSupportFragmentManager().findFragmentByTag("/tab_home_period_card") instanceof HomePeriodCardFragment));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("/tab_home_period_card").getView());
        // The calm phase (1, sent as 1 + 8) on day 3 of the period.
        assertTrue(AppRun.until(50, () -> "9,3".equals(sentPhase())));
        assertEquals("9,3", sentPhase());
    }

    /** What the app last posted to the home endpoint, as the backend stand-in answers it back. */
    private static String sentPhase() throws Exception {
        String body = AppRun.read("/v4/jingqi");
        JsonObject data = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
        return data.has("phase_info") ? data.get("phase_info").getAsString() : null;
    }
}
