package com.oblatia.community.ui.contentdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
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

import app.api.ApiClient;
import com.oblatia.dilutions.Router;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Job 46: a published topic opened through the app's router shows its text on the detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class FeedsContentDetailActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        if (System.getProperty("oblatia.backend") == null) {
            System.setProperty("oblatia.backend", backend.BackendServer.start(0).url());
        }
    }

    @Test
    public void routerOpensDetailOfPublishedTopic() throws Exception {
        String text = "detail body " + System.nanoTime();
        RequestBody body = RequestBody.create("{\"title\":\"Title\",\"content\":\"" + text + "\"}",
                MediaType.get("application/json"));
        long id = ApiClient.getApi().publishTopic(body).execute().body().getData().getContent_id();

        ShadowChoreographer.setPaused(true);
        Map<String, Object> params = new HashMap<>();
        params.put("content_id", id);
        assertTrue(Router.getInstance().navigate("oblatia:///feeds/contentDetail", params, null));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(FeedsContentDetailActivity.class.getName(), intent.getComponent().getClassName());
        FeedsContentDetailActivity page = Robolectric.buildActivity(FeedsContentDetailActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        boolean shown = false;
        for (int step = 0; step < 60 && !shown; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            shown = contains(root, text);
        }
        assertTrue("detail shows the topic's text", shown);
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
