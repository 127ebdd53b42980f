package com.velmefen.seeyou.ui.application.opt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import com.quavolix.crsdk.model.CRModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;

/**
 * A returning user's launch asks for the open-screen ad (what the start flow calls for one); with no
 * ad to show, the request ends as failed and those waiting on it are told, so the start goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenScreenAdTest {

    @Test
    public void noAdEndsRequestAsFailed() throws Exception {
        ShadowChoreographer.setPaused(true);
        FragmentActivity launcher = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OpenScreenAdManager ads = OpenScreenAdManager.getInstance();
        List<CRModel> told = new ArrayList<>();
        OpenScreenAdManager.OpenScreenAdCallback waiting = told::add;
        ads.addCallback(waiting);
        try {
            OptimizationStartManager.getInstance().showAdOnActivity(launcher);
            AppRun.until(60, () -> !told.isEmpty());
        } finally {
            ads.removeCallback(waiting);
        }
        assertTrue(ads.isWelcomeRequested());
        assertTrue(ads.isAdFailed());
        assertFalse(ads.isAdShown());
        assertEquals(1, told.size());
        assertNull(told.get(0));
    }
}
