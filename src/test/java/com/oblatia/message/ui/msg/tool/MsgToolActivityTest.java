package com.oblatia.message.ui.msg.tool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.host.HostConfig;
import backend.BackendServer;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.init.BackendRedirect;
import com.oblatia.framework.ui.init.FrameworkHostConfig;
import com.oblatia.framework.ui.init.MountainUrlMapper;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.push.XiaomiMessageProcessor;
import com.oblatia.pushsdk.model.PushMsgModel;

/** Tool messages: a stored tool message shows in the tool message page, newest last. */
@RunWith(RobolectricTestRunner.class)
public class MsgToolActivityTest {

    /**
     * Shared by the class hooks: started with 0 rather than a fixed number before the first test,
     * reached only through backend.url(), and stopped after the last test.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0);
        ConfigManager.setBackendUrl(backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        // Cleared before the server stops, so later test classes in the same process are not left
        // pointing at a stopped backend.
        ConfigManager.setBackendUrl(null);
        backend.stop();
    }

    @After
    public void reset() throws Exception {
        // Nulling the static instance field drops the watcher this test registered, so the next
        // test's register call does not meet a leftover one.
        Field watcher = WatcherManager2.class.getDeclaredField("instance");
        watcher.setAccessible(true);
        watcher.set(null, null);
    }

    @Test
    public void storedToolMessageIsListed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Also called at the start of the test, since an earlier test class in the run may have
        // left a watcher in place.
        reset();
        WatcherManager2.getInstance().register(RuntimeEnvironment.getApplication());
        // Hosts and the HTTP path as the start sets them up; the page asks the backend for new tool messages.
        HostConfig.setCallback(new FrameworkHostConfig());
        HostConfig.initHosts(app);
        Mountain.setMountainMaker(new MountainUrlMapper());
        Mountain.addInterceptor(new BackendRedirect());
        // The rows show the sender's avatar: the start sets up the image loader.
        ImageLoader.init(app, false);
        // The content string in this push is the value the final loop matches against.
        String json = "{\"type\":64,\"leap_type\":3,\"push_type\":64,\"sn\":\"tool-1\",\"message\":"
                + "{\"title\":\"Water\",\"content\":\"Time for a glass\",\"updated_date\":\"2024-05-01 08:00:00\"}}";
        // PushMsgModel gets both the raw JSON and its UTF-8 bytes in Base64 without line breaks
        // (NO_WRAP).
        PushMsgModel push = new PushMsgModel(json, Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // The processor builds a MessageDO that is written straight into the database, so the page
        // finds it when it loads, without any broadcast.
        MessageController.getInstance().getDbManager().addMessage(new XiaomiMessageProcessor(app, push).buildMessageDO());

        Intent open = new Intent(app, MsgToolActivity.class).putExtra("updates", 1);
        MsgToolActivity page = Robolectric.buildActivity(MsgToolActivity.class, open).setup().get();
        // Twenty rounds advance the main looper by 500 ms of simulated time in total and sleep 400
        // ms of real time, so background work such as database reads and the backend request can
        // post results that the looper then runs.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(20);
        }

        ListView list = page.findViewById(R.id.listView);
        // Other tests of the same run may have left messages in the store: look for this one.
        boolean listed = false;
        // Rows of other types fail the instanceof test, and the |= keeps a match once any row's
        // content equals the stored text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            listed |= row instanceof MessageAdapterModel && "Time for a glass".equals(((MessageAdapterModel) row).getContent());
        }
        assertTrue(listed);
    }
}
