package com.velmefen.seeyou.ui.activity.main.identifynew.partner;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Job 40: a partner's invite code typed on the match screen is sent to the backend for checking. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class MateCodeMatchTest {

    private static final String PATH = "/v4/user_group/check_invite_code";

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void typedCodeReachesTheBackend() throws Exception {
        // The frame monitor asks for every next frame: frames come only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
        MateCodeMatchActivity page = Robolectric.buildActivity(MateCodeMatchActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.match_code_edt)).setText("qk7m2p");
        page.findViewById(R.id.next_button).performClick();
        String sent = "";
        for (int i = 0; i < 60 && !sent.contains("QK7M2P"); i++) {
            AppRun.step();
            sent = fetch();
        }
        // The field upper-cases what is typed.
        assertTrue(sent, sent.contains("\"invite_code\":\"QK7M2P\""));
    }

    private static String fetch() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("oblatia.backend") + PATH).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }
}
