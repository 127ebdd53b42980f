/*
 * Checks AdMobMediationAdapter's initialize and interstitial load paths under Robolectric.
 * settle() drains the work handed to PAGMUtils' executor and then to the main looper before each
 * assert, and events collects the callbacks as strings in the order they arrive.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.admob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;


import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdLoadCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMInitializationCompleteCallback;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.interstitial.PAGMInterstitialAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMobMediationAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AdMobMediationAdapter adapter = new AdMobMediationAdapter();
    private final List<String> events = new ArrayList<>();

    /**
     * Waiting on an empty task lets tasks queued before it finish when the executor runs them in
     * order; idling the main looper then runs what they posted, such as the callbacks.
     */
    private void settle() throws Exception {
        PAGMUtils.getThreadExecutor().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initializesOnlyOnceAndTakesTheRequestAgent() throws Exception {
        Bundle server = new Bundle();
        server.putString("m_label", "agent-a");
        PAGMInitializationCompleteCallback callback = new PAGMInitializationCompleteCallback() {
            @Override
            public void onInitializationSucceeded() {
                events.add("ok");
            }

            @Override
            public void onInitializationFailed(PAGMErrorModel error) {
                events.add("fail " + error.getErrorCode());
            }
        };
        // Both initialize calls come before settle, so the test shows that a repeat call gets no
        // second callback and does not replace the request agent taken from the first.
        adapter.initialize(new PAGMInitConfiguration(context, server, -1, -1, -1, false), callback);
        // The same Bundle is changed in place, so agent-a can only survive if the first call read
        // it at once or from a copy.
        server.putString("m_label", "agent-b");
        adapter.initialize(new PAGMInitConfiguration(context, server, -1, -1, -1, false), callback);
        settle();
        // Exactly one entry: a failure or a second success would add another.
        assertEquals(List.of("ok"), events);
        assertEquals("agent-a", AdMobUtils.requestAgent);
    }

    @Test
    public void interstitialFailsWithoutSlotIdAndReportsTheNetworksNoFill() throws Exception {
        PAGMAdLoadCallback<PAGMInterstitialAd> callback = new PAGMAdLoadCallback<PAGMInterstitialAd>() {
            @Override
            public void onSuccess(PAGMInterstitialAd ad) {
                events.add("loaded");
            }

            @Override
            public void onFailure(PAGMErrorModel error) {
                events.add("fail " + error.getErrorCode());
            }
        };
        // With no server bundle there is no adn_slot_id, and the load fails with code 101.
        adapter.loadInterstitialAd(config(null), callback);
        settle();
        Bundle server = new Bundle();
        server.putString("adn_slot_id", "slot-1");
        // With a slot id the request reaches the network, which gives no fill under Robolectric
        // and is reported with code 3, the network's no-fill code.
        adapter.loadInterstitialAd(config(server), callback);
        settle();
        assertEquals(List.of("fail 101", "fail 3"), events);
    }

    /**
     * Builds a configuration in which the server bundle is the only part that varies between
     * loads.
     */
    private PAGMInterstitialAdConfiguration config(Bundle server) {
        return new PAGMInterstitialAdConfiguration(context, server, new Bundle(), -1, -1, -1, -1);
    }
}
