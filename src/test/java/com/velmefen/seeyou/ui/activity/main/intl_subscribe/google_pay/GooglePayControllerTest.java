/*
 * Starts a subscription purchase through GooglePayController in a test where the store's billing
 * service cannot be reached, and checks that the outcome is a failed pay result. The test
 * registers itself on the default EventBus, so onEvent stores the first PayResultEvent in a field.
 * The purchase is then polled: each round advances the main looper 50 ms and sleeps 20 ms, for at
 * most 40 rounds, until that field is set.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.google_pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import com.android.billingclient.api.SkuDetails;
import java.time.Duration;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.locale.PayResultEvent;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;

/**
 * A subscription bought where the store's billing service cannot be reached: the purchase ends as a
 * failed pay result, never as a success.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayControllerTest {

    /**
     * Null until onEvent runs; the polling loop and the assertions read it.
     */
    private PayResultEvent received;

    @Subscribe
    public void onEvent(PayResultEvent event) {
        received = event;
    }

    @After
    public void reset() {
        // The default EventBus is shared by the whole process, so the instance is removed to stop
        // it getting events after the test.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void purchaseWithoutStoreFailsUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WatcherManager2.getInstance().register(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered before buy() so a result posted at once is not missed.
        EventBus.getDefault().register(this);
        SkuDetails sku = new SkuDetails("{\"productId\":\"premium_month\",\"type\":\"subs\",\"price\":\"$1\"}");

        GooglePayController.getInstance().buy(sku, false);
        // At most 40 rounds: about 2 s of main-looper time and 0.8 s of real sleep before giving
        // up.
        for (int i = 0; i < 40 && received == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Real sleep lets work on other threads run; idling the looper alone does not advance
            // them.
            Thread.sleep(20);
        }

        assertNotNull(received);
        assertFalse(received.isSuccess);
        // A result that only said not-successful would not pass; it must also report an error.
        assertTrue(received.isError());
    }
}
