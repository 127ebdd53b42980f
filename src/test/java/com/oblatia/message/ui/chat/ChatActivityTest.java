package com.oblatia.message.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.oblatia.message.R;
import com.oblatia.message.model.ChatModel;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;

/** Private chat: with a bound phone, a typed message is sent, shown at the end of the conversation, and the input cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class ChatActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    /** Background tasks run between steps; real time passes the click debounce window (300 ms). */
    private static void idle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void typedMessageIsSentAndShown() throws Exception {
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        // Sending needs a bound phone (otherwise the app asks to bind one and sends nothing).
        AccountHelper.getInstance(app).setPhoneNumber("5550100");
        ChatActivity page = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getIntent(app, "5001", "Anna", 0)).setup().get();
        idle();

        EditText input = page.findViewById(R.id.editReply);
        input.setText("Hello Anna");
        page.findViewById(R.id.tvSend).performClick();
        idle();

        assertEquals("", input.getText().toString());
        Field f = ChatActivity.class.getDeclaredField("chatModels");
        f.setAccessible(true);
        List<?> shown = (List<?>) f.get(page);
        ChatModel last = (ChatModel) shown.get(shown.size() - 1);
        assertEquals("Hello Anna", last.content);
        assertEquals("5001", last.msg_to);
    }
}
