/*
 * Opens the paid cycle analysis page without setting up any subscription and lets the app run ten
 * steps. It then checks that the user is not subscribed, that the page stays open instead of
 * closing itself, and that at least one of the two pay bars, the full or the simple one, is
 * visible.
 */
package com.quavolix.calendar.periodreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.quavolix.calendar.R;
import com.quavolix.calendar.periodreport.controller.PeriodReportController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** The paid cycle analysis stays locked for a user without the right: the pay bar is shown, not hidden as for a subscriber. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class PayAnalyzeDetailActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void unpaidUserSeesPayBar() throws Exception {
        ShadowChoreographer.setPaused(true);
        PayAnalyzeDetailActivity page = Robolectric.buildActivity(PayAnalyzeDetailActivity.class).setup().get();
        // Ten steps let the page's startup and background loading run before its views are
        // inspected.
        AppRun.steps(10);
        assertFalse(PeriodReportController.Companion.getInstance().isSubscribed());
        assertFalse(page.isFinishing());
        View payBar = page.findViewById(R.id.subscribe_pay_bottom_layout);
        View simplePayBar = page.findViewById(R.id.simple_subscribe_pay_bottom_layout);
        // Either bar passes, since the test does not fix which of the two layouts the page
        // chooses.
        assertTrue(payBar.getVisibility() == View.VISIBLE || simplePayBar.getVisibility() == View.VISIBLE);
    }
}
