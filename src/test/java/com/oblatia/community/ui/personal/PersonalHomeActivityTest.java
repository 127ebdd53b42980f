/*
 * Publishes a topic, takes the publisher's user id from the reply and opens that user's personal
 * home, then waits for the topic's title to appear. The page opens the Room community database, so
 * the test serves the binding of Room's invalidation service with the real service's binder. After
 * each test, the database that the holder keeps in a static is closed and the field is cleared, so
 * the next test opens a fresh one.
 */
package com.oblatia.community.ui.personal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.room.MultiInstanceInvalidationService;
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

import app.AppRun;
import app.api.ApiClient;
import com.oblatia.community.db.CommunityDatabaseHolder;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Job 48: a user's personal home, opened as the app opens it, lists that user's published topic. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class PersonalHomeActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** The page opens the community database; the holder keeps it in a static: close and forget it. */
    @After
    public void closeDatabase() throws Exception {
        // Reflection on the private field named database; renaming that field makes this throw
        // NoSuchFieldException.
        Field field = CommunityDatabaseHolder.class.getDeclaredField("database");
        field.setAccessible(true);
        // The raw field is checked first, and close() is called only when the holder already holds
        // a database.
        if (field.get(CommunityDatabaseHolder.INSTANCE) != null) {
            CommunityDatabaseHolder.INSTANCE.getDatabase().close();
        }
        // Clearing the field keeps this test's closed database from reaching the next test.
        field.set(CommunityDatabaseHolder.INSTANCE, null);
    }

    @Test
    public void personalHomeListsUsersPost() throws Exception {
        String text = "my post " + System.nanoTime();
        RequestBody body = RequestBody.create("{\"title\":\"" + text + "\",\"content\":\"body\"}",
                MediaType.get("application/json"));
        // The page is opened for this publisher's id, so its list must include the topic just
        // published.
        long userId = ApiClient.getApi().publishTopic(body).execute().body().getData().getPublisher().getUser_id();

        // Room's multi-instance invalidation binds its own service: hand Robolectric that service's binder.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), MultiInstanceInvalidationService.class);
        // Registers the real service's binder for its component, so a bind request to that service
        // gets this binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.setupService(MultiInstanceInvalidationService.class).onBind(bind));
        // With the choreographer paused, frames run only as the polling advances the clock.
        ShadowChoreographer.setPaused(true);
        // the extras PersonalHomeActivity.start puts (its callers pass an activity context)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomeActivity.class)
                .putExtra("userId", userId).putExtra("extra_param_position", 0);
        // Built from the intent by hand, with the user id as a long extra and position 0.
        PersonalHomeActivity page = Robolectric.buildActivity(PersonalHomeActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // Polls with a limit of 60 for any view under the decor showing the title.
        assertTrue("personal home lists the user's post", AppRun.until(60, () -> AppRun.shows(root, text)));
    }
}
