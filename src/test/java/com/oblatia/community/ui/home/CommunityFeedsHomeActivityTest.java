/*
 * Publishes a topic with a unique title through the app's API, then builds the community feed page
 * and waits for its list to show that title. The publish is synchronous and its code is checked
 * before the page exists. That ordering lets the feed's first load include the topic.
 */
package com.oblatia.community.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import app.api.ApiClient;
import com.oblatia.community.R;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Job 45: after the app's own start, a topic published through the app's API shows on the community feed page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class CommunityFeedsHomeActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void publishedTopicShowsOnFeedPage() throws Exception {
        // nanoTime keeps the title unique, so an older topic cannot satisfy the check.
        String text = "feed topic " + System.nanoTime();
        RequestBody body = RequestBody.create("{\"title\":\"" + text + "\",\"content\":\"body\"}",
                MediaType.get("application/json"));
        // A nonzero code stops the test here, before any page is built.
        assertEquals(0, ApiClient.getApi().publishTopic(body).execute().body().getCode());

        ShadowChoreographer.setPaused(true);
        // setup() takes the page through create, start and resume.
        CommunityFeedsHomeActivity page = Robolectric.buildActivity(CommunityFeedsHomeActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.refresh_list_id);
        // The list fills asynchronously, so AppRun.until polls with a limit of 60 for a row
        // showing the title.
        assertTrue("feed shows the published topic", AppRun.until(60, () -> AppRun.shows(list, text)));
    }
}
