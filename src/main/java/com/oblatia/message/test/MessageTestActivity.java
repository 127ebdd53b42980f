/*
 * Test screen whose handlers each open one test activity in a new task through
 * UiDateHelper.startActivityNewTask. Each handler has the public void signature taking a View that
 * Android expects for click handlers declared in a layout. The View argument is ignored.
 */
package com.oblatia.message.test;

import android.os.Bundle;
import android.view.View;

import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.message.R;
import com.oblatia.message.test.summertest.ChatTestActivity;
import com.oblatia.message.test.summertest.DilutionTestActivity;
import com.oblatia.message.test.summertest.FollowTestActivity;
import com.oblatia.message.test.summertest.FuliTestActivity;
import com.oblatia.message.test.summertest.PushTestActivity;
import com.oblatia.message.test.summertest.SummerTestActivity;
import com.oblatia.message.test.summertest.TopicTestActivity;
import com.oblatia.message.test.summertest.XiaoyouziTestActivity;
import com.oblatia.message.test.summertest.YoumaTestActivity;

public class MessageTestActivity extends VelmefenActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Nothing beyond inflating the layout happens here; all behaviour lives in the handlers
        // below.
        setContentView(R.layout.activity_message_test);

    }

    public void onChat(View view) {
        UiDateHelper.startActivityNewTask(this, ChatTestActivity.class);
    }

    public void onFollow(View view) {
        UiDateHelper.startActivityNewTask(this, FollowTestActivity.class);
    }

    public void onFuli(View view) {
        UiDateHelper.startActivityNewTask(this, FuliTestActivity.class);
    }

    public void onJump(View view) {
        UiDateHelper.startActivityNewTask(this, DilutionTestActivity.class);
    }

    public void onPush(View view) {
        UiDateHelper.startActivityNewTask(this, PushTestActivity.class);
    }

    public void onSummer(View view) {
        UiDateHelper.startActivityNewTask(this, SummerTestActivity.class);
    }

    public void onTopic(View view) {
        UiDateHelper.startActivityNewTask(this, TopicTestActivity.class);
    }

    public void onXiaoyouzi(View view) {
        UiDateHelper.startActivityNewTask(this, XiaoyouziTestActivity.class);
    }

    public void onYouma(View view) {
        UiDateHelper.startActivityNewTask(this, YoumaTestActivity.class);
    }
}
