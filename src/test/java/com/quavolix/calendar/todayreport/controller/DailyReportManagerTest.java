/*
 * Seeds the conception report path with a report whose range_times is "2" and which holds one
 * guidance entry. It then asks the report manager for the full-cycle report and waits until the
 * callback receives it. The delivered model must carry the seeded range_times. Loading from the
 * manager's cache, under the key built from the method name and three of the request values, must
 * return the same guidance title, showing that one fetch both delivers the report and stores it.
 */
package com.quavolix.calendar.todayreport.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.atomic.AtomicReference;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.melnerix.callbacks.NetResultCallBack;
import com.quavolix.calendar.todayreport.model.FullCircleModel;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** The daily report: the full-cycle report comes from the backend, is handed to the page and kept for the next opening. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class DailyReportManagerTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void fetchedReportIsKeptForNextOpening() throws Exception {
        ShadowChoreographer.setPaused(true);
        AppRun.seed("/v3/conception/report", "{\"range_times\":\"2\",\"guidance\":[{\"title\":\"walk\"}]}");
        DailyReportManager manager = DailyReportManager.getInstance();
        // AtomicReference carries the result from the callback, which may run on another thread,
        // to the waiting test thread.
        AtomicReference<FullCircleModel> shown = new AtomicReference<>();
        manager.fetchFullCircleReport("1", "2", "", "0", "", "2026-01-01", "2026-01-31", "", "en",
                true, true, "0", new NetResultCallBack<FullCircleModel>() {
                    @Override
                    public void onSuccess(FullCircleModel result) {
                        shown.set(result);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
        AppRun.until(50, () -> shown.get() != null);
        assertNotNull(shown.get());
        assertEquals("2", shown.get().getRange_times());
        // The key is rebuilt from "getFullCircleDailyReport" and the values "1", "2" and "0"
        // passed to the fetch; if the manager put other arguments into its key, this lookup would
        // miss.
        FullCircleModel kept = manager.loadFullCircleReport(manager.buildCacheKey("getFullCircleDailyReport", "1", "2", "0"));
        assertNotNull(kept);
        assertEquals("walk", kept.getGuidance().get(0).getTitle());
    }

}
