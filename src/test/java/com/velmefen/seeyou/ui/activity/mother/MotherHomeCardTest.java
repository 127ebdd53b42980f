package com.velmefen.seeyou.ui.activity.mother;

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
 * The home tab in mother mode: the main screen shows the mother home, whose card list comes from the
 * parenting home endpoint (seeded here on the backend stand-in with a knowledge card).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class MotherHomeCardTest {

    private static final String TITLE = "Your recovery after birth";

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void restoreMode() {
        CalendarRouterProtocol modes = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class);
        modes.setIdentifyModelValue(modes.getIdentifyModelValue_NORMAL(), 0);
    }

    @Test
    public void motherHomeShowsServedCard() throws Exception {
        ShadowChoreographer.setPaused(true);
        AppRun.seed("/v3/home/parenting", "{\"knowledge\":{\"module\":\"knowledge\",\"name\":\"" + TITLE + "\",\"is_show\":true,"
                + "\"data\":{\"has_right\":1,\"list\":[{\"id\":1,\"type\":1,\"title\":\"Pelvic floor\"}]}}}");
        // A later start: the first run, with its privacy consent, is behind; the life stage is mother, set as the
        // mode pages set it once the baby is saved.
        ApplicationController.setFirstStart(RuntimeEnvironment.getApplication(), false);
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
        CalendarRouterProtocol modes = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class);
        modes.setIdentifyModelValue(modes.getIdentifyModelValue_MOTHIER(), 3);

        FragmentActivity home = (FragmentActivity) Robolectric.buildActivity(SeeyouActivity.class).setup().get();
        home.onWindowFocusChanged(true);
        assertTrue("no mother home", AppRun.until(50, () ->
                home.getSupportFragmentManager().findFragmentByTag("/motherhome") instanceof MotherHomeFragment));
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("/motherhome");
        assertTrue("the served card is not shown", AppRun.until(80, () -> {
            View view = tab.getView();
            return view != null && AppRun.shows(view, TITLE);
        }));
    }

}
