/*
 * Starts SeeyouApplication and opens TranscultShareActivity with a WebViewDO extra. The activity
 * must show a ShareListDialog whose top row lists six ShareType targets in a fixed order, each
 * labelled with its own title string. A click on the first target closes the sheet and posts a
 * ShareResultEvent on the default EventBus. Its result is JSON naming the share type with success
 * 0, and the Results subscriber collects it.
 */
package com.oblatia.framework.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import com.oblatia.app.common.share.ShareResultReporter;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import app.AppRun;

/** Job 77: a page's share button opens the share sheet with its targets; a tap on a target shares through the social service and the page hears the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class TranscultShareActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void shareSheetShowsTargetsAndReportsTheShare() throws Exception {
        // Pauses the shadow Choreographer, so frame callbacks are not run automatically.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // As the web page's share button puts it (WebViewFragment).
        WebViewDO page = new WebViewDO();
        page.setTitle("Week 12");
        page.setContent("Baby is the size of a lime");
        page.setUrl("https://example.invalid/week12");
        page.setType("0");
        Intent intent = new Intent(app, TranscultShareActivity.class);
        // The activity receives the page under the "share_data" extra key.
        intent.putExtra("share_data", page);
        Robolectric.buildActivity(TranscultShareActivity.class, intent).setup();

        // The sheet is shown during setup, so the latest dialog tracked by Robolectric is that
        // sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareListDialog);
        assertTrue(sheet.isShowing());
        LinearLayout row = sheet.findViewById(R.id.ll_top_share);
        List<Object> targets = new ArrayList<>();
        View wechat = null;
        // Each child's tag is its ShareType, and its tvShare label must equal the string named by
        // getTitleId. wechat keeps only the first child, which the order check below shows is
        // WX_FRIENDS.
        for (int i = 0; i < row.getChildCount(); i++) {
            View item = row.getChildAt(i);
            targets.add(item.getTag());
            assertEquals(app.getString(((ShareType) item.getTag()).getTitleId()), ((TextView) item.findViewById(R.id.tvShare)).getText().toString());
            wechat = wechat == null ? item : wechat;
        }
        assertEquals(Arrays.asList(ShareType.WX_FRIENDS, ShareType.WX_CIRCLES, ShareType.QQ_FRIENDS, ShareType.SINA,
                ShareType.QQ_ZONE, ShareType.SMS), targets);

        // WeChat is not on the device (the share SDK stand-in): the page hears that the share failed.
        Results results = new Results();
        // Registered before the click so the posted result is caught. The finally block
        // unregisters it so the subscriber does not stay on the shared default bus.
        EventBus.getDefault().register(results);
        try {
            wechat.performClick();
            // The share may finish after performClick returns, so the test polls for the sheet to
            // close before reading the results.
            AppRun.until(5, () -> !sheet.isShowing());
            assertFalse(sheet.isShowing());
            // Exactly one event arrives: its type is WX_FRIENDS's numeric share type and its
            // success is 0, so the share was reported as failed.
            assertEquals(Arrays.asList("{\"type\":" + ShareType.WX_FRIENDS.getShareType() + ",\"success\":0}"), results.got);
        } finally {
            EventBus.getDefault().unregister(results);
        }
    }

    public static class Results {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void onResult(ShareResultReporter.ShareResultEvent event) {
            got.add(event.result);
        }
    }
}
