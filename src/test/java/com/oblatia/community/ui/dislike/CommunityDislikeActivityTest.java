/*
 * Opens the feed item's bottom-menu page with the same kind of extra the feed builds, lays out its
 * list, taps the first row and reads back what the app posted to the collect path. The menu's rows
 * come from BottomMenuProvider.buildActions, so a change to the feed's menu changes what this test
 * taps. The check is that the posted body carries the content id as item_id, with type 1.
 */
package com.oblatia.community.ui.dislike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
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
import com.oblatia.community.R;
import com.oblatia.community.extras.DislikeActivityExtra;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Job 49: the feed item's bottom menu, opened with the extra the feed builds; tapping "collect" sends the collect request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class CommunityDislikeActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void collectItemSendsCollectRequest() throws Exception {
        // A fixed id that must come back unchanged as item_id in the posted body.
        long contentId = 4242;
        // the page_extra FeedItemActionHelper.onDislikeClick puts
        DislikeActivityExtra extra = new DislikeActivityExtra();
        extra.setContentId(contentId);
        extra.setUserId(7);
        extra.setPageFrom("pageFromCommunityFeeds");
        // The three rows asserted below come from this call with these arguments.
        extra.setDatas(BottomMenuProvider.buildActions("pageFromCommunityFeeds", true, false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityDislikeActivity.class)
                .putExtra("page_extra", extra);

        // Paused, so no frame lays the list out on its own; the layout is done by hand below.
        ShadowChoreographer.setPaused(true);
        CommunityDislikeActivity page = Robolectric.buildActivity(CommunityDislikeActivity.class, intent).setup().get();
        RecyclerView list = page.getWindow().getDecorView().findViewById(R.id.recyclerView);
        // Measured and laid out at 1080 by 1920 because RecyclerView creates its child rows only
        // during layout, and no frames run while paused.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Three rows are expected; row 0 is taken as the collect entry, so reordering the menu
        // changes what this click does.
        assertEquals(3, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.layout_content).performClick();

        // The base URL comes from a system property, with the collect path appended.
        String url = System.getProperty("oblatia.backend") + "/v3/api/ui/collect";
        JSONObject sent = null;
        // At most 50 rounds. Each round advances the app with AppRun.step and fetches again, and
        // the loop stops once the body holds item_id, because the click's request is sent
        // asynchronously.
        for (int step = 0; step < 50 && (sent == null || !sent.has("item_id")); step++) {
            AppRun.step();
            // the backend stand-in answers a GET with what the app last posted to that path
            String reply = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
            sent = new JSONObject(reply).getJSONObject("data");
        }
        assertNotNull(sent);
        assertEquals(contentId, sent.getLong("item_id"));
        assertEquals(1, sent.getInt("type"));
    }
}
