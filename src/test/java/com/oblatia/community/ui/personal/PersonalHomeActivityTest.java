package com.oblatia.community.ui.personal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.room.MultiInstanceInvalidationService;
import java.time.Duration;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.api.ApiClient;
import com.oblatia.community.db.CommunityDatabaseHolder;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Job 48: a user's personal home, opened as the app opens it, lists that user's published topic. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class PersonalHomeActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        if (System.getProperty("oblatia.backend") == null) {
            System.setProperty("oblatia.backend", backend.BackendServer.start(0).url());
        }
    }

    /** The page opens the community database; the holder keeps it in a static: close and forget it. */
    @After
    public void closeDatabase() throws Exception {
        Field field = CommunityDatabaseHolder.class.getDeclaredField("database");
        field.setAccessible(true);
        if (field.get(CommunityDatabaseHolder.INSTANCE) != null) {
            CommunityDatabaseHolder.INSTANCE.getDatabase().close();
        }
        field.set(CommunityDatabaseHolder.INSTANCE, null);
    }

    @Test
    public void personalHomeListsUsersPost() throws Exception {
        String text = "my post " + System.nanoTime();
        RequestBody body = RequestBody.create("{\"title\":\"" + text + "\",\"content\":\"body\"}",
                MediaType.get("application/json"));
        long userId = ApiClient.getApi().publishTopic(body).execute().body().getData().getPublisher().getUser_id();

        // Room's multi-instance invalidation binds its own service: hand Robolectric that service's binder.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), MultiInstanceInvalidationService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.setupService(MultiInstanceInvalidationService.class).onBind(bind));
        ShadowChoreographer.setPaused(true);
        // the extras PersonalHomeActivity.start puts (its callers pass an activity context)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomeActivity.class)
                .putExtra("userId", userId).putExtra("extra_param_position", 0);
        PersonalHomeActivity page = Robolectric.buildActivity(PersonalHomeActivity.class, intent).setup().get();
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
        assertTrue("personal home lists the user's post", shown);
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
