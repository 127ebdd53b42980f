package com.velmefen.seeyou.ui.activity.my.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import api.endpoints.HttpWhiteListController;
import app.AppRun;
import app.net.host.ServerUrls;
import com.oblatia.common.apm.TcpController;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.quavolix.calendar.controller.CalendarController2;
import com.velmefen.seeyou.account.protocol.AccountToCalendarStub;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/**
 * Feedback with the local databases: while the app runs (here with its feedback page open), the
 * server asks for the calendar databases (a push of type 40); the app uploads its period database to
 * the backend and then sends its feedback (type 594).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class FeedBackControllerTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void reset() {
        CalendarController2.getInstance().getCurrentPeriodManager().reset();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    public void databaseRequestUploadsPeriodDbThenSendsFeedback() throws Exception {
        ShadowChoreographer.setPaused(true);
        UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
        Application app = RuntimeEnvironment.getApplication();
        // A recorded period: the period database is on disk.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -10);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_YEAR, 4);
        CalendarController2.getInstance().getCurrentPeriodManager().addPeriod(start, end);
        File db = app.getDatabasePath(ProtocolInterpreter.getDefault().create(AccountToCalendarStub.class).getCurrentPeriodDbName(app));
        assertTrue(db.exists());

        // The feedback page, opened as the settings page opens it.
        FeedBackActivity.start(app, false);
        Intent open = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(FeedBackActivity.class, open).setup();
        // The app's start goes on until the white list it takes from the config center lets the
        // account server's requests out.
        assertTrue(AppRun.until(60, () -> HttpWhiteListController.INSTANCE.isWhiteListedUrl(ServerUrls.users + "/v2/feedback")));

        TcpController.getInstance().handlePush("{\"type\":40}");
        assertTrue("the period database was uploaded",
                AppRun.until(60, () -> !AccountHelper.getInstance(app).getStr("periodDbUrl", "").isEmpty()));
        String url = AccountHelper.getInstance(app).getStr("periodDbUrl", "");
        assertArrayEquals(Files.readAllBytes(db.toPath()), get(url).getBytes(StandardCharsets.ISO_8859_1));
        String backend = ConfigManager.getBackendUrl();
        assertTrue("the feedback was sent", AppRun.until(60, () -> get(backend + "/v2/feedback").contains("594")));
        JSONObject sent = new JSONObject(get(backend + "/v2/feedback")).getJSONObject("data");
        assertEquals("594", sent.getString("type_id"));
    }
}
