/*
 * Seeds the test backend's /v2/today_suggest answer and starts the tips page through
 * TodayTipsActivity.start. The started intent is built into the activity, and the test waits until
 * the view tree shows the seeded tip title, then checks the can-do entry too. Finally it reads
 * back the request the page sent to that path and checks that its data.today field is the current
 * date as yyyy-MM-dd.
 */
package com.oblatia.home.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Today's tips: the page the home card opens asks the tips server for today and lists what it answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class TodayTipsActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void pageListsTodaysTipsFromServer() throws Exception {
        ShadowChoreographer.setPaused(true);
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
        AppRun.seed("/v2/today_suggest", "{\"ext_info\":\"e1\",\"cando\":[\"Walk\"],\"cannotdo\":[\"Sprint\"],"
                + "\"today_tips\":[{\"id\":7,\"title\":\"Drink warm water\",\"summary\":\"s\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        TodayTipsActivity.start(app, null, null, false, false);
        Intent open = shadowOf(app).getNextStartedActivity();
        TodayTipsActivity page = Robolectric.buildActivity(TodayTipsActivity.class, open).setup().get();
        // The page's content arrives asynchronously, so AppRun.until polls the view check with 60
        // as its limit.
        boolean shown = AppRun.until(60, () -> AppRun.shows(page.getWindow().getDecorView(), "Drink warm water"));
        assertTrue("the tip from the server is listed", shown);
        assertTrue(AppRun.shows(page.getWindow().getDecorView(), "Walk"));
        // The page asked for today's tips.
        JSONObject asked = new JSONObject(AppRun.read("/requests/v2/today_suggest")).getJSONObject("data");
        // The expected date is taken when the assertion runs, in the default time zone and with
        // Locale.US digits.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), asked.getString("today"));
    }
}
