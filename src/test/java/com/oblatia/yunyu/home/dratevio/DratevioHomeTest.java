package com.oblatia.yunyu.home.dratevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.fragment.app.Fragment;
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
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.activity.main.identifynew.dratevio.BaseIdentifyDratevioSettingActivity;
import com.velmefen.seeyou.ui.activity.main.identifynew.dratevio.IdentifyDratevioSettingActivity;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/**
 * The home tab in pregnant mode: after the pregnancy setup (a due date 140 days ahead, as the due-date calculator
 * hands it over), the main screen shows the pregnancy home with its content page, which asks the pregnancy home
 * endpoint for today's day of the pregnancy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class DratevioHomeTest {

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
    public void pregnancyHomeAsksForToday() throws Exception {
        ShadowChoreographer.setPaused(true);
        // A later start: the first run, with its privacy consent, is behind; the pregnancy setup opens the pregnancy.
        ApplicationController.setFirstStart(RuntimeEnvironment.getApplication(), false);
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
        CalendarRouterProtocol modes = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_YEAR, 140);
        Intent setup = new Intent(RuntimeEnvironment.getApplication(), IdentifyDratevioSettingActivity.class)
                .putExtra(BaseIdentifyDratevioSettingActivity.EXTRA_YCQ, due.getTimeInMillis());
        IdentifyDratevioSettingActivity page = Robolectric.buildActivity(IdentifyDratevioSettingActivity.class, setup).setup().get();
        // The page takes a second tap within 300 ms of real time for a repeat.
        Thread.sleep(350);
        page.findViewById(R.id.btn_bottom).performClick();
        assertTrue("pregnant mode not set", AppRun.until(50, () -> modes.getIdentifyModelValue() == modes.getIdentifyModelValue_PREGNANCY_BABY()));
        Intent[] main = new Intent[1];
        AppRun.until(20, () -> {
            for (Intent next : AppRun.started()) {
                if (SeeyouActivity.class.getName().equals(next.getComponent().getClassName())) {
                    main[0] = next;
                }
            }
            return main[0] != null;
        });
        assertTrue("the main screen did not open", main[0] != null);

        FragmentActivity home = (FragmentActivity) Robolectric.buildActivity(SeeyouActivity.class, main[0]).setup().get();
        home.onWindowFocusChanged(true);
        assertTrue("no pregnancy home", AppRun.until(50, () ->
                home.getSupportFragmentManager().findFragmentByTag("/pregnancyhome") instanceof DratevioHomeFragment));
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("/pregnancyhome");
        assertTrue("no pregnancy content", AppRun.until(50, () -> tab.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DratevioHomeContentFragment && f.getView() != null)));
        // The endpoint counts days from 1: today's index in the pregnancy, plus one.
        String today = String.valueOf(DratevioDateHelper.getTodayIndex() + 1);
        assertTrue(AppRun.until(50, () -> today.equals(askedDay())));
        assertEquals(today, askedDay());
    }

    /** The actual_day of the app's last request of the pregnancy home, as the backend stand-in recorded it. */
    private static String askedDay() throws Exception {
        String body = AppRun.read("/requests/v3/home/pregnancy");
        JsonObject data = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
        return data.has("actual_day") ? data.get("actual_day").getAsString() : null;
    }
}
