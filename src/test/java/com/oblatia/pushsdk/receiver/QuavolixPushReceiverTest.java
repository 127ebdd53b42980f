package com.oblatia.pushsdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.push.PushSdkWrapper;
import com.oblatia.pushsdk.PushManager;
import com.oblatia.pushsdk.callback.PushCallbackDispatcher;
import com.oblatia.pushsdk.model.PushMsgModel;

/** A push that arrives as the socket broadcast is handed to the message module's callback and stored as a message. */
@RunWith(RobolectricTestRunner.class)
public class QuavolixPushReceiverTest {

    @After
    public void reset() throws Exception {
        // Registered once per process at start: the activity watcher, the socket receiver, the callbacks.
        Field watcher = WatcherManager2.class.getDeclaredField("instance");
        watcher.setAccessible(true);
        watcher.set(null, null);
        Field receiver = PushManager.class.getDeclaredField("socketReceiver");
        receiver.setAccessible(true);
        receiver.set(PushManager.getInstance(), null);
        PushCallbackDispatcher.getInstance().getCallbacks().clear();
    }

    @Test
    public void socketPushIsStoredAsMessage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        reset();
        // The start registers the activity watcher; the message module its push callback and the socket receiver.
        WatcherManager2.getInstance().register(RuntimeEnvironment.getApplication());
        PushSdkWrapper.getInstance().setupCallbacks();

        String json = "{\"type\":3,\"leap_type\":3,\"push_type\":1,\"sn\":\"sn-77\",\"message\":{\"title\":\"Hi\",\"content\":\"A note\"}}";
        Intent push = new Intent("action_socket_data");
        push.putExtra("push_type_key", 1);
        push.putExtra("socket_data", new PushMsgModel(json,
                Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        LocalBroadcastManager.getInstance(app).sendBroadcast(push);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(20);
        }

        List<MessageDO> stored = MessageController.getInstance().getDbManager()
                .getMessageList(MessageController.getInstance().getUserId());
        // Earlier tests of the same run may have left other messages in the store.
        MessageDO pushed = null;
        for (MessageDO m : stored) {
            if ("sn-77".equals(m.getSn())) {
                pushed = m;
            }
        }
        assertNotNull(pushed);
        assertEquals(3, pushed.getType());
        assertEquals(3, pushed.getLeapType());
    }
}
