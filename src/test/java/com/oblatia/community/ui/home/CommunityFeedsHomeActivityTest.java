package com.oblatia.community.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.api.ApiClient;
import com.oblatia.community.R;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Job 45: after the app's own start, a topic published through the app's API shows on the community feed page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class CommunityFeedsHomeActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        if (System.getProperty("oblatia.backend") == null) {
            System.setProperty("oblatia.backend", backend.BackendServer.start(0).url());
        }
    }

    @Test
    public void publishedTopicShowsOnFeedPage() throws Exception {
        String text = "feed topic " + System.nanoTime();
        RequestBody body = RequestBody.create("{\"title\":\"" + text + "\",\"content\":\"body\"}",
                MediaType.get("application/json"));
        assertEquals(0, ApiClient.getApi().publishTopic(body).execute().body().getCode());

        ShadowChoreographer.setPaused(true);
        CommunityFeedsHomeActivity page = Robolectric.buildActivity(CommunityFeedsHomeActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.refresh_list_id);
        boolean shown = false;
        for (int step = 0; step < 60 && !shown; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            shown = contains(list, text);
        }
        assertTrue("feed shows the published topic", shown);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
