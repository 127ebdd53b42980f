package com.velmefen.seeyou.ui.memories;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import okhttp3.OkHttpClient;
import okhttp3.Request;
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
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import com.velmefen.seeyou.ui.util.DateFormatUtil;

/** Job 44: the memories page asks the backend for the current month and the month before it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class MemoriesAssembleActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void firstPageAsksForLastTwoMonths() throws Exception {
        ShadowChoreographer.setPaused(true);
        // the intent MemoriesAssembleActivity.start() builds (it starts it from the top activity, which may be another test's)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemoriesAssembleActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Robolectric.buildActivity(MemoriesAssembleActivity.class, intent).setup();

        // the backend stand-in keeps the query of the last GET of a path under /requests + path
        String url = System.getProperty("oblatia.backend") + "/requests/v2/memories";
        JSONObject query = null;
        for (int step = 0; step < 50 && (query == null || !query.has("to_month")); step++) {
            AppRun.step();
            String reply = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
            query = new JSONObject(reply).getJSONObject("data");
        }
        String month = DateFormatUtil.currentMonthString();
        assertEquals(month, query.getString("to_month"));
        assertEquals(DateFormatUtil.addMonths(month, -1), query.getString("from_month"));
    }
}
