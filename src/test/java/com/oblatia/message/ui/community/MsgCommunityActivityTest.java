/*
 * Builds a push message model from a fixed JSON notice and turns it into a stored message through
 * the message processor. It adds that message to the message database, opens MsgCommunityActivity,
 * and checks that the list adapter holds a message with the notice's sn. The list's adapter is
 * wrapped, so the test unwraps it to reach the MsgCommunityAdapter and its messages.
 */
package com.oblatia.message.ui.community;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;
import android.widget.ListView;
import android.widget.WrapperListAdapter;
import java.nio.charset.StandardCharsets;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.push.XiaomiMessageProcessor;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Community notices: a stored conversation notice is listed on the community message page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class MsgCommunityActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void storedNoticeIsListed() throws Exception {
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        String json = "{\"type\":6,\"leap_type\":3,\"push_type\":6,\"sn\":\"c-1\",\"message\":"
                + "{\"title\":\"Mia\",\"content\":\"Liked your post\",\"updated_date\":\"2024-05-01 08:00:00\"}}";
        // The model takes the JSON both as text and as its UTF-8 bytes encoded in Base64 without
        // line breaks.
        PushMsgModel push = new PushMsgModel(json, Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        MessageController.getInstance().getDbManager().addMessage(new XiaomiMessageProcessor(app, push).buildMessageDO());

        MsgCommunityActivity page = Robolectric.buildActivity(MsgCommunityActivity.class,
                MsgCommunityActivity.getIntent(app, "Community")).setup().get();
        // AppRun.steps(20) gives the page's loading time to run before the list is read.
        AppRun.steps(20);

        ListView list = page.findViewById(R.id.msg_community_listv);
        MsgCommunityAdapter adapter = (MsgCommunityAdapter) ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter();
        // Other tests of the same run may have left messages in the store: look for this one.
        boolean listed = false;
        for (MessageAdapterModel m : adapter.getMessages()) {
            // The |= keeps listed true once any message matches, so an empty list leaves it false
            // and no early exit is needed.
            listed |= "c-1".equals(m.getMessageDO().getSn());
        }
        assertTrue(listed);
    }
}
