/*
 * Types a title and body into the publish page, taps back and picks the first item of the exit
 * dialog. It then reads the current user's drafts from Room until one appears. The test asserts
 * exactly one draft, holding the typed title and content. Room's invalidation service gets its
 * real binder before the page opens. After the test, the community database that the holder keeps
 * is closed and the holder's field is cleared.
 */
package com.oblatia.community.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import androidx.room.MultiInstanceInvalidationService;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.AppRun;
import com.oblatia.community.R;
import com.oblatia.community.db.CommunityDatabaseHolder;
import com.oblatia.community.db.dao.DraftDaoProvider;
import com.oblatia.community.db.entity.DraftTopicModel;
import com.oblatia.community.util.CommunityHelper;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Job 47 (the image library is set up by the app's start): leaving the publish page with "save draft" keeps the typed topic in the draft database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class PublishTopicActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @After
    public void closeDatabase() throws Exception {
        // Reflection on the private field named database; renaming that field makes this throw
        // NoSuchFieldException.
        Field field = CommunityDatabaseHolder.class.getDeclaredField("database");
        field.setAccessible(true);
        // close() is called only when the holder already holds a database, so nothing is opened
        // here just to be closed.
        if (field.get(CommunityDatabaseHolder.INSTANCE) != null) {
            CommunityDatabaseHolder.INSTANCE.getDatabase().close();
        }
        // Cleared so the next test opens its own database instead of reaching this closed one.
        field.set(CommunityDatabaseHolder.INSTANCE, null);
    }

    @Test
    public void backWithSaveDraftStoresDraft() throws Exception {
        // Room's multi-instance invalidation binds its own service: hand Robolectric that service's binder.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), MultiInstanceInvalidationService.class);
        // Registers the real service's binder for its component, so a bind request to that service
        // gets this binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.setupService(MultiInstanceInvalidationService.class).onBind(bind));
        // Paused, so main-looper work runs only as the test idles or steps it.
        ShadowChoreographer.setPaused(true);
        PublishTopicActivity page = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        // Uses the page's own edit-text getters, so the text lands in the fields the page reads
        // when saving.
        page.getTitleEditText().setText("Draft title");
        page.getContentEditText().setText("draft body text");
        page.findViewById(R.id.iv_back).performClick();
        // Runs the main-looper work due within 100 ms, giving the back click time to show its
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The latest dialog shown is taken as the exit prompt; null means the back click showed
        // none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("exit asks whether to keep a draft", dialog);
        LinearLayout items = dialog.findViewById(R.id.bottom_dialog_items);
        // Child 0 of the dialog's item list is taken as "save draft"; reordering the items changes
        // what this click does.
        items.getChildAt(0).performClick();

        // Room throws on main-thread queries unless they are allowed, so the draft reads go to one
        // background thread.
        ExecutorService reader = Executors.newSingleThreadExecutor();
        List<DraftTopicModel> drafts = null;
        // At most 50 rounds. Each round steps the app, then reads again, stopping once the list is
        // non-empty, because the save runs asynchronously.
        for (int step = 0; step < 50 && (drafts == null || drafts.isEmpty()); step++) {
            AppRun.step();
            // Room reads off the main thread, as the draft page does.
            drafts = reader.submit(() -> DraftDaoProvider.INSTANCE.getDraftDao().getDraftPage(CommunityHelper.getUserId(), 0, 10)).get();
        }
        // Shut down so the executor's thread does not outlive the test.
        reader.shutdown();
        assertEquals(1, drafts.size());
        assertEquals("Draft title", drafts.get(0).getTitle());
        assertEquals("draft body text", drafts.get(0).getContent());
    }
}
