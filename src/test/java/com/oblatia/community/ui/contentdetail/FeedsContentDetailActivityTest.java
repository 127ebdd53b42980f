/*
 * Publishes a topic through the app's API, then opens its detail page by router path and waits for
 * the topic's text to appear. The router's started intent is read back from the shadow application
 * and built into a real activity. The check therefore covers both the route's mapping to the page
 * and the page's loading of the content id.
 */
package com.oblatia.community.ui.contentdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import java.util.HashMap;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import app.api.ApiClient;
import com.oblatia.dilutions.Router;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Job 46: a published topic opened through the app's router shows its text on the detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class FeedsContentDetailActivityTest {

    /**
     * Prepares the backend once per class, before any topic is published through ApiClient.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void routerOpensDetailOfPublishedTopic() throws Exception {
        // nanoTime makes the text unique per run, so a match cannot come from a topic published
        // earlier.
        String text = "detail body " + System.nanoTime();
        RequestBody body = RequestBody.create("{\"title\":\"Title\",\"content\":\"" + text + "\"}",
                MediaType.get("application/json"));
        // execute() sends the request synchronously, so the topic exists before the page is
        // opened; the returned content id becomes the route parameter.
        long id = ApiClient.getApi().publishTopic(body).execute().body().getData().getContent_id();

        // With the choreographer paused, frames run only as the clock is advanced by the test's
        // polling.
        ShadowChoreographer.setPaused(true);
        Map<String, Object> params = new HashMap<>();
        params.put("content_id", id);
        // The route is asserted to be handled; the activity it started is read back from the
        // shadow application on the next line.
        assertTrue(Router.getInstance().navigate("oblatia:///feeds/contentDetail", params, null));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(FeedsContentDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the captured intent is
        // built into the page by hand.
        FeedsContentDetailActivity page = Robolectric.buildActivity(FeedsContentDetailActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // The content loads asynchronously, so AppRun.until polls, with a limit of 60, for any
        // view under the decor showing the text.
        assertTrue("detail shows the topic's text", AppRun.until(60, () -> AppRun.shows(root, text)));
    }
}
